/*
 * Routes each IEntClient_onReceive_EventArgs posted on RxBus to TeamPKCoreImpl.onProtocolSuccess
 * once bindEvent has run, with the invoke flag gating both binding and delivery.
 */
package com.yy.mobile.plugin.pluginteampk.core

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.sniper.BusEventErrorHandler
import com.yymobile.core.ent.event.IEntClient_onReceive_EventArgs

class `TeamPKCoreImpl$$EventBinder` : EventProxy<TeamPKCoreImpl>() {

    override fun projectEventConsume(event: Any?) {
        // Events are dropped while the flag is false, and a handler that throws goes to
        // BusEventErrorHandler instead of escaping into the subscription.
        if (invoke.get()) {
            // dispatch project event
            if (event is IEntClient_onReceive_EventArgs) {
                try {
                    target.onProtocolSuccess(event)
                } catch (e: Throwable) {
                    BusEventErrorHandler.handleThrow(
                        target,
                        "onProtocolSuccess",
                        event,
                        e
                    )
                }
            }
        }
    }

    override fun bindEvent(target: TeamPKCoreImpl) {
        // Binding again while already bound returns early, so the bus subscription is never added
        // twice.
        if (!invoke.compareAndSet(false, true)) {
            return
        }
        this.target = target
        mSniperDisposableList.add(
            RxBus.getDefault()
                .register(IEntClient_onReceive_EventArgs::class.java, true)
                .subscribe(mProjectConsumer)
        )
    }
}
