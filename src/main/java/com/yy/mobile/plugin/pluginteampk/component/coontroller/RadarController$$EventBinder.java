/*
 * Connects a RadarController to two RxBus event types. bindEvent subscribes once, guarded by
 * invoke, and projectEventConsume routes each event by its type to one handler, reporting any
 * throw through BusEventErrorHandler.
 */
package com.yy.mobile.plugin.pluginteampk.component.coontroller;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.sniper.BusEventErrorHandler;

public class RadarController$$EventBinder extends EventProxy<RadarController> {
    @Override
    public void projectEventConsume(Object event) {
        if(invoke.get())
        {
            // Routing follows the event type, not the method name: team-info events go to
            // onTeamPKNotify and team-PK events go to onChannelPKNotify.
            if(event instanceof com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnTeamInfoNotify_EventArgs)
            {
                try {
                    ((RadarController)target).onTeamPKNotify((com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnTeamInfoNotify_EventArgs)event);
                }catch (Throwable e){
                    BusEventErrorHandler.handleThrow(this.target, "onTeamPKNotify", event, e);
                }
            }
            if(event instanceof com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnTeamPKNotify_EventArgs)
            {
                try {
                    ((RadarController)target).onChannelPKNotify((com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnTeamPKNotify_EventArgs)event);
                }catch (Throwable e){
                    BusEventErrorHandler.handleThrow(this.target, "onChannelPKNotify", event, e);
                }
            }
        }
    }
    @Override
    public void bindEvent(RadarController target) {
        // A repeat bind while invoke is true adds no second subscription, so each event reaches
        // its handler once.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(RxBus.getDefault().register(com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnTeamInfoNotify_EventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnTeamPKNotify_EventArgs.class, true).subscribe(mProjectConsumer));
        }
    }
}
