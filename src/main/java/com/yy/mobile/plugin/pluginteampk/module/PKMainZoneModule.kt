/*
 * Fills the team PK main zone tiles, one per anchor, from the current ITeamPKCore pkInfo. PK
 * start, going and end events repaint every tile, and the PK-empty state hides the root. A video
 * play status listener is registered when the view is created and removed in onDestroy. It updates
 * only the offline label of each tile whose anchor uid matches the changed stream. Clicking a tile
 * opens that anchor's personal info card.
 */
package com.yy.mobile.plugin.pluginteampk.module

import android.view.View
import androidx.fragment.app.DialogFragment
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.liveapi.user.personalinfocard.PersonalInfoCardBuilder
import com.yy.mobile.memoryrecycle.views.YYFrameLayout
import com.yy.mobile.plugin.pluginteampk.R
import com.yy.mobile.plugin.pluginteampk.core.ITeamPKCore
import com.yy.mobile.plugin.pluginteampk.core.model.TeamPKNotify
import com.yy.mobile.plugin.pluginteampk.module.base.LayoutModule
import com.yy.mobile.plugin.pluginteampk.widget.PKMainZoneView
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.playstatus.VideoPlayStatusEventHandler
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatusListener
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoPlayInfo
import com.yy.mobile.util.ScreenUtil
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.mobilelive.IMobileLiveCore

class PKMainZoneModule : LayoutModule() {

    private val TAG = "[151-团战PK-PKMainZoneModule]"

    override fun onViewAttach(): Int {
        return R.id.module_pk_zone
    }

    override fun onGetLayoutResId(): Int {
        return R.layout.module_team_pk_main_zone
    }

    private var mMainZone: PKMainZoneView? = null

    /**
     * Set only inside the delayed resize, to three quarters of the screen width; for example, 1080
     * px wide gives 810.
     */
    private var mZoneHeight = 0

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        mMainZone = view.findViewById(R.id.main_zone)
        updateMainZoneHeight()
        onUpdateView()
        // The listener is kept in a field so that onDestroy removes the same instance it added
        // here.
        VideoPlayStatusEventHandler.getInstance()
            .addVideoPlayStatusListener(mVideoPlayStatusListener)
        mMainZone?.setOnItemClickListener(object : PKMainZoneView.OnItemClickListener{

            // Holds the last card shown, so each click dismisses the previous card before opening
            // a new one.
            private var dialog: DialogFragment? = null

            override fun onItemClick(pos: Int, view: View) {
                val pkInfo = ICoreManagerBase.getCore(ITeamPKCore::class.java).pkInfo
                // Positions beyond the current anchor list are ignored, so clicking a tile with no
                // anchor data does nothing.
                if (pos < pkInfo.anchorsInfo.size) {
                    val anchor = pkInfo.anchorsInfo[pos]
                    dialog?.dismissAllowingStateLoss()
                    dialog = PersonalInfoCardBuilder(anchor.uid).withFragmentManager(fragmentManager).show()
                }
            }

        })
    }

    private fun updateMainZoneHeight() {
        // If the view has no handler yet, the safe call skips the resize entirely and it is not
        // retried.
        mMainZone?.handler?.postDelayed({
            mZoneHeight = (ScreenUtil.getInstance().widthPixels * 3.0f / 4.0f).toInt()
            // The parent frame is resized, not the zone view itself; if the parent is not a
            // YYFrameLayout, nothing changes.
            val zoneView = (mMainZone?.parent as? YYFrameLayout)
            zoneView?.layoutParams?.height = mZoneHeight
            zoneView?.requestLayout()
        }, 500)
    }

    override fun onPkEmpty() {
        // INVISIBLE keeps the module's layout space, whereas GONE would collapse it.
        mRootView.visibility = View.INVISIBLE
    }

    override fun onPkStart() {
        onUpdateView()
    }

    override fun onPkGoing(phase: Int) {
        onUpdateView()
    }

    override fun onPkEnd() {
        onUpdateView()
    }

    /**
     * Makes the root visible and rewrites every tile from the current pkInfo, so repeated calls
     * only repaint.
     */
    private fun onUpdateView() {
        val pkInfo = ICoreManagerBase.getCore(ITeamPKCore::class.java).pkInfo
        mRootView.visibility = View.VISIBLE
        pkInfo.anchorsInfo.forEachIndexed { index, anchor ->
            mMainZone?.run {
                setMvpVisible(index, anchor.isMvp)
                setItemNum(index, anchor.id, pkInfo.newState == 5)
                setItemName(index, anchor.nick)
                // Any anchor state other than 0 counts as ready.
                setItemIsReady(index, anchor.state != 0)
                setItemValue(index, anchor.num)
                setItemIdentity(index, anchor.identityUrl, anchor.identityTips)
                // The combo animation runs only for a positive addnum; zero or a negative value
                // leaves the value without animation.
                if (anchor.addnum > 0) {
                    setComoboValueWithAnim(index, anchor.addnum)
                }

                // The status is read before the uid check, so anchors with a uid of 0 or less
                // still get a status in the else branch.
                val videoPlayStatus = VideoPlayStatusEventHandler.getInstance()
                    .getVideoPlayStatus(anchor.uid)
                if (anchor.uid > 0){
                    MLog.debug(
                        TAG,"onUpdateView index:$index, uid:${anchor.uid}, status:$videoPlayStatus,name=${anchor.nick},hasQuit=${anchor.hasQuit}"
                    )
                    // When the logged-in user is live and is this anchor, the tile is never marked
                    // offline, whatever its quit flag or stream status.
                    if (CoreFactory.getCore(IMobileLiveCore::class.java).isLoginUserMobileLive
                        && LoginUtil.getUid() == anchor.uid){
                        //是登录用户视频流
                        setItemIsOffline(index,false,"")
                    }else{
                        setAnchorStatus(anchor,index,videoPlayStatus)
                    }
                }else{
                    MLog.warn(TAG,"uid = 0 : $anchor")
                    // Anchors without a valid uid still get their quit or offline label.
                    setAnchorStatus(anchor,index,videoPlayStatus)
                }
            }
        }
    }

    //设置主播离线状态
    private fun setAnchorStatus(anchor: TeamPKNotify.Anchor,index: Int,videoPlayStatus: VideoPlayStatus){
        //是否小组退出
        if (anchor.hasQuit){
            //显示已退出
            mMainZone?.setItemIsOffline(index,true,"已退出")
        }else{
            //显示视频流状态
            val isStopped = videoPlayStatus == VideoPlayStatus.STOP
            // Only STOP shows the offline text; every other status clears the label.
            val offlineTxt = if (isStopped) "离线中..." else ""
            mMainZone?.setItemIsOffline(index,isStopped,offlineTxt)
        }
    }

    /**
     * Applies the same logged-in-user rule as onUpdateView, but only to the tiles of the changed
     * stream.
     */
    private var mVideoPlayStatusListener: VideoPlayStatusListener = object : VideoPlayStatusListener {

        override fun onPlayStatusChanged(playInfo: VideoPlayInfo, videoPlayStatus: VideoPlayStatus) {
            // Events for a uid of 0 or less are dropped here, unlike onUpdateView, which still
            // labels such anchors.
            if (playInfo.uid > 0) {
                val pkInfo = ICoreManagerBase.getCore(ITeamPKCore::class.java).pkInfo
                if (pkInfo.anchorsInfo.isNotEmpty()) {
                    // The loop does not stop at the first match, so an anchor uid listed twice
                    // updates both tiles.
                    pkInfo.anchorsInfo.withIndex().forEach { (index, anchor) ->
                        if (anchor.uid == playInfo.uid) {
                            MLog.info(
                                TAG,"VideoPlayStatusListener index:$index, uid:${playInfo.uid}, status:$videoPlayStatus, name=${anchor.nick},hasQuit=${anchor.hasQuit}"
                            )
                            if (CoreFactory.getCore(IMobileLiveCore::class.java).isLoginUserMobileLive
                                && LoginUtil.getUid() == anchor.uid){
                                //是登录用户视频流
                                mMainZone?.setItemIsOffline(index,false,"")
                            }else{
                                setAnchorStatus(anchor,index,videoPlayStatus)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this removal, the handler would keep calling back into a destroyed module.
        VideoPlayStatusEventHandler.getInstance()
            .removeVideoPlayStatusListener(mVideoPlayStatusListener)
    }

}
