package com.yy.mobile.plugin.pluginteampk.dialog

import android.widget.TextView

import com.yy.mobile.plugin.pluginteampk.R

import io.reactivex.functions.Consumer

/**
 * One tick of the waiting countdown started by ContinueInviteRspConsumer. It counts down from
 * refuseSecondsLeft, the seconds left on the refuse countdown when agree succeeded, e.g. 10s,
 * 9s, ... 0s.
 */
class ContinueInviteTickConsumer(private val consumer: ContinueInviteRspConsumer) : Consumer<Long> {
    override fun accept(tick: Long) {
        val dialog = consumer.dialog
        // With refuseSecondsLeft 10, tick 0 shows "(10s)" and tick 10 shows "(0s)". requireView
        // throws if the view is gone.
        dialog.requireView().findViewById<TextView>(R.id.waiting_btn).text = "等待好友操作 (${dialog.refuseSecondsLeft - tick}s)"
    }
}
