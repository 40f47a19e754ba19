/*
 * Delivers bus events to a ChannelPkDisPatcher. bindEvent subscribes the inherited consumer to two
 * event types on the default RxBus. projectEventConsume then dispatches each delivered event by
 * its runtime type to the matching handler. The invoke flag both limits subscription to one time
 * and gates delivery.
 */
package com.yy.mobile.plugin.pluginteampk;

import com.duowan.mobile.livebasebiz.event.IMobileLiveClient_onAnchorStopLiveResult_EventArgs;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.sniper.BusEventErrorHandler;

public class ChannelPkDisPatcher$$EventBinder extends EventProxy<ChannelPkDisPatcher> {
    @Override
    public void projectEventConsume(Object evt) {
        // While invoke is false, incoming events are dropped without reaching the target.
        if (invoke.get()) {
             if (evt instanceof IMobileLiveClient_onAnchorStopLiveResult_EventArgs) {
                 // Catching Throwable keeps a handler's exception from propagating into the bus
                 // subscription; the error is reported with the handler's name instead.
                 try {
                     ((ChannelPkDisPatcher) target).onAnchorStopLiveResult((IMobileLiveClient_onAnchorStopLiveResult_EventArgs) evt);
                 } catch (Throwable e) {
                     BusEventErrorHandler.handleThrow(target, "onAnchorStopLiveResult"
                        , evt, e);
                 }
            }
             // These are separate ifs, not else-if, so each type check runs for every event.
             if (evt instanceof IChannelLinkClient_leaveCurrentChannel_EventArgs) {
                 try {
                     ((ChannelPkDisPatcher) target).onLeaveChannel((IChannelLinkClient_leaveCurrentChannel_EventArgs) evt);
                 } catch (Throwable e) {
                     BusEventErrorHandler.handleThrow(target, "onLeaveChannel"
                        , evt, e);
                 }
            }
        }
    }

    @Override
    public void bindEvent(ChannelPkDisPatcher t) {
        // The first call flips invoke and subscribes. A repeat call while invoke is true does
        // nothing, so no subscription is doubled and the first target is kept.
        if (invoke.compareAndSet(false, true)) {
            target = t;
            // Each subscription's Disposable is kept in mSniperDisposableList.
            mSniperDisposableList.add(RxBus.getDefault().register(IMobileLiveClient_onAnchorStopLiveResult_EventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(IChannelLinkClient_leaveCurrentChannel_EventArgs.class, true).subscribe(mProjectConsumer));
        }
    }
}
