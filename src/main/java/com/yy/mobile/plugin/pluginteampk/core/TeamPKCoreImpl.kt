/*
 * Receives team PK protocol messages for one channel core, filters them, caches the latest state
 * per game mode, and tells the UI through RxBus events; it also builds and sends the outgoing team
 * PK requests. Incoming messages arrive in onProtocolSuccess, which checks once whether the plugin
 * is playable, then branches on the message's minor type. Broadcasts that carry a `now` value are
 * compared against the matching cached notify object so that older ones are dropped. Accessors
 * hand out those cached objects. resetData and clear swap them for fresh instances, which resets
 * what later messages are compared against.
 */
package com.yy.mobile.plugin.pluginteampk.core

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.pluginteampk.ChannelPkDisPatcher
import com.yy.mobile.plugin.pluginteampk.core.model.FriendModTeamInfoNotify
import com.yy.mobile.plugin.pluginteampk.core.model.ModContinueInviteNotify
import com.yy.mobile.plugin.pluginteampk.core.model.PkResultTeamInfoNotify
import com.yy.mobile.plugin.pluginteampk.core.model.PracticeModTeamInfoNotify
import com.yy.mobile.plugin.pluginteampk.core.model.TeamInfoNotify
import com.yy.mobile.plugin.pluginteampk.core.model.TeamPKNotify
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnContinueInviteBC_EventArgs
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnDialogShow_EventArgs
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnEntranceStatus_EventArgs
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnFriendModInviteFriendNotice_EventArgs
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnFriendModTeamInfoNotify_EventArgs
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnInviteFriendNotice_EventArgs
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnInviteFriendRsp_EventArgs
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnMyQuitResult_EventArgs
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnPracticeInviteNotice_EventArgs
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnPracticeModTeamInfoNotify_EventArgs
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnResultTeamInfo_EventArgs
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnTeamInfoNotify_EventArgs
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnTeamPKNotify_EventArgs
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.MLog
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.yyprotocol.core.Uint32
import com.yymobile.core.AbstractBaseCore
import com.yymobile.core.CoreFactory
import com.yymobile.core.ent.ProtosMapper
import com.yymobile.core.ent.event.IEntClient_onReceive_EventArgs
import com.yymobile.core.mobilelive.IMobileLiveCore
import com.yymobile.liveapi.plugincenter.PluginCenterApi

import io.reactivex.Flowable

import org.jetbrains.anko.bundleOf

@DartsRegister(dependent = ITeamPKCore::class)
class TeamPKCoreImpl : AbstractBaseCore(), ITeamPKCore {
    /**
     * Single entry point for every received protocol. Stateful branches update a cache before
     * posting an argument-less event, so subscribers must read the new state back through the
     * accessors such as pkInfo or teamInfo. Notice and response branches instead carry their data
     * inside the posted event.
     */
    @BusEvent
    fun onProtocolSuccess(busEventArgs: IEntClient_onReceive_EventArgs) {
        // The playable flag is looked up only once, on the first message that finds
        // PluginCenterApi available. If the API is null, isPlayable stays at its initial true,
        // hasGetPlayable stays false, and the lookup is retried on the next message.
        if (!hasGetPlayable && CoreApiManager.getInstance().getApi(PluginCenterApi::class.java) != null) {
            isPlayable = CoreApiManager.getInstance().getApi(PluginCenterApi::class.java)
                .getPluginPlayableInfo(ChannelPkDisPatcher.TASK_ID).isPlayable
            hasGetPlayable = true
        }
        // When the plugin is not playable, every protocol is ignored, including request responses,
        // and no cache is touched.
        if (!isPlayable) {
            MLog.info(TAG, "团战黑名单不接收协议")
            return
        }
        val ph = busEventArgs.protocol
        MLog.info(TAG, "$ph")
        // The branches are exclusive and matched by minor type only. A minor type with no branch
        // is logged above and then ignored.
        if (ph.minType == TeamPKProtocol.MsgMinType.MSG_MIN_TYPE_PKNOTIFY) {
            val data = ph as TeamPKProtocol.TeamPKNotifyResponse
            // Staleness rule shared by the timestamped branches: a message is dropped only when
            // its `now` is strictly smaller than the cached one. For example, with cached now =
            // 100, an incoming 99 is dropped, while 100 or 101 is accepted and replaces the cached
            // state.
            if (data.now.toLong() < mTeamPKNotify.now) {
                MLog.info(TAG, "团战PK丢弃广播")
                return
            }
            mTeamPKNotify.setTeamPkData(data)
            RxBus.getDefault().post(TeamPK_OnTeamPKNotify_EventArgs())
        } else if (ph.minType == TeamPKProtocol.MsgMinType.MSG_MIN_TYPE_INVITE_NOTICE) {
            val data = ph as TeamPKProtocol.PTeamPkInviteFriendNotice
            val event = TeamPK_OnInviteFriendNotice_EventArgs(
                data.uid.toLong(),
                data.level.toInt(),
                data.nick,
                data.logoUrl
            )
            MLog.info(TAG, "post :$event")
            RxBus.getDefault().post(event)
        } else if (ph.minType == TeamPKProtocol.MsgMinType.MSG_MIN_TYPE_PRACTICE_MOD_TEAM_NOTIFY) {
            val data = ph as TeamPKProtocol.PTeamPkPracticeModTeamInfoNotify
            if (data.now.toLong() < mPracticeModTeamInfoNotify.now) {
                MLog.info(TAG, "练习模式团战组队信息丢弃广播")
                return
            }
            mPracticeModTeamInfoNotify.updateTeamInfo(data)
            RxBus.getDefault().post(TeamPK_OnPracticeModTeamInfoNotify_EventArgs())
        } else if (ph.minType == TeamPKProtocol.MsgMinType.MSG_MIN_TYPE_PRACTICE_INVITE_NOTICE) {
            val data = ph as TeamPKProtocol.PTeamPkPracticeModInviteNotice
            // neighborName is read from extendInfo without a presence check, so the event receives
            // whatever the map lookup returns for a missing key.
            val event = TeamPK_OnPracticeInviteNotice_EventArgs(
                data.gameId,
                data.uid.toLong(),
                data.level.toInt(),
                data.nick,
                data.logoUrl,
                data.seatId.toInt(),
                data.extendInfo["neighborName"]
            )
            MLog.info(TAG, "post :$event")
            RxBus.getDefault().post(event)
        } else if (ph.minType == TeamPKProtocol.MsgMinType.MSG_MIN_TYPE_PKTEAM_NOTIFY) {
            val data = ph as TeamPKProtocol.PTeamPkTeamInfoNotify
            if (data.now.toLong() < mTeamInfoNotify.now) {
                MLog.info(TAG, "团战组队信息丢弃广播")
                return
            }
            // The interceptor runs after the staleness check but before the cache update. When it
            // returns true, mTeamInfoNotify keeps its previous contents and no team-info event is
            // posted.
            if (onReceiveForIntercept(data)) {
                return
            }
            mTeamInfoNotify.updateTeamInfo(data)
            RxBus.getDefault().post(TeamPK_OnTeamInfoNotify_EventArgs())
        } else if (ph.minType == TeamPKProtocol.MsgMinType.MSG_MIN_TYPE_INVITEFRIEND_RSP) {
            val data = ph as TeamPKProtocol.PTeamPkInviteFriendRsp
            // toUid defaults to 0 when extendInfo has no "toUid" key; otherwise the string value
            // is parsed as a decimal long.
            var toUid = 0L
            if (data.extendInfo.containsKey("toUid")) {
                toUid = java.lang.Long.valueOf(data.extendInfo["toUid"] as String)
            }
            val args = TeamPK_OnInviteFriendRsp_EventArgs(
                data.result.toInt(),
                data.type.toInt(),
                toUid,
                data.errMsg
            )
            MLog.info(TAG, "post :$args")
            RxBus.getDefault().post(args)
        } else if (ph.minType == TeamPKProtocol.MsgMinType.MSG_MIN_TYPE_TEAMPKFRIENDMOD_INVITE_NOTICE) {
            val data = ph as TeamPKProtocol.PTeamPkFriendModInviteNotice
            MLog.info(TAG, "PTeamPkFriendModInviteNotice: $data")
            val args = TeamPK_OnFriendModInviteFriendNotice_EventArgs(
                data.gameId,
                data.uid.toLong(),
                data.level.toInt(),
                data.nick,
                data.logoUrl,
                data.seatId.toInt()
            )
            MLog.info(TAG, "post: $args")
            RxBus.getDefault().post(args)
        } else if (ph.minType == TeamPKProtocol.MsgMinType.MSG_MIN_TYPE_TEAMPKFRIENDMOD_TEAMINFO_NOTIFY) {
            val data = ph as TeamPKProtocol.PTeamPkFriendModTeamInfoNotify
            if (data.now.toLong() < mFriendModTeamInfoNotify.now) {
                MLog.info(TAG, "好友模式团战组队信息丢弃广播")
                return
            }
            if (onFriendModReceiveForIntercept(data)) {
                return
            }
            mFriendModTeamInfoNotify.updateTeamInfo(data)
            RxBus.getDefault().post(TeamPK_OnFriendModTeamInfoNotify_EventArgs())
        } else if (ph.minType == TeamPKProtocol.MsgMinType.MSG_MIN_TYPE_QUIT_RACE_RSP) {
            val rsp = ph as TeamPKProtocol.PTeamPkQuitRaceRsp
            MLog.info(TAG, "REV PTeamPkQuitRaceRsp")
            // A result code of 0 is reported as success; any other code is reported as failure
            // together with the server message.
            RxBus.getDefault()
                .post(TeamPK_OnMyQuitResult_EventArgs(rsp.result.toInt() == 0, rsp.message))
        } else if (ph.minType == TeamPKProtocol.MsgMinType.MSG_MIN_TYPE_AR_EFFECT_PLAY) {
            val rsp = ph as TeamPKProtocol.PTeamPkArEffectPlayNotify
            // The AR controller is created lazily, so the first AR effect message is what
            // instantiates it.
            mArController.startPlayAr(rsp.url, rsp.playTime.toInt())
            MLog.info(TAG, "REV PTeamPkArEffectPlayNotify, url=" + rsp.url + ", time=" + rsp.playTime.toInt())
        } else if (ph.minType == TeamPKProtocol.MsgMinType.MSG_MIN_TYPE_ENTRANCE_STATUS_RSP) {
            val rsp = ph as TeamPKProtocol.PTeamPkEntranceStatusRsp
            RxBus.getDefault().post(TeamPK_OnEntranceStatus_EventArgs(rsp.statusInfo))
        } else if (ph.minType == TeamPKProtocol.MsgMinType.MSG_MIN_TYPE_RESULT_TEAMINFO_BC) {
            val data = ph as TeamPKProtocol.PTeamPkResultTeamInfoBC
            MLog.info(TAG, "PTeamPkResultTeamInfoBC:$data")
            // Same strict less-than staleness rule as the other broadcasts; the log text here
            // differs but the message is still discarded.
            if (data.now.toLong() < mPkResultTeamInfoNotify.now) {
                MLog.info(TAG, "继续结果弹框广播")
                return
            }
            mPkResultTeamInfoNotify.updateTeamInfo(data)
            RxBus.getDefault().post(TeamPK_OnResultTeamInfo_EventArgs())
        } else if (ph.minType == TeamPKProtocol.MsgMinType.MSG_MIN_TYPE_CONTINUE_INVITE_BC) {
            val data = ph as TeamPKProtocol.PTeamPkModContinueInviteBC
            if (data.now.toLong() < mModContinueInviteNotify.now) {
                MLog.info(TAG, "继续邀请弹框广播")
                return
            }
            // The cache is updated before the mode/status check. So a broadcast with mode 3 and
            // status 1 still becomes the stored continue-invite state, but no UI event is posted
            // for it.
            mModContinueInviteNotify.updateTeamInfo(data)
            if (mModContinueInviteNotify.mode == 3 && mModContinueInviteNotify.status == 1) {
                return
            }
            RxBus.getDefault().post(TeamPK_OnContinueInviteBC_EventArgs())
        }
    }

    /**
     * 好友模式拦截处理
     */
    private fun onFriendModReceiveForIntercept(data: TeamPKProtocol.PTeamPkFriendModTeamInfoNotify): Boolean {
        // Always returns false, so friend-mode team info is never intercepted and always reaches
        // the cache.
        return false
    }

    /**
     * A team-info notify counts as a leave-team reply when its extendInfo names the team PK max
     * type and the leave-team request minor type, both compared as strings. Only when the result
     * is 0 does it post dialog 15 with closePlugin = true and report the message as intercepted. A
     * non-zero result falls through to the normal cache update.
     */
    private fun onReceiveForIntercept(data: TeamPKProtocol.PTeamPkTeamInfoNotify): Boolean {
        var isIntercept = false
        val result = data.result
        val extendInfo = data.extendInfo
        // objectToString turns the map values into strings, so they can be compared against the
        // enum constants' toString forms whatever type the server put in the map.
        val maxType = StringUtils.objectToString(extendInfo["max_type"])
        val minType = StringUtils.objectToString(extendInfo["min_type"])
        if (maxType == TeamPKProtocol.MsgMaxType.MSG_MAX_TYPE_TEAMPK.toString() &&
            minType == TeamPKProtocol.MsgMinType.MSG_MIN_TYPE_LEAVETEAM_REQ.toString()
        ) {
            if (result.toInt() == 0) {
                MLog.info(TAG, "[xyj][onReceiveForIntercept][退出队伍成功]")
                isIntercept = true
                RxBus.getDefault().post(
                    TeamPK_OnDialogShow_EventArgs(
                        15,
                        bundleOf(
                            "closePlugin" to true
                        )
                    )
                )
            }
        }
        return isIntercept
    }

    // 团战拉取信息接口
    override fun reqTeamPkLoad() {
        // Marks the request with isAnchor = "1" only when the logged-in user is broadcasting
        // mobile live. Otherwise the key is left out entirely rather than sent as "0".
        MLog.info(TAG, "reqTeamPkLoad")
        val req = TeamPKProtocol.TeamPKLoadReq()
        val iMobileLiveCore: IMobileLiveCore? = CoreFactory.getCore(IMobileLiveCore::class.java)
        if (iMobileLiveCore!!.isLoginUserMobileLive) {
            req.extendsInfo["isAnchor"] = "1"
        }
        sendEntRequest(req)
    }

    /**
     * Resets only the general PK and team caches. The friend-mode, practice-mode, continue-invite
     * and result caches persist until clear().
     */
    override fun resetData() {
        MLog.info(TAG, "resetData")
        mTeamPKNotify = TeamPKNotify()
        mTeamInfoNotify = TeamInfoNotify()
    }

    override val pkInfo: TeamPKNotify
        get() = mTeamPKNotify

    /**
     * Returns a copy made by clone(), so the caller gets a snapshot that later PK broadcasts will
     * not change through setTeamPkData. pkInfo, by contrast, returns the live object.
     */
    override fun clonePkInfo(): TeamPKNotify {
        return mTeamPKNotify.clone()
    }

    override val teamInfo: TeamInfoNotify
        get() = mTeamInfoNotify

    override fun queryTeamPKFriend(
        type: Int,
        page: Int,
        size: Int,
        text: String,
        friendType: String
    ): Flowable<TeamPKProtocol.PTeamPkFriendQryRsp> {
        // An empty search text leaves out the "text" key, while "ftype" is always sent. The
        // returned Flowable emits the typed query response that matches this request.
        val req = TeamPKProtocol.PTeamPkFriendQryReq()
        req.type = Uint32.toUInt(type)
        req.page = Uint32.toUInt(page)
        req.size = Uint32.toUInt(size)
        if (text.isNotEmpty()) {
            req.extendInfo["text"] = text
        }
        req.extendInfo["ftype"] = friendType
        MLog.info(TAG, "queryTeamPKFriend req: $req")
        return sendEntRequest(TeamPKProtocol.PTeamPkFriendQryRsp::class.java, req)
    }

    override fun reqQuitRace() {
        MLog.info(TAG, "reqQuitRace")
        sendEntRequest(TeamPKProtocol.PTeamPkQuitRaceReq())
    }

    override fun reqEntranceStatusInfo() {
        MLog.info(TAG, "reqEntranceStatusInfo")
        sendEntRequest(TeamPKProtocol.PTeamPkEntranceStatusReq())
    }

    override fun queryPKJoinTeam() {
        MLog.info(TAG, "queryPKJoinTeam")
        val req = TeamPKProtocol.PTeamPkJoinTeamReq()
        req.extendInfo["isNewRaceMod"] = "1"
        sendEntRequest(req)
    }

    override fun queryPKLeaveTeam() {
        MLog.info(TAG, "queryPKLeaveTeam")
        sendEntRequest(TeamPKProtocol.PTeamPkLeaveTeamReq())
    }

    override fun reqInviteFriend(type: Int, toUid: Long) {
        MLog.info(
            TAG,
            "reqInviteFriend type: " + type + ", toUid:" + toUid
        )
        // type and toUid are passed through unchanged. reqRefuseFriend below reuses this same
        // request type with a fixed type value.
        val req = TeamPKProtocol.PTeamPkInviteFriendReq()
        req.type = Uint32.toUInt(type)
        req.toUid = Uint32.toUInt(toUid)
        sendEntRequest(req)
    }

    override fun reqRefuseFriend(toUid: Long) {
        MLog.info(TAG, "reqRefuseFriend, toUid:$toUid")
        // A refusal is the invite request with type 2 plus autoReject = "1". Its reply arrives
        // through the invite-friend response branch of onProtocolSuccess.
        val req = TeamPKProtocol.PTeamPkInviteFriendReq()
        req.type = Uint32.toUInt(2)
        req.toUid = Uint32.toUInt(toUid)
        req.extendInfo["autoReject"] = "1"

        sendEntRequest(req)
    }

    override fun reqContinueInvite(mode: Int, type: Int, gameId: String, seatId: Int) {
        // Fire-and-forget version of the continue-invite request. Any reply is not returned to the
        // caller; continueInviteReq below sends the same fields and returns the response as a
        // Flowable.
        val req = TeamPKProtocol.PTeamPkContinueInviteReq()
        req.mode = Uint32.toUInt(mode)
        req.type = Uint32.toUInt(type)
        req.gameId = gameId
        req.seatId = Uint32.toUInt(seatId)
        MLog.info(TAG, "reqContinueInvite, req:$req")
        sendEntRequest(req)
    }

    override fun continueInviteReq(
        mode: Int,
        type: Int,
        gameId: String,
        seatId: Int
    ): Flowable<TeamPKProtocol.PTeamPkContinueInviteRsp> {
        val req = TeamPKProtocol.PTeamPkContinueInviteReq()
        req.mode = Uint32.toUInt(mode)
        req.type = Uint32(type)
        req.gameId = gameId
        req.seatId = Uint32(seatId)
        MLog.info(TAG, "continueInviteReq, req:$req")
        return sendEntRequest(TeamPKProtocol.PTeamPkContinueInviteRsp::class.java, req)
    }

    override fun reqPKSignUp() {
        MLog.info(TAG, "reqPKSignUp")
        sendEntRequest(TeamPKProtocol.PTeamPkSignUpReq())
    }

    /**
     * Returns true only if the uid matches an anchor in the current general team cache. If the
     * cache has no anchors, or none matches, the result is false; for example, anchors with uids 5
     * and 7 give true for 7 and false for 8.
     */
    override fun isInTeam(uid: Long): Boolean {
        var teamInfo: TeamInfoNotify? = null
        if (mTeamInfoNotify != null
            && mTeamInfoNotify.anchors.isNotEmpty()
        ) {
            teamInfo = mTeamInfoNotify
        }
        if (teamInfo != null
            && teamInfo.anchors != null
            && teamInfo.anchors.isNotEmpty()
        ) {
            for (anchor in teamInfo.anchors) {
                if (anchor != null && anchor.uid == uid) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 好友模式加入队伍
     */
    override fun teamPkFriendModJoinTeamReq() {
        MLog.info(TAG, "teamPkFriendModJoinTeamReq")
        sendEntRequest(TeamPKProtocol.PTeamPkFriendModJoinTeamReq())
    }

    /**
     * 练习模式加入队伍
     */
    override fun teamPkPracticeModJoinTeamReq() {
        MLog.info(TAG, "teamPkPracticeModJoinTeamReq")
        // Practice mode reuses the friend-mode join request and differs only by pk_mod = "3".
        val req = TeamPKProtocol.PTeamPkFriendModJoinTeamReq()
        req.extendInfo["pk_mod"] = "3"
        sendEntRequest(req)
    }

    /**
     * 好友模式心跳报告
     */
    override fun teamPkFriendModHeartBeat(gameId: String) {
        MLog.info(TAG, "teamPkFriendModHeartBeat, gameId:$gameId")
        val req = TeamPKProtocol.PTeamPkFriendModHeartbeatReq()
        req.gameId = gameId
        sendEntRequest(req)
    }

    /**
     * 好友模式开启pk
     */
    override fun teamPkFriendModStartPkReq(): Flowable<TeamPKProtocol.PTeamPkFriendModStartPkRsp> {
        MLog.info(TAG, "teamPkFriendModStartPkReq")
        return sendEntRequest(TeamPKProtocol.PTeamPkFriendModStartPkRsp::class.java, TeamPKProtocol.PTeamPkFriendModStartPkReq())
    }

    /**
     * 练习模式开启匹配
     */
    override fun teamPkPracticeModStartMatchReq(): Flowable<TeamPKProtocol.PTeamPkFriendModStartPkRsp> {
        MLog.info(TAG, "teamPkPracticeModStartMatchReq")
        // Practice matching sends the friend-mode start request tagged pk_mod = "3", and its
        // response is read as the friend-mode start response type.
        val req = TeamPKProtocol.PTeamPkFriendModStartPkReq()
        req.extendInfo["pk_mod"] = "3"
        return sendEntRequest(TeamPKProtocol.PTeamPkFriendModStartPkRsp::class.java, req)
    }

    /**
     * 好友模式 & 练习模式退出队伍
     */
    override fun teamPkLeaveTeamByModReq(pkMod: String) {
        // The pkMod string goes into extendInfo unchanged, so the caller decides which mode's team
        // is left.
        MLog.info(TAG, "teamPkLeaveTeamByModReq, pkMod=%s", pkMod)
        val req = TeamPKProtocol.PTeamPkFriendModLeaveTeamReq()
        req.extendInfo["pk_mod"] = pkMod
        sendEntRequest(req)
    }

    /**
     * 好友模式邀请好友
     */
    override fun teamPkFriendModInviteReq(
        type: Int,
        toUid: Long,
        gameId: String,
        seatId: Int
    ): Flowable<TeamPKProtocol.PTeamPkFriendModInviteRsp> {
        // The friend-mode invite and the practice-mode invite build identical requests except for
        // pk_mod, which is "2" here and "3" below.
        val req = TeamPKProtocol.PTeamPkFriendModInviteReq()
        req.type = Uint32(type)
        req.toUid = Uint32(toUid)
        req.gameId = gameId
        req.seatId = Uint32(seatId)
        req.extendInfo["pk_mod"] = "2"
        MLog.info(TAG, "teamPkFriendModInviteReq, req:$req")
        return sendEntRequest(TeamPKProtocol.PTeamPkFriendModInviteRsp::class.java, req)
    }

    /**
     * 练习模式邀请好友
     */
    override fun teamPkPracticeModInviteReq(
        type: Int,
        toUid: Long,
        gameId: String,
        seatId: Int
    ): Flowable<TeamPKProtocol.PTeamPkFriendModInviteRsp> {
        val req = TeamPKProtocol.PTeamPkFriendModInviteReq()
        req.type = Uint32(type)
        req.toUid = Uint32(toUid)
        req.gameId = gameId
        req.seatId = Uint32(seatId)
        req.extendInfo["pk_mod"] = "3"
        MLog.info(TAG, "teamPkPracticeModInviteReq, req:$req")
        return sendEntRequest(TeamPKProtocol.PTeamPkFriendModInviteRsp::class.java, req)
    }

    override val friendModTeamPkInfo: FriendModTeamInfoNotify
        get() = mFriendModTeamInfoNotify

    override val practiceModTeamPkInfo: PracticeModTeamInfoNotify
        get() = mPracticeModTeamInfoNotify

    override val modContinueInviteInfo: ModContinueInviteNotify
        get() = mModContinueInviteNotify

    override val pkResultTeamInfo: PkResultTeamInfoNotify
        get() = mPkResultTeamInfoNotify

    /**
     * Same membership scan as isInTeam, but over the friend-mode team cache.
     */
    override fun isInFriendModTeam(uid: Long): Boolean {
        var teamInfo: FriendModTeamInfoNotify? = null
        if (mFriendModTeamInfoNotify != null
            && mFriendModTeamInfoNotify.anchors.isNotEmpty()
        ) {
            teamInfo = mFriendModTeamInfoNotify
        }
        if (teamInfo != null
            && teamInfo.anchors != null
            && teamInfo.anchors.isNotEmpty()
        ) {
            for (anchor in teamInfo.anchors) {
                if (anchor != null && anchor.uid == uid) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Same membership scan, over the practice-mode team cache.
     */
    override fun isInPracticeModTeam(uid: Long): Boolean {
        var teamInfo: PracticeModTeamInfoNotify? = null
        if (mPracticeModTeamInfoNotify != null
            && mPracticeModTeamInfoNotify.anchors.isNotEmpty()
        ) {
            teamInfo = mPracticeModTeamInfoNotify
        }
        if (teamInfo != null
            && teamInfo.anchors != null
            && teamInfo.anchors.isNotEmpty()
        ) {
            for (anchor in teamInfo.anchors) {
                if (anchor != null && anchor.uid == uid) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Replaces all six caches and stops any AR effect. Because each fresh cache becomes the new
     * staleness baseline, broadcasts arriving afterwards are compared against the new objects.
     */
    override fun clear() {
        mTeamPKNotify = TeamPKNotify()
        mTeamInfoNotify = TeamInfoNotify()
        mFriendModTeamInfoNotify = FriendModTeamInfoNotify()
        mPracticeModTeamInfoNotify = PracticeModTeamInfoNotify()
        mModContinueInviteNotify = ModContinueInviteNotify()
        mPkResultTeamInfoNotify = PkResultTeamInfoNotify()
        mArController.stopPlayAr()
    }

    /**
     * Property initializers and init run in declaration order, so TAG, the caches, the playable
     * flags and the binder field are set before the init block registers this core for messages.
     */
    private val TAG = "[151-团战PK-TeamPKCoreImpl]"

    /**
     * Latest accepted state for each message family. These are replaced rather than cleared, so a
     * reference obtained from an accessor before resetData or clear keeps pointing at the old
     * object.
     */
    private var mTeamPKNotify = TeamPKNotify()
    private var mTeamInfoNotify = TeamInfoNotify()
    private var mFriendModTeamInfoNotify = FriendModTeamInfoNotify()
    private var mPracticeModTeamInfoNotify = PracticeModTeamInfoNotify()
    private var mModContinueInviteNotify = ModContinueInviteNotify()
    private var mPkResultTeamInfoNotify = PkResultTeamInfoNotify()

    /**
     * isPlayable gates all protocol handling; hasGetPlayable records that the plugin center has
     * already been asked.
     */
    private var isPlayable = true
    private var hasGetPlayable = false
    /**
     * Holds the generated binder so that unbinding and rebinding use the same instance.
     */
    private var mEventBinder: `TeamPKCoreImpl$$EventBinder`? = null

    /**
     * Registers the team PK protocol classes, binds bus events so onProtocolSuccess starts
     * receiving messages, and registers this core with ProtosMapper under the team PK max type.
     */
    init {
        TeamPKProtocol.registerProtocol()
        onEventBind()
        ProtosMapper.registerAbstractCore(TeamPKProtocol.MsgMaxType.MSG_MAX_TYPE_TEAMPK.toLong(), this)
    }

    /**
     * Created on first use, by an AR effect message or by clear(). Calling clear() before any AR
     * message therefore builds a controller just to stop it.
     */
    private val mArController : ArController by lazy { ArController() }

    /**
     * The binder is created only once; later calls rebind that same instance to this core.
     */
    override fun onEventBind() {
        super.onEventBind()
        if (mEventBinder == null) {
            mEventBinder = `TeamPKCoreImpl$$EventBinder`()
        }
        mEventBinder?.bindEvent(this)
    }

    /**
     * The binder field is kept after unbinding, so a later onEventBind reuses it instead of
     * creating a new one.
     */
    override fun onEventUnBind() {
        super.onEventUnBind()
        mEventBinder?.unBindEvent()
    }
}
