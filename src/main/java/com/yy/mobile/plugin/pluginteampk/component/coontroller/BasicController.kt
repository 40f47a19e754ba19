package com.yy.mobile.plugin.pluginteampk.component.coontroller

import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.yy.android.sniper.api.event.EmptyEventCompat
import com.yy.mobile.util.SafeDispatchHandler
import io.reactivex.disposables.Disposable

/**
 * Base for controllers tied to one activity; subscribes to events on construction and unsubscribes
 * on dispose.
 */
open class BasicController(protected var mContext: FragmentActivity, protected var mHandler: SafeDispatchHandler) : EmptyEventCompat(), Disposable {

    /**
     * Runs before any subclass initializer, so event binding happens before subclass fields are
     * set.
     */
    init {
        onEventBind()
    }

    override fun dispose() {
        onEventUnBind()
    }

    /**
     * Always false, even after dispose, so callers cannot use it to skip a second dispose.
     */
    override fun isDisposed(): Boolean {
        return false
    }

    /**
     * True when the activity is still usable. isDestroyed
     * exists only above API 17, so older devices check isFinishing alone.
     */
    fun isActivityValid(): Boolean {
        return mContext != null && !mContext.isFinishing && (Build.VERSION.SDK_INT <= 17 || !mContext.isDestroyed)
    }

}
