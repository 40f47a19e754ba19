/*
 * Declares the team PK core contract. Calls that return nothing give no result to the caller. The
 * friend query and the start, invite and continue-invite calls return a Flowable of protocol
 * responses. Current state is read through notify-model properties for general, friend-mode,
 * practice-mode, continue-invite and result info. Team membership checks are split per mode.
 */
package com.yy.mobile.plugin.pluginteampk.core

import com.yy.mobile.plugin.pluginteampk.core.model.FriendModTeamInfoNotify
import com.yy.mobile.plugin.pluginteampk.core.model.ModContinueInviteNotify
import com.yy.mobile.plugin.pluginteampk.core.model.PkResultTeamInfoNotify
import com.yy.mobile.plugin.pluginteampk.core.model.PracticeModTeamInfoNotify
import com.yy.mobile.plugin.pluginteampk.core.model.TeamInfoNotify
import com.yy.mobile.plugin.pluginteampk.core.model.TeamPKNotify
import com.yymobile.core.IBaseCore
import io.reactivex.Flowable

interface ITeamPKCore : IBaseCore {

    fun reqTeamPkLoad()

    fun resetData()

    val pkInfo: TeamPKNotify
    fun clonePkInfo(): TeamPKNotify
    val teamInfo: TeamInfoNotify
    /**
     * friendType defaults to "1", so callers may leave it out.
     */
    fun queryTeamPKFriend(type: Int, page: Int, size: Int, text: String, friendType: String = "1")
            : Flowable<TeamPKProtocol.PTeamPkFriendQryRsp>

    fun reqEntranceStatusInfo()

    fun reqQuitRace()

    fun queryPKJoinTeam()

    fun queryPKLeaveTeam()

    fun reqInviteFriend(type: Int, toUid: Long)

    fun reqRefuseFriend(toUid: Long)

    fun reqPKSignUp()

    fun isInTeam(uid: Long): Boolean

    val friendModTeamPkInfo: FriendModTeamInfoNotify

    val practiceModTeamPkInfo: PracticeModTeamInfoNotify

    fun teamPkFriendModJoinTeamReq()

    fun teamPkPracticeModJoinTeamReq()

    fun teamPkFriendModHeartBeat(gameId: String)

    fun teamPkFriendModStartPkReq(): Flowable<TeamPKProtocol.PTeamPkFriendModStartPkRsp>

    /**
     * Returns the same response type as the friend-mode start request.
     */
    fun teamPkPracticeModStartMatchReq(): Flowable<TeamPKProtocol.PTeamPkFriendModStartPkRsp>

    fun teamPkLeaveTeamByModReq(pkMod: String)

    fun teamPkFriendModInviteReq(
            type: Int, toUid: Long, gameId: String, seatId: Int): Flowable<TeamPKProtocol.PTeamPkFriendModInviteRsp>

    /**
     * Shares the friend-mode invite response type.
     */
    fun teamPkPracticeModInviteReq(
            type: Int, toUid: Long, gameId: String, seatId: Int): Flowable<TeamPKProtocol.PTeamPkFriendModInviteRsp>

    /**
     * Takes the same arguments as continueInviteReq but returns nothing, while continueInviteReq
     * gives a response Flowable.
     */
    fun reqContinueInvite(mode: Int, type: Int, gameId: String, seatId: Int)

    fun continueInviteReq(mode: Int, type: Int, gameId: String, seatId: Int)
            : Flowable<TeamPKProtocol.PTeamPkContinueInviteRsp>

    val modContinueInviteInfo: ModContinueInviteNotify

    val pkResultTeamInfo: PkResultTeamInfoNotify

    fun isInFriendModTeam(uid: Long): Boolean

    fun isInPracticeModTeam(uid: Long): Boolean

    fun clear()

    /**
     * POSITION_MAPPING sends each index 0 to 5 to a distinct index in that range, so it can be
     * inverted. For example, 1 maps to 2, 3 maps to 1 and 0 maps to 0.
     */
    companion object {
        /**
         * 固定对应关系
         */
        val POSITION_MAPPING = mapOf(0 to 0, 1 to 2, 2 to 3, 3 to 1, 4 to 5, 5 to 4)
    }
}
