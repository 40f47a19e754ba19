/*
 * Callable invoked with a friend's uid that sends a team PK invite chosen by the fragment's mMode.
 * Mode 1 posts a stat and calls reqInviteFriend, with no response handled here. Modes 2 and 3 send
 * the friend-mode or practice-mode request for mGameId and mInviteSeatId, but only while no seat
 * invite is pending. A successful reply then records the pending seat and marks the friend as
 * being invited. Any other mode does nothing.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import com.yy.mobile.plugin.pluginteampk.TeamPkHiido
import com.yy.mobile.plugin.pluginteampk.core.ITeamPKCore
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory
import com.yymobile.core.ICoreManagerBase

import io.reactivex.android.schedulers.AndroidSchedulers

import tv.athena.util.toast.ToastUtil

internal class InviteFriendAction(
    private val fragment: InvitedFriendsFragment
) : (Long) -> Unit {
    override fun invoke(uid: Long) {
        // Mode 1 ignores mPendingInviteSeatId, so it can send while a seat invite is pending.
        if (fragment.mMode == 1) {
            TeamPkHiido.post("0004")
            ICoreManagerBase.getCore(ITeamPKCore::class.java).reqInviteFriend(1, uid)
        } else if ((fragment.mMode == 2) || (fragment.mMode == 3)) {
            // 好友模式、练手模式
            if (fragment.mPendingInviteSeatId == 0) {
                (
                    if (fragment.mMode == 2) {
                        TeamPkHiido.post("0005")
                        CoreFactory.getCore(ITeamPKCore::class.java).teamPkFriendModInviteReq(
                            1,
                            uid,
                            fragment.mGameId,
                            fragment.mInviteSeatId
                        )
                    } else {
                        TeamPkHiido.practiseModInviteBtnClick()
                        CoreFactory.getCore(ITeamPKCore::class.java).teamPkPracticeModInviteReq(
                            1,
                            uid,
                            fragment.mGameId,
                            fragment.mInviteSeatId
                        )

                    }
                    ).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ rsp ->
                        MLog.info(fragment.TAG, "teamPkFriendModInvite rsp:$rsp")
                        // Runs on the main thread because of observeOn, so the adapter refresh
                        // here happens on the UI thread. Result 0 is success, and only reply type
                        // 1 changes state.
                        if (rsp.result.toInt() == 0) {
                            if (rsp.type.toInt() == 1) {
                                // A non-zero pending seat makes later mode 2 and 3 clicks show the
                                // toast below instead of sending, until something resets it to 0.
                                fragment.mPendingInviteSeatId =
                                    fragment.mInviteSeatId // 进行中
                                fragment.findFriendItemByUid(uid)?.let {
                                    it.status = InvitedFriendsAdapter.FriendItem.STATUS_BE_INVITING // 邀请中
                                    fragment.mAdapter?.notifyDataSetChanged()
                                }
                            }
                        } else {
                            // On failure the server's message is shown only when it is non-empty,
                            // so an empty message fails with no feedback.
                            val strMsg =
                                rsp.message
                            if (strMsg.isNotEmpty()) {
                                ToastUtil.showToast(strMsg)
                            }
                        }
                    }, RxUtils.errorConsumer(fragment.TAG))
            } else {
                // Reached when mPendingInviteSeatId is non-zero, so no request is sent.
                ToastUtil.showToast("该座位已经有正在邀请中的主播")
            }
        }
    }
}
