/*
 * Links a PKFriendEntranceDialog to RxBus so each TeamPK_OnFriendModTeamInfoNotify_EventArgs
 * reaches its onFriendModTeamInfoNotify. bindEvent must run first, because delivery depends on the
 * invoke flag it sets.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnFriendModTeamInfoNotify_EventArgs
import com.yy.mobile.sniper.BusEventErrorHandler

class `PKFriendEntranceDialog$$EventBinder` : EventProxy<PKFriendEntranceDialog>() {
    override fun projectEventConsume(event: Any?) {
        // Events are dropped while invoke is false. Any other event type falls through the when
        // unhandled.
        if (invoke.get()) {
            when (event) {
                is TeamPK_OnFriendModTeamInfoNotify_EventArgs -> {
                    // If the handler throws, the error goes to BusEventErrorHandler with the
                    // method name and the event, instead of escaping into the Rx subscriber.
                    try {
                        (target as PKFriendEntranceDialog).onFriendModTeamInfoNotify(event)
                    } catch (ex: Throwable) {
                        BusEventErrorHandler.handleThrow(target, "onFriendModTeamInfoNotify", event, ex)
                    }

                }
            }
        }
    }

    override fun bindEvent(target: PKFriendEntranceDialog) {
        // compareAndSet lets only the first bind set target and subscribe. Later calls made while
        // bound do nothing, so no duplicate subscription forms.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            // The subscription's Disposable is kept in mSniperDisposableList rather than
            // discarded.
            mSniperDisposableList.add(RxBus.getDefault().register(TeamPK_OnFriendModTeamInfoNotify_EventArgs::class.java, true).subscribe(mProjectConsumer))

        }
    }
}
