/*
 * Forwards each TeamPK_OnDialogShow_EventArgs from the default RxBus to the bound DialogManger's
 * showDialog. Exceptions thrown there go to BusEventErrorHandler and do not reach the subscriber,
 * and values are ignored unless invoke is set.
 */
package com.yy.mobile.plugin.pluginteampk.component.manager

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnDialogShow_EventArgs
import com.yy.mobile.sniper.BusEventErrorHandler

/**
 * DialogManager绑定事件
 */
open class `DialogManger$$EventBinder` : EventProxy<DialogManger>() {

    override fun projectEventConsume(value: Any?) {
        if (invoke.get()) {
            if (value is TeamPK_OnDialogShow_EventArgs) {
                try {
                    target.showDialog(value)
                } catch (error: Throwable) {
                    BusEventErrorHandler.handleThrow(target, "showDialog", value, error)
                }
            }
        }
    }

    override fun bindEvent(target: DialogManger) {
        // The compare-and-set lets only the first bind store the target and subscribe, so repeated
        // binds while invoke stays true add no second subscription.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList.add(RxBus.getDefault()
                .register(TeamPK_OnDialogShow_EventArgs::class.java, true)
                .subscribe(mProjectConsumer))
        }
    }
}
