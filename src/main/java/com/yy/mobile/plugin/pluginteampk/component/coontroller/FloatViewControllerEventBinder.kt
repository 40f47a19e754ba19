/*
 * Routes the two team PK notification events from RxBus to a FloatViewController. bindEvent
 * registers both event types once, guarded by the atomic invoke flag. Arrivals go to
 * projectEventConsume, which checks the flag and dispatches by type. Any Throwable from a handler
 * is passed to BusEventErrorHandler instead of escaping into the subscription.
 */
package com.yy.mobile.plugin.pluginteampk.component.coontroller

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnPracticeModTeamInfoNotify_EventArgs
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnTeamInfoNotify_EventArgs
import com.yy.mobile.sniper.BusEventErrorHandler

/**
 * 将RxBus事件分发到FloatViewController
 */
class FloatViewControllerEventBinder : EventProxy<FloatViewController>() {
    override fun projectEventConsume(event: Any?) {
        // Events that arrive while invoke is false are dropped, and any other event type is
        // ignored.
        if (invoke.get())
            when (event) {
                is TeamPK_OnPracticeModTeamInfoNotify_EventArgs -> {
                    try {
                        target.onPracticeModTeamInfoNotify(event)
                    } catch (e: Throwable) {
                        BusEventErrorHandler.handleThrow(this.target, "onPracticeModTeamInfoNotify", event, e)
                    }
                }
                is TeamPK_OnTeamInfoNotify_EventArgs -> {
                    try {
                        target.onTeamPKNotify(event)
                    } catch (e: Throwable) {
                        BusEventErrorHandler.handleThrow(this.target, "onTeamPKNotify", event, e)
                    }
                }
            }
    }

    override fun bindEvent(target: FloatViewController) {
        // compareAndSet lets only the first call register while bound. A later call, even with a
        // different target, changes nothing.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            // Both registrations share one consumer, and their disposables are kept in
            // mSniperDisposableList.
            mSniperDisposableList.add(RxBus.getDefault().register(TeamPK_OnPracticeModTeamInfoNotify_EventArgs::class.java, true).subscribe(mProjectConsumer))
            mSniperDisposableList.add(RxBus.getDefault().register(TeamPK_OnTeamInfoNotify_EventArgs::class.java, true).subscribe(mProjectConsumer))
        }
    }
}
