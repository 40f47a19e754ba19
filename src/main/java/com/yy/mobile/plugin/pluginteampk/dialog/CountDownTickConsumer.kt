package com.yy.mobile.plugin.pluginteampk.dialog

import com.yy.mobile.RxBus

import io.reactivex.functions.Consumer

/**
 * Ticks every recorder; when none is still running the timer stops, and each tick posts (allEnded,
 * uid of the last recorder found ended).
 */
internal object CountDownTickConsumer : Consumer<Long> {
    override fun accept(elapsed: Long?) {
        var allEnded = true
        var endedUid = 0L
        // With an empty map allEnded stays true, so the timer stops at once and 0 is posted as the
        // ended uid.
        InvitedFriendsAdapter.CountDownRecorder.recordMap.values.forEach {
            it.tick()
            if (it.isEnd()) {
                endedUid = it.uid
            } else {
                allEnded = false
            }
        }
        if (allEnded) {
            InvitedFriendsAdapter.CountDownRecorder.stopTick()
        }
        RxBus.getDefault().post(InvitedFriendsAdapter.CountDownRecorder.TeamPk_onRecordTick_EventArgs(allEnded, endedUid))
    }
}
