/*
 * Delivers each TeamPK_OnWebPopShow_EventArgs posted on the default RxBus to
 * WebPopComponentManager.showDialog while invoke is set. Anything showDialog throws is passed to
 * BusEventErrorHandler with the method name and event.
 */
package com.yy.mobile.plugin.pluginteampk.component.manager

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnWebPopShow_EventArgs
import com.yy.mobile.sniper.BusEventErrorHandler

/**
 * WebPopComponentManager绑定事件
 */
open class `WebPopComponentManager$$EventBinder` : EventProxy<WebPopComponentManager>() {
    override fun projectEventConsume(value: Any?) {
        if (invoke.get()) {
            if (value is TeamPK_OnWebPopShow_EventArgs) {
                try {
                    target.showDialog(value)
                } catch (error: Throwable) {
                    BusEventErrorHandler.handleThrow(target, "showDialog", value, error)
                }
            }
        }
    }

    override fun bindEvent(target: WebPopComponentManager) {
        // Only the first bind records the target and adds the subscription to
        // mSniperDisposableList; later binds are no-ops while invoke stays true.
        if (invoke.compareAndSet(false, true)) {
            this.target = target
            mSniperDisposableList.add(RxBus.getDefault().register(TeamPK_OnWebPopShow_EventArgs::class.java, true)
                    .subscribe(mProjectConsumer))
        }
    }
}
