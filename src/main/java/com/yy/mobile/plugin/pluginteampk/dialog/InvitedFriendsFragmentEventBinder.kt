/*
 * Routes five RxBus event types to the matching InvitedFriendsFragment handlers. bindEvent runs
 * once per binder, guarded by the invoke flag. It stores the target and subscribes
 * mProjectConsumer to each event class. projectEventConsume then dispatches each incoming event by
 * its type while invoke is true. Every handler call is wrapped, so an exception goes to
 * BusEventErrorHandler along with the handler name and the event instead of propagating into the
 * bus subscription.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnFriendModTeamInfoNotify_EventArgs
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnInviteFriendRsp_EventArgs
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnPracticeModTeamInfoNotify_EventArgs
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnTeamInfoNotify_EventArgs
import com.yy.mobile.sniper.BusEventErrorHandler

/**
 * Dispatches the RxBus events to the handlers of [InvitedFriendsFragment].
 */
class `InvitedFriendsFragment$$EventBinder` : EventProxy<InvitedFriendsFragment>() {
    override fun projectEventConsume(event: Any) {
        // While invoke is false every event is dropped, so nothing is delivered before bindEvent
        // has run.
        if (invoke.get()) {
            // The checks are separate ifs rather than else-ifs, so an event that matched one
            // branch is still tested against the rest.
            if (event is TeamPK_OnTeamInfoNotify_EventArgs) {
                try {
                    (target as InvitedFriendsFragment).onTeamInfoNotify(event)
                } catch (e: Throwable) {
                    // The string names the handler for error reporting and should match the method
                    // called in the try.
                    BusEventErrorHandler.handleThrow(
                        target,
                        "onTeamInfoNotify",
                        event,
                        e
                    )
                }
            }
            if (event is TeamPK_OnFriendModTeamInfoNotify_EventArgs) {
                try {
                    (target as InvitedFriendsFragment).onFirendModTeamInfoNotify(event)
                } catch (e: Throwable) {
                    BusEventErrorHandler.handleThrow(
                        target,
                        "onFirendModTeamInfoNotify",
                        event,
                        e
                    )
                }
            }
            if (event is TeamPK_OnPracticeModTeamInfoNotify_EventArgs) {
                try {
                    (target as InvitedFriendsFragment).onPracticeModTeamInfoNotify(event)
                } catch (e: Throwable) {
                    BusEventErrorHandler.handleThrow(
                        target,
                        "onPracticeModTeamInfoNotify",
                        event,
                        e
                    )
                }
            }
            // This tick event is the one CountDownTickConsumer posts each tick with the all-ended
            // flag and the last ended uid.
            if (event is InvitedFriendsAdapter.CountDownRecorder.TeamPk_onRecordTick_EventArgs) {
                try {
                    (target as InvitedFriendsFragment).onRecordTick(event)
                } catch (e: Throwable) {
                    BusEventErrorHandler.handleThrow(
                        target,
                        "onRecordTick",
                        event,
                        e
                    )
                }
            }
            if (event is TeamPK_OnInviteFriendRsp_EventArgs) {
                try {
                    (target as InvitedFriendsFragment).onInviteFriendRsp(event)
                } catch (e: Throwable) {
                    BusEventErrorHandler.handleThrow(
                        target,
                        "onInviteFriendRsp",
                        event,
                        e
                    )
                }
            }
        }
    }

    override fun bindEvent(target: InvitedFriendsFragment) {
        // compareAndSet makes a second bindEvent a no-op, so each event class gets one
        // subscription per binder. target is assigned before any subscription exists, so dispatch
        // always has it.
        if (invoke.compareAndSet(false,true)) {
            this.target = target
            // Each Disposable goes into mSniperDisposableList, which keeps the subscriptions this
            // binder created.
            this.mSniperDisposableList.add(
                RxBus.getDefault()
                    .register(TeamPK_OnTeamInfoNotify_EventArgs::class.java, true)
                    .subscribe(mProjectConsumer)
            )
            this.mSniperDisposableList.add(
                RxBus.getDefault()
                    .register(TeamPK_OnFriendModTeamInfoNotify_EventArgs::class.java, true)
                    .subscribe(mProjectConsumer)
            )
            this.mSniperDisposableList.add(
                RxBus.getDefault()
                    .register(TeamPK_OnPracticeModTeamInfoNotify_EventArgs::class.java, true)
                    .subscribe(mProjectConsumer)
            )
            this.mSniperDisposableList.add(
                RxBus.getDefault()
                    .register(
                        InvitedFriendsAdapter.CountDownRecorder.TeamPk_onRecordTick_EventArgs::class.java,
                        true
                    )
                    .subscribe(mProjectConsumer)
            )
            this.mSniperDisposableList.add(
                RxBus.getDefault()
                    .register(TeamPK_OnInviteFriendRsp_EventArgs::class.java, true)
                    .subscribe(mProjectConsumer)
            )
        }
    }
}
