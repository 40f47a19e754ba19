/*
 * Routes RxBus entrance-status events to a PKEntranceMainDialog. bindEvent records the dialog and
 * subscribes to TeamPK_OnEntranceStatus_EventArgs, and projectEventConsume passes each matching
 * event to the dialog's onEntranceStatusRec while the invoke flag is set.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnEntranceStatus_EventArgs
import com.yy.mobile.sniper.BusEventErrorHandler

class `PKEntranceMainDialog$$EventBinder` : EventProxy<PKEntranceMainDialog>() {

    override fun projectEventConsume(event: Any?) {
        // While invoke is false, every event is dropped, so nothing reaches a target that was
        // never bound.
        if (invoke.get()) {
            // dispatch project event
            if (event is TeamPK_OnEntranceStatus_EventArgs) {
                try {
                    target.onEntranceStatusRec(event)
                } catch (e: Throwable) {
                    // A throwing handler is reported to BusEventErrorHandler under its method
                    // name, so the exception does not escape into the subscriber.
                    BusEventErrorHandler.handleThrow(
                        target,
                        "onEntranceStatusRec",
                        event,
                        e
                    )
                }
            }
        }
    }

    override fun bindEvent(target: PKEntranceMainDialog) {
        // Only the first call, with invoke still false, proceeds. Later calls return without
        // adding a second subscription.
        if (!invoke.compareAndSet(false, true)) {
            return
        }
        this.target = target
        mSniperDisposableList.add(
            RxBus.getDefault()
                .register(TeamPK_OnEntranceStatus_EventArgs::class.java, true)
                .subscribe(mProjectConsumer)
        )
    }
}
