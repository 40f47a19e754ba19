/*
 * Routes twelve event types from the shared RxBus to handler methods on one PkDialogController.
 * bindEvent stores the controller as target and subscribes mProjectConsumer to each type once.
 * projectEventConsume does the dispatch: it checks the invoke flag, tests the event's class and
 * calls the handler method paired with that class. A handler that throws is reported through
 * BusEventErrorHandler and does not propagate. The invoke flag is the shared state: it gates both
 * the one-time registration and every dispatch.
 */
package com.yy.mobile.plugin.pluginteampk.component.coontroller;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.sniper.BusEventErrorHandler;

public class PkDialogController$$EventBinder extends EventProxy<PkDialogController> {
    @Override
    public void projectEventConsume(Object event) {
        // Dispatch only happens while invoke is true, which bindEvent sets; before binding, events
        // are dropped without touching target.
        if(invoke.get())
        {
            // Each type test is a separate if, not an else-if, so all checks run in order and an
            // event that is an instance of several listed types would reach every matching
            // handler.
            if(event instanceof com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnInviteFriendRsp_EventArgs)
            {
                // Each call is wrapped on its own, so an exception in one handler cannot skip the
                // later checks or escape into the subscription.
                try {
                    ((PkDialogController)target).onBeInvtedFriendRsp((com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnInviteFriendRsp_EventArgs)event);
                }catch (Throwable e){
                    // The literal method name is passed so the error report names the failing
                    // handler; it has to be kept in step with the called method if that method is
                    // renamed.
                    BusEventErrorHandler.handleThrow(this.target, "onBeInvtedFriendRsp", event, e);
                }
            }
            if(event instanceof com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnInviteFriendNotice_EventArgs)
            {
                try {
                    ((PkDialogController)target).onBeInvtedFriendNotice((com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnInviteFriendNotice_EventArgs)event);
                }catch (Throwable e){
                    BusEventErrorHandler.handleThrow(this.target, "onBeInvtedFriendNotice", event, e);
                }
            }
            if(event instanceof com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnFriendModInviteFriendNotice_EventArgs)
            {
                try {
                    ((PkDialogController)target).onFriendModBeInvtedFriendNotice((com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnFriendModInviteFriendNotice_EventArgs)event);
                }catch (Throwable e){
                    BusEventErrorHandler.handleThrow(this.target, "onFriendModBeInvtedFriendNotice", event, e);
                }
            }
            if(event instanceof com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnPracticeInviteNotice_EventArgs)
            {
                try {
                    ((PkDialogController)target).onPracticeModBeInvtedNotice((com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnPracticeInviteNotice_EventArgs)event);
                }catch (Throwable e){
                    BusEventErrorHandler.handleThrow(this.target, "onPracticeModBeInvtedNotice", event, e);
                }
            }
            // RadarController's binder also subscribes to this type, so one post reaches both
            // controllers when both are bound.
            if(event instanceof com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnTeamPKNotify_EventArgs)
            {
                try {
                    ((PkDialogController)target).onTeamPKNotify((com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnTeamPKNotify_EventArgs)event);
                }catch (Throwable e){
                    BusEventErrorHandler.handleThrow(this.target, "onTeamPKNotify", event, e);
                }
            }
            if(event instanceof com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnFriendModTeamInfoNotify_EventArgs)
            {
                try {
                    ((PkDialogController)target).onFriendModTeamInfoNotify((com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnFriendModTeamInfoNotify_EventArgs)event);
                }catch (Throwable e){
                    BusEventErrorHandler.handleThrow(this.target, "onFriendModTeamInfoNotify", event, e);
                }
            }
            if(event instanceof com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnPracticeModTeamInfoNotify_EventArgs)
            {
                try {
                    ((PkDialogController)target).onPracticeModTeamInfoNotify((com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnPracticeModTeamInfoNotify_EventArgs)event);
                }catch (Throwable e){
                    BusEventErrorHandler.handleThrow(this.target, "onPracticeModTeamInfoNotify", event, e);
                }
            }
            // This type is also routed to RadarController, so team-info posts update the dialog
            // controller and the radar badge from the same event.
            if(event instanceof com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnTeamInfoNotify_EventArgs)
            {
                try {
                    ((PkDialogController)target).onTeamInfoNotify((com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnTeamInfoNotify_EventArgs)event);
                }catch (Throwable e){
                    BusEventErrorHandler.handleThrow(this.target, "onTeamInfoNotify", event, e);
                }
            }
            if(event instanceof com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnContinueInviteBC_EventArgs)
            {
                try {
                    ((PkDialogController)target).onContinueInviteBC((com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnContinueInviteBC_EventArgs)event);
                }catch (Throwable e){
                    BusEventErrorHandler.handleThrow(this.target, "onContinueInviteBC", event, e);
                }
            }
            // Pairing is by the instanceof type, so handler names need not mirror event names: the
            // result team-info event goes to onResultTeamInfoBC.
            if(event instanceof com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnResultTeamInfo_EventArgs)
            {
                try {
                    ((PkDialogController)target).onResultTeamInfoBC((com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnResultTeamInfo_EventArgs)event);
                }catch (Throwable e){
                    BusEventErrorHandler.handleThrow(this.target, "onResultTeamInfoBC", event, e);
                }
            }
            // The quit-result event is delivered to onIQuitRaceNotice.
            if(event instanceof com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnMyQuitResult_EventArgs)
            {
                try {
                    ((PkDialogController)target).onIQuitRaceNotice((com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnMyQuitResult_EventArgs)event);
                }catch (Throwable e){
                    BusEventErrorHandler.handleThrow(this.target, "onIQuitRaceNotice", event, e);
                }
            }
            // Unlike the others, this type comes from the main plugin's events package, so leaving
            // the current channel also reaches the dialog controller.
            if(event instanceof com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs)
            {
                try {
                    ((PkDialogController)target).onLeaveChannel((com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs)event);
                }catch (Throwable e){
                    BusEventErrorHandler.handleThrow(this.target, "onLeaveChannel", event, e);
                }
            }
        }
    }
    @Override
    public void bindEvent(PkDialogController target) {
        // compareAndSet lets binding happen at most once while invoke stays true; a second call
        // returns without adding duplicate subscriptions, which would otherwise make each event
        // call its handler twice.
        if (invoke.compareAndSet(false, true)) {
            // target is assigned before any subscription exists, so every event delivered through
            // these subscriptions finds it set.
            this.target = target;
            // Every subscription shares mProjectConsumer and is added to mSniperDisposableList, so
            // the list gains twelve entries on a successful bind.
            mSniperDisposableList.add(RxBus.getDefault().register(com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnInviteFriendRsp_EventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnInviteFriendNotice_EventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnFriendModInviteFriendNotice_EventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnPracticeInviteNotice_EventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnTeamPKNotify_EventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnFriendModTeamInfoNotify_EventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnPracticeModTeamInfoNotify_EventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnTeamInfoNotify_EventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnContinueInviteBC_EventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnResultTeamInfo_EventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(RxBus.getDefault().register(com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnMyQuitResult_EventArgs.class, true).subscribe(mProjectConsumer));
            // The types registered here must match the instanceof checks above: a registered type
            // with no check is received and ignored, and a checked type that is not registered
            // never arrives.
            mSniperDisposableList.add(RxBus.getDefault().register(com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs.class, true).subscribe(mProjectConsumer));
        }
    }
}
