/*
 * Runs an anchor's stream forwarding for a team PK session. Start and position-update events find
 * the logged-in user's entry in the seat list and turn its position into a big or small
 * LiveBizType and a seat index stored in TeamPkContract; other participants' channels are then
 * added to or removed from forwarding through StreamPublisherManager. If video is not publishing
 * yet, the start list is cached and replayed from onPublishSuccess. getLiveConfigType has to run
 * before any stream parameters are built, because generateBuzMap reads the seat index it sets.
 * Finish and release drop back to no position and stop all forwarding.
 */
package com.yy.mobile.plugin.pluginteampk.live.anchor

import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.pluginteampk.live.entity.PositionInfo
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.BuzInfo
import com.yy.mobile.startlive.api.anchor.DefaultPublisherEventHandler
import com.yy.mobile.startlive.api.anchor.LiveBizType
import com.yy.mobile.startlive.api.anchor.LiveBizTypeHolder
import com.yy.mobile.startlive.api.manager.StreamPublisherManager
import com.yy.mobile.ui.teampk.TeamPkContract
import com.yy.mobile.util.FP
import com.yy.mobile.util.log.MLog
import tv.athena.live.api.LiveConfigSwitchCallback
import tv.athena.live.api.entity.ChannelNum
import tv.athena.live.api.stream.param.ForwardStreamParam
import tv.athena.live.api.stream.param.PublishStreamParam
import tv.athena.live.streamanagerchor.Publisher.VideoState
import tv.athena.live.streamanagerchor.bean.LiveConfig

class AnchorPreviewController : DefaultPublisherEventHandler() {

    /**
     * Holds a start list that arrived before video was publishing; it is cleared once
     * onPublishSuccess replays it.
     */
    private var mCachedPosInfoList: MutableList<PositionInfo>? = null

    /**
     * Null means no PK or the local user is not in the list; the config callback reads it to
     * choose a gear.
     */
    var currentLiveType: LiveBizType? = null

    /**
     * -1 means no seat; getLiveConfigType overwrites it as a side effect.
     */
    var anchorPos: Int = -1
        set(value) {
            MLog.info(TAG, "set anchorPos:$value")
            field = value
        }

    init {
        // Registration is what lets onPublishSuccess receive publish events.
        StreamPublisherManager.getInstance().addPublisherEventHandler(this)
        // publisherEventHandler should be removed in release
    }

    fun queryTeamPkConfig() {
    }

    /**
     * Returns the pos of the first entry matching the logged-in uid, or -1 for an empty list or no
     * match; unlike getLiveConfigType it leaves anchorPos alone.
     */
    fun findAnchorPos(posInfoList: List<PositionInfo>): Int {
        posInfoList.forEach {
            if (it.uid == LoginUtil.getUid()) {
                return it.pos
            }
        }
        return -1
    }

    /**
     * 开始连麦，视频未开播时先缓存位置信息
     *
     * @param posInfoList 连麦开始时的位置信息
     */
    fun onTeamPKStart(posInfoList: List<PositionInfo>) {
        // Computed before the publish check, so the caching path still sets anchorPos, the seat
        // index and the non-null type that onPublishSuccess requires.
        currentLiveType = getLiveConfigType(posInfoList)
        if (StreamPublisherManager.getInstance().videoState != VideoState.Publishing) {
            MLog.info(TAG, "has not publish video, cache posInfoList, wait publish success")
            mCachedPosInfoList = posInfoList.toMutableList()
            return
        }
        MLog.info(TAG, "onTeamPKStart: liveType:${currentLiveType}")
        // A null type (local user absent) forwards nothing.
        currentLiveType?.let { liveType ->
            LiveBizTypeHolder.getInstance().liveBizType = liveType

            // The anchor's own entry is filtered out, so only other participants' channels are
            // forwarded.
            val transLianMaiList = makeTransLianMaiInfoList(posInfoList)
            StreamPublisherManager.getInstance().startForwardChannels(transLianMaiList)
        }
    }

    override fun onPublishSuccess(streamType: Int) {
        super.onPublishSuccess(streamType)
        val cachedPosInfoList = mCachedPosInfoList
        // 2: video stream
        if (2 == streamType && cachedPosInfoList != null) {
            // With an empty cache or a null type, the cache is kept rather than replayed.
            if (cachedPosInfoList.isNotEmpty() && null != currentLiveType) {
                MLog.info(TAG, "video publish success, onTeamPKStart")
                onTeamPKStart(ArrayList(cachedPosInfoList))
                mCachedPosInfoList = null
            }
        }
    }

    /**
     * 结束连麦，主要恢复主播状态
     */
    fun onTeamPKFinish() {
        // Read before the reset only so the log shows the type being left.
        val liveType = LiveBizTypeHolder.getInstance().liveBizType
        currentLiveType = null
        anchorPos = -1
        MLog.info(TAG, "onTeamPKFinish: liveType:${liveType}")
        LiveBizTypeHolder.getInstance().liveBizType = LiveBizType.NORMAL_LIVE
        StreamPublisherManager.getInstance().stopAllForwardChannels()
    }

    fun release() {
        MLog.info(TAG, "release called")
        currentLiveType = null
        anchorPos = -1

        StreamPublisherManager.getInstance().stopAllForwardChannels()
        // publisherEventHandler should be removed in release
    }

    fun onTeamPKPositionUpdate(posInfoList: List<PositionInfo>,
                               lastPosMap: Map<Long, PositionInfo>) {
        // Captured before getLiveConfigType overwrites anchorPos, so the log and the seat-change
        // check compare old with new; e.g. moving from pos 3 to pos 0 changes anchorPos and the
        // type from TEAM_PK_SMALL to TEAM_PK_BIG.
        val oldAnchorPos = anchorPos
        val newAnchorLiveConfigType = getLiveConfigType(posInfoList)
        MLog.info(TAG, "onTeamPKPositionUpdate: type from:${currentLiveType} to:${newAnchorLiveConfigType}, " +
                "anchor pos from:$oldAnchorPos to $anchorPos")
        // pk完成，恢复单主播状态
        if (newAnchorLiveConfigType == null) {
            currentLiveType = newAnchorLiveConfigType
            onTeamPKFinish()
            return
        }

        // 主播位置发生变化，切换配置
        if (oldAnchorPos != anchorPos) {
            currentLiveType = newAnchorLiveConfigType
            LiveBizTypeHolder.getInstance().liveBizType = newAnchorLiveConfigType
            // A seat change restarts video publishing with the new type's config.
            switchConfig(newAnchorLiveConfigType)
        }

        // Keyed by uid; for duplicate uids the later entry wins.
        val newPosMap = mutableMapOf<Long, PositionInfo>().apply {
            posInfoList.forEach {
                this[it.uid] = it
            }
        }
        var shouldMeDownSeat = false
        val downSeats = mutableListOf<PositionInfo>()
        // A uid present last time but missing now has left its seat.
        lastPosMap.forEach { (uid, posInfo) ->
            if (!newPosMap.containsKey(uid)) {
                if (uid == LoginUtil.getUid()) {
                    shouldMeDownSeat = true
                }
                downSeats.add(posInfo)
            }
        }
        MLog.info(TAG, "onTeamPKPositionUpdate: shouldMeDownSeat:$shouldMeDownSeat, downSeats:$downSeats")
        if (!FP.empty(downSeats)) {
            // If the local user left, the whole PK is ended rather than stopping single channels.
            if (shouldMeDownSeat) {
                onTeamPKFinish()
                return
            }

            val stopTransLainMaiList = makeTransLianMaiInfoList(downSeats)
            // The anchor never appears in this list, so only other departed users' channels are
            // stopped.
            stopTransLainMaiList.channelNum?.let {
                StreamPublisherManager.getInstance().stopForwardChannels(it)
            }
        }
        // Newcomers are uids absent from the previous map, excluding the local user.
        val upSeatPosList = mutableListOf<PositionInfo>().apply {
            newPosMap.forEach { (uid, posInfo) ->
                if (!lastPosMap.containsKey(uid) && uid != LoginUtil.getUid()) {
                    add(posInfo)
                }
            }
        }
        if (!FP.empty(upSeatPosList)) {
            MLog.info(TAG, "onTeamPKPositionUpdate: upSeatPosList:$upSeatPosList")
            val startTransLianMaiList = makeTransLianMaiInfoList(upSeatPosList)
            StreamPublisherManager.getInstance().startForwardChannels(startTransLianMaiList)
        }
    }

    /**
     * Besides returning the type, this sets anchorPos and the contract seat index. Positions 0 and
     * 1 give TEAM_PK_BIG and any other gives TEAM_PK_SMALL; e.g. pos 4 gives TEAM_PK_SMALL and
     * seat 6.
     */
    private fun getLiveConfigType(posInfoList: List<PositionInfo>): LiveBizType? {
        posInfoList.forEach {
            if (it.uid == LoginUtil.getUid()) {
                MLog.info(TAG, "getLiveConfigType: anchor posInfo:$it, anchorPos:$anchorPos")

                anchorPos = it.pos
                updateAnchorPosForBuzInfo(anchorPos)

                return when(it.pos) {
                    0, 1 -> LiveBizType.TEAM_PK_BIG
                    else -> LiveBizType.TEAM_PK_SMALL
                }
            }
        }
        return null
    }

    private fun updateAnchorPosForBuzInfo(sdkPos: Int) {
        val buzInfoSeatIdx = POS_BUZ_SEAT_MAP[sdkPos]
        MLog.info(TAG, "updateAnchorPosForBuzInfo: sdkPos:$sdkPos, buzInfoSeatIdx:$buzInfoSeatIdx")
        // A position outside the map's keys 0 to 5 leaves mySeatIdx at its previous value.
        if (buzInfoSeatIdx != null) {
            TeamPkContract.mySeatIdx = buzInfoSeatIdx
        }
    }

    /**
     * The forward type is always TEAM_PK_SMALL, whatever the anchor's own type; each call creates
     * a new callback and a new buz map.
     */
    private fun makeTransLianMaiInfoList(posInfoList: List<PositionInfo>): ForwardStreamParam {
        val param = ForwardStreamParam()

        val channelNumList = mutableListOf<ChannelNum>().apply {
            posInfoList.forEach {
                if (it.uid != LoginUtil.getUid()) {
                    add(ChannelNum(it.sid.toString(), it.ssid.toString()))
                }
            }
        }

        param.apply {
            type = LiveBizType.TEAM_PK_SMALL.type
            channelNum = channelNumList
            liveConfigSwitchCallback = TeamPkLiveConfigSwitchCallbackImpl()
            extraMap = generateBuzMap()
        }
        return param
    }

    private fun switchConfig(liveBizType: LiveBizType) {
        MLog.info(TAG, "switchConfig called, liveBizType = $liveBizType")
        val param = PublishStreamParam()
        param.apply {
            // Publishes with isFirstMic set and the new type's config, using the same callback and
            // buz map as forwarding.
            isFirstMic = true
            type = liveBizType.type
            liveConfigSwitchCallback = TeamPkLiveConfigSwitchCallbackImpl()
            extraMap = generateBuzMap()
        }
        StreamPublisherManager.getInstance().startVideoPublish(param)
    }

    inner class TeamPkLiveConfigSwitchCallbackImpl : LiveConfigSwitchCallback {
        /**
         * Picks gear 1 for small and gear 2 for big; returns null when the type is null or no
         * config has that gear.
         */
        override fun getLiveConfig(liveConfigs: MutableList<out LiveConfig>): LiveConfig? {
            MLog.info(TAG, "getLiveConfig called, currentLiveType = $currentLiveType, liveConfigs = $liveConfigs")
            return when (currentLiveType) {
                LiveBizType.TEAM_PK_SMALL -> liveConfigs.find {  it.gear == 1 }
                LiveBizType.TEAM_PK_BIG -> liveConfigs.find { it.gear == 2 }
                else -> null
            }
        }
    }

    private fun generateBuzMap(): Map<String, Any> {
        val buzInfo = BuzInfo(LiveBizType.TEAM_PK_BIG.type)

        val seatIdx = TeamPkContract.mySeatIdx
        // Seat values from POS_BUZ_SEAT_MAP run from 1 to 6, so any value of 0 or less is logged
        // and left out of the map.
        if (seatIdx > 0) {
            buzInfo.seat = seatIdx
        } else {
            MLog.error("TeamPkLiveController", "[bug] getBuzInfo: invalid seatIdx:%d", seatIdx)
        }

        return buzInfo.generateBuzInfoMap()
    }

    companion object {
        const val TAG = "AnchorPreviewController"
        const val TEAM_PK_LIAN_MAI_TYPE = 91

        /**
         * Maps SDK position to business seat index, e.g. position 1 becomes seat 4 and position 4
         * becomes seat 6.
         */
        val POS_BUZ_SEAT_MAP = mutableMapOf(0 to 1, 1 to 4, 2 to 2, 3 to 3, 4 to 6, 5 to 5)
    }

}
