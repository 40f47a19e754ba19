package com.yy.mobile.plugin.pluginteampk.dialog

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnPracticeModTeamInfoNotify_EventArgs
import com.yy.mobile.sniper.BusEventErrorHandler

/**
 * Forwards practice-mode team info notifies to the practice drawer, only while bound.
 */
class `PKPracticeEntranceDialog$$EventBinder` : EventProxy<PKPracticeEntranceDialog>() {
    /**
     * Runs for every event on the shared consumer; anything after unBindEvent is dropped, because
     * invoke is then false.
     */
    override fun projectEventConsume(event: Any?) {
        if (invoke.get()) {
            when (event) {
                is TeamPK_OnPracticeModTeamInfoNotify_EventArgs -> {
                    try {
                        target.onPracticeModTeamInfoNotify(event)
                    } catch (ex: Throwable) {
                        // A handler that throws must not end the shared subscription.
                        BusEventErrorHandler.handleThrow(target, "onPracticeModTeamInfoNotify", event, ex)
                    }
                }
            }
        }
    }

    override fun bindEvent(target: PKPracticeEntranceDialog) {
        // One-shot until unBindEvent clears the flag.
        if (invoke.compareAndSet(false, true)) {
            // The target is set before subscribing, so the first delivered event already has a
            // dialog to call.
            this.target = target
            mSniperDisposableList.add(RxBus.getDefault().register(TeamPK_OnPracticeModTeamInfoNotify_EventArgs::class.java, true).subscribe(mProjectConsumer))
        }
    }
}
