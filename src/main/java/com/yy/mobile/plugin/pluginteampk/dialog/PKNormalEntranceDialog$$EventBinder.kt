/*
 * Connects a PKNormalEntranceDialog to the RxBus. bindEvent subscribes once to
 * TeamPK_OnTeamInfoNotify_EventArgs, and projectEventConsume passes each such event to the
 * dialog's onTeamPKNotify.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnTeamInfoNotify_EventArgs
import com.yy.mobile.sniper.BusEventErrorHandler

class `PKNormalEntranceDialog$$EventBinder` : EventProxy<PKNormalEntranceDialog>() {
    override fun bindEvent(target: PKNormalEntranceDialog) {
        // compareAndSet lets only the first bindEvent call store the target and register; later
        // calls change nothing.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList
                    .add(RxBus.getDefault().register(TeamPK_OnTeamInfoNotify_EventArgs::class.java, true).subscribe(mProjectConsumer))
        }
    }

    override fun projectEventConsume(event: Any?) {
        // Events that arrive while invoke is false are dropped.
        if (invoke.get()) {
            when (event) {
                is TeamPK_OnTeamInfoNotify_EventArgs ->
                    try {
                        target.onTeamPKNotify(event)
                    } catch (e: Throwable) {
                        // A throw from onTeamPKNotify goes to BusEventErrorHandler instead of up
                        // into the subscription.
                        BusEventErrorHandler.handleThrow(target, "onTeamPKNotify", event, e)
                    }
            }
        }
    }
}
