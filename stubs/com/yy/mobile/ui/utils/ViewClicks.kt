// Stand-in for the host's View.clicks extension: an Observable of the view's clicks, optionally dropping repeats within a short interval.
package com.yy.mobile.ui.utils

import android.os.SystemClock
import android.view.View
import io.reactivex.Observable

fun View.clicks(avoidFastOperate: Boolean = false, intervalMs: Long = 500): Observable<View> =
    Observable.create { emitter ->
        var last = 0L
        setOnClickListener { v ->
            val now = SystemClock.elapsedRealtime()
            if (avoidFastOperate && last != 0L && now - last < intervalMs) return@setOnClickListener
            last = now
            emitter.onNext(v)
        }
        emitter.setCancellable { setOnClickListener(null) }
    }
