/*
 * Tracks the anchor side of a team PK session and its cached seat list. Starting a session
 * installs a seat-aware anchor video component, posts the template-switch and feature-component
 * events, caches the seats by uid and hands them to AnchorPreviewController. updatePosition
 * compares new seats with that cache and, only when something differs, passes the new list and the
 * old map to the video component and controller before replacing the cache. Finishing, release and
 * the live-stopped bus event each clear the started flag in TeamPkContract, drop the video
 * component and empty the cache.
 */
package com.yy.mobile.plugin.pluginteampk.live

import android.content.res.Resources
import com.duowan.mobile.basemedia.utils.AnchorAudienceFunctionChangeEventArgs
import com.duowan.mobile.basemedia.utils.AnchorAudienceFunctionConst
import com.duowan.mobile.livebasebiz.publicmessage.ICommonScreenCore
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EmptyEventCompat
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.liveapi.teampk.AnchorUpdatePositionEvent
import com.yy.mobile.liveapi.teampk.ChangeToTeamPKTemplateArgs
import com.yy.mobile.plugin.main.events.IMobileLiveClient_mobileLiveStopped_EventArgs
import com.yy.mobile.plugin.pluginteampk.live.anchor.AnchorPreviewController
import com.yy.mobile.plugin.pluginteampk.live.entity.PositionInfo
import com.yy.mobile.plugin.pluginteampk.live.ui.TeamPkAnchorVideoComponent
import com.yy.mobile.startlive.api.anchor.LiveBizType
import com.yy.mobile.startlive.api.anchor.LiveBizTypeHolder
import com.yy.mobile.ui.teampk.TeamPkContract
import com.yy.mobile.util.FP
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import com.yy.mobile.sniper.BusEventErrorHandler

/**
 * desc: Team Pk 模块对外封装提供的接口实现
 */
@DartsRegister(dependent = ITeamPkLiveCore::class)
class TeamPkLiveCoreImpl : EmptyEventCompat(), ITeamPkLiveCore {

    companion object {
        private const val TAG = "TeamPkLiveCoreImpl"
        private const val TEAM_PK = "TeamPk"
    }

    /**
     * The controller holds anchorPos; updatePosition reads it before and after a controller update
     * to detect an anchor move.
     */
    private val anchorController = AnchorPreviewController()

    //上次麦位信息
    private val lastPosInfoMap = mutableMapOf<Long, PositionInfo>()

    private var mEventBinder: EventBinder? = null

    /**
     * The margin is 96dp in pixels from the system density, e.g. density 3.0 gives 288. Binding
     * here lets the live-stopped event reach this object from construction on.
     */
    init {
        // 视频区域顶部边距 96dp
        TeamPkContract.setVideoMarginTopPx((96f * Resources.getSystem().displayMetrics.density).toInt())
        onEventBind()
    }

    class EventBinder : EventProxy<TeamPkLiveCoreImpl>() {

        override fun projectEventConsume(o: Any?) {
            // Events are dropped unless bindEvent has set the invoke flag.
            if (!invoke.get()) return
            if (o is IMobileLiveClient_mobileLiveStopped_EventArgs) {
                try {
                    target.onStopLive(o)
                } catch (throwable: Throwable) {
                    // Any Throwable from onStopLive goes to the error handler rather than out of
                    // the bus subscriber.
                    BusEventErrorHandler.handleThrow(target, "onStopLive", o, throwable)
                }
            }
        }

        override fun bindEvent(target: TeamPkLiveCoreImpl) {
            // compareAndSet stops repeated binds from registering a second subscription.
            if (invoke.compareAndSet(false, true)) {
                this.target = target
                mSniperDisposableList.add(RxBus.getDefault().register(IMobileLiveClient_mobileLiveStopped_EventArgs::class.java, true).subscribe(mProjectConsumer))
            }
        }
    }

    /**
     * 团战准备，查询团战配置
     */
    override fun onTeamPkPrepare() {
        MLog.info(TAG, "onTeamPkPrepare: ")
        anchorController.queryTeamPkConfig()
    }

    /**
     * 进入Team Pk模式，开启Team Pk配置
     */
    override fun onTeamPKStart(posInfoList: MutableList<PositionInfo>) {
        MLog.info(TAG, "onTeamPKStart: ${printPositionInfoList(posInfoList)}")

        // 设置主播视频组件
        TeamPkContract.setAnchorVideoComponent(TeamPkAnchorVideoComponent().apply { updateSeatIndex(posInfoList, emptyMap()) })
        // 切换到团战模板
        RxBus.getDefault().post(ChangeToTeamPKTemplateArgs(true, anchorController.findAnchorPos(posInfoList)))
        // The same business info is posted with 190 when starting and with 0 in onTeamPKFinish.
        val businessInfo = AnchorAudienceFunctionConst.BusinessInfo(
                TEAM_PK,
                "团战"
        )
        // 通知团战功能组件
        RxBus.getDefault().post(AnchorAudienceFunctionChangeEventArgs(businessInfo, 190))

        // 记录新麦位信息
        updatePosInfoMap(posInfoList)

        // The started flag is set once the component, events and cache are in place; the
        // controller is told last.
        TeamPkContract.setPKStarted(true)
        anchorController.onTeamPKStart(posInfoList)
    }

    /**
     * 结束team pk
     */
    override fun onTeamPKFinish() {
        MLog.info(TAG, "onTeamPKFinish")

        TeamPkContract.setPKStarted(false)

        // 删除组件
        val businessInfo = AnchorAudienceFunctionConst.BusinessInfo(
                TEAM_PK,
                "团战"
        )
        RxBus.getDefault().post(AnchorAudienceFunctionChangeEventArgs(businessInfo, 0))
        // The controller finishes first, so the template event below carries whatever anchorPos it
        // holds afterwards.
        anchorController.onTeamPKFinish()

        RxBus.getDefault().post(ChangeToTeamPKTemplateArgs(false, anchorController.anchorPos))
        // 清除主播视频组件
        TeamPkContract.setAnchorVideoComponent(null)
        // 清除缓存的麦位信息
        clearPosInfoMap()

        // 恢复娱乐公屏参数
        ICoreManagerBase.getCore(ICommonScreenCore::class.java).setVerticalParams("entertainment", null)
    }

    /**
     * Shared by release and onStopLive; unlike onTeamPKFinish it posts no events, releases the
     * controller and resets the live business type to NORMAL_LIVE.
     */
    private fun releaseInternal() {
        MLog.info(TAG, "releaseInternal called")
        TeamPkContract.setPKStarted(false)
        anchorController.release()
        TeamPkContract.setAnchorVideoComponent(null)
        LiveBizTypeHolder.getInstance().setLiveBizType(LiveBizType.NORMAL_LIVE)
        clearPosInfoMap()
    }

    override fun isPKStart(): Boolean {
        return TeamPkContract.isPKStarted()
    }

    /**
     * 主持人更新麦位
     */
    override fun updatePosition(posInfoList: MutableList<PositionInfo>) {
        // Nothing is updated or posted when every incoming seat matches the cache.
        if (hasPositionChanged(posInfoList)) {
            MLog.info(TAG, "updatePosition position changed")

            // 更新麦位信息
            val videoComponent = TeamPkContract.getAnchorVideoComponent() as? TeamPkAnchorVideoComponent
            // The old map must still hold the previous seats here, which is why updatePosInfoMap
            // runs only at the end.
            videoComponent?.updateSeatIndex(posInfoList, lastPosInfoMap)

            // 主播位置预览逻辑
            val oldPos = anchorController.anchorPos
            anchorController.onTeamPKPositionUpdate(posInfoList, lastPosInfoMap)
            val newPos = anchorController.anchorPos
            MLog.info(TAG, "updatePosition: anchor from:$oldPos to $newPos, ${printPositionInfoList(posInfoList)}")

            // AnchorUpdatePositionEvent is posted only when the controller's anchorPos changed.
            if (oldPos != newPos) {
                // 主播位置发生变化
                RxBus.getDefault().post(AnchorUpdatePositionEvent(anchorController.anchorPos))
            }

            updatePosInfoMap(posInfoList)

        } else {
            MLog.debug(TAG, "updatePosition do nothing")
        }
    }

    /**
     * Returns null when no seats are cached, otherwise a new list in map order, which is the order
     * uids first appeared in the last list.
     */
    override fun getPositionInfoList(): MutableList<PositionInfo>? {
        if (FP.empty(lastPosInfoMap)) {
            MLog.error(TAG, "getPositionInfoList: empty lastPosInfoMap")
            return null
        }

        val posInfoList = ArrayList<PositionInfo>(lastPosInfoMap.size)
        lastPosInfoMap.entries.forEach {
            posInfoList.add(it.value)
        }

        return posInfoList
    }

    /**
     * 麦位是否发生变化
     */
    private fun hasPositionChanged(posInfoList: MutableList<PositionInfo>): Boolean {
        // Only incoming entries are checked: with cache {1: pos 0, 2: pos 1}, the list [{uid 1,
        // pos 0}] returns false, and so does an empty list.
        posInfoList.forEach {
            if (!lastPosInfoMap.containsKey(it.uid)) {
                return true
            } else {
                val lastPosInfo = lastPosInfoMap[it.uid]
                if (lastPosInfo?.pos != it.pos) {
                    return true
                }
            }

        }

        return false
    }

    private fun printPositionInfoList(posInfoList: MutableList<PositionInfo>): String {
        if (FP.empty(posInfoList)) {
            return "empty"
        }

        // 512 is only the starting capacity; the builder grows for longer lists.
        val strBuilder = StringBuilder(512)
        strBuilder.append("posInfoList:")

        posInfoList.forEach {
            strBuilder.append(it).append(",\n")
        }

        return strBuilder.toString()
    }

    private fun updatePosInfoMap(posInfoList: MutableList<PositionInfo>) {
        // The map is rebuilt from the list; if a uid repeats, its last entry wins.
        lastPosInfoMap.clear()
        posInfoList.forEach {
            lastPosInfoMap[it.uid] = it
        }
        MLog.info(TAG, "updatePosInfoMap: lastPosInfoMap:$lastPosInfoMap")
    }

    private fun clearPosInfoMap() {
        MLog.info(TAG, "clearPosInfoMap: ")
        lastPosInfoMap.clear()
    }

    /**
     * Reached through EventBinder when the live stream stops.
     */
    @BusEvent
    fun onStopLive(event: IMobileLiveClient_mobileLiveStopped_EventArgs) {
        MLog.info(TAG, "onStopLive called")
        releaseInternal()
    }

    override fun release() {
        MLog.info(TAG, "release called")
        releaseInternal()
    }

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and reused on later binds.
        if (null == mEventBinder) {
            mEventBinder = EventBinder()
        }
        mEventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        mEventBinder?.unBindEvent()
    }

}
