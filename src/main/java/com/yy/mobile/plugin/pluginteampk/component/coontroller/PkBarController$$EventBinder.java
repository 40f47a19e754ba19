/*
 * Delivers team PK notify events from RxBus to PkBarController.onChannelPKNotify while the
 * binding's invoke flag is set, and hands any throwable from the handler to BusEventErrorHandler
 * so it does not reach the bus.
 */
package com.yy.mobile.plugin.pluginteampk.component.coontroller;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnTeamPKNotify_EventArgs;
import com.yy.mobile.sniper.BusEventErrorHandler;

public class PkBarController$$EventBinder extends EventProxy<PkBarController> {
    public PkBarController$$EventBinder() {
    }

    public void projectEventConsume(Object evnet) {
        // Events are dropped until bindEvent has switched the flag on, so anything arriving before
        // binding is ignored.
        if(this.invoke.get()) {
            if(evnet instanceof TeamPK_OnTeamPKNotify_EventArgs) {
                try {
                    ((PkBarController)this.target).onChannelPKNotify((TeamPK_OnTeamPKNotify_EventArgs)evnet);
                } catch (Throwable throwable) {
                    // The handler name and the event go with the error, so the failing handler can
                    // be identified.
                    BusEventErrorHandler.handleThrow(this.target, "onChannelPKNotify", evnet, throwable);
                }
            }

        }
    }

    public void bindEvent(PkBarController target) {
        // compareAndSet lets only the first bindEvent call set the target and subscribe, so
        // repeated binds never add a second subscription.
        if(this.invoke.compareAndSet(false, true)) {
            this.target = target;
            this.mSniperDisposableList.add(RxBus.getDefault().register(TeamPK_OnTeamPKNotify_EventArgs.class, true).subscribe(this.mProjectConsumer));
        }
    }
}
