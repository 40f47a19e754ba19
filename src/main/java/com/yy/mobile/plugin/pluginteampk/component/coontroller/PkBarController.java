/*
 * Drives the team PK bar and the anchor's cross-channel link from PK notifications, either from
 * the bus or from updateState. Each notification reads the current PK info from ITeamPKCore. Based
 * on plugin state, game state and phase, it either closes the plugin, shows the bye round, or
 * applies the PK background, starts the cross link, publishes per-position video rects and moves
 * the bar through its start, going and end phases. Delayed runnables on the component's handler do
 * three jobs: a protect timer resets everything if no newer notification reschedules it, a
 * one-shot reload fires after the countdown, and a one-second retry reloads until the component
 * appears. The isCrossPre and isCrossLiving flags keep the prepare and start calls to once per
 * session. dispose cancels the runnables and clears the flags.
 */
package com.yy.mobile.plugin.pluginteampk.component.coontroller;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;

import com.duowan.mobile.entlive.events.IPKClient_onTeamPKStart_EventArgs;
import com.duowan.mobile.entlive.events.IPKClient_onTeamPKStop_EventArgs;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.RxBus;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.liveapi.revenue.OnUpdateLeftTopActWebContainerOffset_EventArgs;
import com.yy.mobile.liveapi.teampk.ITeamPkVideoRectCore;
import com.yy.mobile.plugin.pluginteampk.ChannelPkDisPatcher;
import com.yy.mobile.plugin.pluginteampk.R;
import com.yy.mobile.plugin.pluginteampk.component.PkBarComponent;
import com.yy.mobile.plugin.pluginteampk.core.ITeamPKCore;
import com.yy.mobile.plugin.pluginteampk.core.model.TeamPKNotify;
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnTeamPKNotify_EventArgs;
import com.yy.mobile.plugin.pluginteampk.live.ITeamPkLiveCore;
import com.yy.mobile.plugin.pluginteampk.live.entity.PositionInfo;
import com.yy.mobile.plugin.pluginteampk.utils.PluginUtils;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.liveinfo.biz.teampk.TeamVideoRect;
import com.yy.mobile.ui.utils.DimensUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.basechannel.IChannelLinkCore;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.mobilelive.IMobileLiveCore;
import com.yymobile.liveapi.uniformconfig.ILiveRoomBgApi;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 团战PK玩法界面状态的总控。
 */
public class PkBarController extends BasicController implements Disposable {

    private static final String TAG = "[151-团战PK-PkBarController]";

    /**
     * Shows the bar, and its handler hosts every delayed runnable here. Only repeatReqLoad checks
     * it for null.
     */
    private PkBarComponent mPkBarComponent;

    /**
     * 是否进行跨频连麦
     */
    private boolean isCrossLiving = false;
    /**
     * Set when the prepare call is made so later notifications skip it. onCrossLiveFinish does not
     * reset it; only dispose does.
     */
    private boolean isCrossPre = false;

    /**
     * Refreshed in onCrossLivePrepare and onCrossLiveStart. The update and finish checks use
     * whatever value was last stored.
     */
    private boolean mIsAnchor = false;
    /**
     * Keys are positions 0 to 5. updateSubVideoRect pairs key i with the anchor at index i.
     */
    private SparseArray<Rect> mVideoRects = new SparseArray<Rect>();

    private Context mContext;

    public PkBarController(PkBarComponent pkBarComponent , FragmentActivity context, SafeDispatchHandler handler) {
        super(context, handler);
        mContext = context;
        mPkBarComponent = pkBarComponent;
        mIsAnchor = CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive();
        // Rects are filled immediately so they exist before the first notification.
        updateVideoRects();
    }

    /**
     * 计算各麦位的视频画面区域：上方左右两个大画面（0、3），
     * 下方从左到右四个小画面（1、2、5、4）
     */
    private void updateVideoRects() {
        int width = ScreenUtil.getInstance().getWidthPixels();
        // Example with a width of 1080: the big side is 540 and the small side is 270, so r0 spans
        // x 0 to 540 and y from top to top+540. The small row spans y top+540 to top+810.
        int bigVideoSize = width / 2;
        int smallVideoSize = width / 4;
        int top = (int) getMContext().getResources().getDimension(R.dimen.main_zone_top_margin);
        Rect r0 = new Rect(0, top, bigVideoSize, top + bigVideoSize);
        mVideoRects.put(0, r0);
        Rect r1 = new Rect(0, r0.bottom, smallVideoSize, r0.bottom + smallVideoSize);
        mVideoRects.put(1, r1);
        Rect r2 = new Rect(r1.right, r1.top, r1.right + smallVideoSize, r1.bottom);
        mVideoRects.put(2, r2);
        Rect r3 = new Rect(r0.right, top, r0.right + bigVideoSize, r0.bottom);
        mVideoRects.put(3, r3);
        Rect r4 = new Rect(r2.right, r2.top, r2.right + smallVideoSize,  r2.bottom);
        // The rect named r4 (x 540 to 810) is stored under key 5, and r5 (x 810 to 1080) under key
        // 4. This gives the left-to-right key order 1, 2, 5, 4.
        mVideoRects.put(5, r4);
        Rect r5 = new Rect(r4.right, r4.top, r4.right + smallVideoSize, r4.bottom);
        mVideoRects.put(4, r5);
    }


    public void updateState() {
        // The handler reads its state from ITeamPKCore rather than from the event, so an empty
        // event is enough to re-apply the current state.
        onChannelPKNotify(new TeamPK_OnTeamPKNotify_EventArgs());
    }

    private Runnable resetPkShowStatus = new Runnable() {
        @Override
        public void run() {
            // Runs only when the protect timer expires, meaning no notification with a countdown
            // has rescheduled it in time.
            MLog.info(TAG, "[xyj][run][游戏玩法中，重置玩法] 大概率后台丢包或者发生RxJavaError");
            //只要进行了清状态就要检查跨频的问题
            PkBarController.this.onCrossLiveFinish();

            //当倒计时结束，该玩法没加载的情况下，也需要释放gamePK相关的资源
            PluginUtils.closeTeamPkPlugin();
        }
    };

    @BusEvent
    public void onChannelPKNotify(TeamPK_OnTeamPKNotify_EventArgs eventArgs) {
        MLog.info(TAG, "[xyj][OnTeamPKNotify][游戏更新UI]");
        // The incoming event carries nothing that is used here; all state comes from the core.
        TeamPKNotify info = ICoreManagerBase.getCore(ITeamPKCore.class).getPkInfo();
        ChannelInfo channelInfo = CoreFactory.getCore(IChannelLinkCore.class)
                .getCurrentChannelInfo();
        if (info == null) {
            MLog.info(TAG, "[xyj][OnTeamPKNotify][数据空]");
            return;
        }
        long topid = channelInfo.topSid;
        long subid = channelInfo.subSid;
        int state = info.getState();
        int plugin_state = info.getPluginState();
        int phase = info.getPhase();
        int result = info.getResult();
        int ltime = info.getLtime();

        // A non-zero result leaves the UI, the timers and the cross link untouched.
        if (result != 0) {
            MLog.info(TAG, "[xyj][OnTeamPKNotify][结果失败]");
            return;
        }
        if (ChannelPkDisPatcher.getInstance() == null) {
            MLog.info(TAG, "[xyj][onChannelPKNotify][分发器空]");
            return;
        }

        // Plugin states other than 0 and 1 are ignored.
        switch (plugin_state) {
            //关闭玩法
            case 0:
                //关闭之前关闭跨频
                onCrossLiveFinish();
                //关闭玩法插件
                PluginUtils.closeTeamPkPlugin();
                break;
            case 1:
                if (state == 0) {
                    // State 0 with any pk_mod other than 1 changes nothing.
                    if (info.getPk_mod() == 1) {//轮空
                        //处理轮空、
                        MLog.info(TAG, "[xyj][onChannelPKNotify][轮空处理]");
                        resetLiveRoomBg();
                        onCrossLiveFinish();
                        mPkBarComponent.onPkEmpty();
                        startProtect(ltime);
                    }
                } else if (state == 2 || state == 3 || state == 4) {//游戏PK
                    setLiveRoomBg();
                    onCrossLivePrepare();
                    onCrossLiveStart();
                    updateSubVideoRect(info.getAnchorsInfo());
                    //收到这个通知但是没有加载组件的情况，重新加载组件
                    if (!mPkBarComponent.isHaveLoadCompnoent()) {
                        MLog.info(TAG, "[xyj][onChannelPKNotify][通知直播间添加组件]onTeamPKStart");
                        RxBus.getDefault().post(new IPKClient_onTeamPKStart_EventArgs());
                        addRepeatReqLoad();
                        onCrossLiveUpdate();
                        RxBus.getDefault().post(new OnUpdateLeftTopActWebContainerOffset_EventArgs(0, DimensUtils.dip2pixel(mContext, 
                                        mIsAnchor ? 55.0f : 47.0f)));
                    } else {
                        // Each phase branch restarts the protect timer with the latest ltime. A
                        // phase outside 1 to 8 updates neither the bar nor the timer.
                        if (phase == 1) {//准备
                            mPkBarComponent.onPkStart();
                            startProtect(ltime);
                            onCrossLiveUpdate();
                        } else if (phase >= 2 && phase <= 7) {//进行中
                            mPkBarComponent.onPkGoing(phase);
                            startProtect(ltime);
                            onCrossLiveUpdate();
                        } else if (phase == 8) {//结算
                            mPkBarComponent.onPkEnd();
                            startProtect(ltime);
                            onCrossLiveUpdate();
                        }
                    }

                }
                break;
        }
    }


    // 采用团战的背景
    private void setLiveRoomBg() {
        ILiveRoomBgApi api = CoreApiManager.getInstance().getApi(ILiveRoomBgApi.class);
        api.setLiveRoomBg(1, false);
    }

    // 恢复原来的背景
    private void resetLiveRoomBg() {
        ILiveRoomBgApi api = CoreApiManager.getInstance().getApi(ILiveRoomBgApi.class);
        api.reset();
    }

    /**
     * 跨频准备，仅主播可用
     */
    private void onCrossLivePrepare() {
        mIsAnchor = CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive();
        MLog.info(TAG, "onCrossLivePrepare, isAnchor:" + mIsAnchor + " isCrossPre:" + isCrossPre);
        // Because only dispose clears isCrossPre, prepare is sent at most once per session, even
        // across several finish calls.
        if (mIsAnchor && !isCrossPre) {
            isCrossPre = true;
            CoreFactory.getCore(ITeamPkLiveCore.class).onTeamPkPrepare();
        }
    }

    /**
     * 仅主播可以进行跨频，条件是上麦了。
     */
    private void onCrossLiveStart() {
        mIsAnchor = CoreFactory.getCore(IMobileLiveCore.class).isLoginUserMobileLive();
        MLog.info(TAG, "onCrossLiveStart, isAnchor:" + mIsAnchor + " isCrossLiving:" + isCrossLiving);
        // The link starts only if the logged-in uid is among the anchors. Otherwise isCrossLiving
        // stays false and the next game notification tries again.
        if (mIsAnchor && !isCrossLiving) {
            //判断是否已经上麦了
            List<TeamPKNotify.Anchor> aList = CoreFactory.getCore(ITeamPKCore.class).getPkInfo().getAnchorsInfo();
            for (TeamPKNotify.Anchor anchor : aList) {
                if (anchor.getUid() == LoginUtil.getUid()) {
                    isCrossLiving = true;
                    break;
                }
            }
            if (isCrossLiving) {
                MLog.info(TAG, "call onTeamPKStart");
                CoreFactory.getCore(ITeamPkLiveCore.class).onTeamPKStart(makePositionList());
            }
        }
    }

    private List<PositionInfo> makePositionList() {
        List<PositionInfo> plist = new ArrayList<>();
        List<TeamPKNotify.Anchor> aList = CoreFactory.getCore(ITeamPKCore.class).getPkInfo().getAnchorsInfo();
        for (int i=0; i<aList.size(); i++) {
            TeamPKNotify.Anchor anchor = aList.get(i);
            //过滤掉已经退出的主播
            if (!anchor.getHasQuit()) {
                PositionInfo positionInfo = anchor.toPositionInfo();
                // The mapping is indexed by position in the full anchor list, so skipping a quit
                // anchor does not shift the others. If index 2 has quit, index 3 still gets
                // mapping entry 3.
                positionInfo.setPos(ITeamPKCore.Companion.getPOSITION_MAPPING().get(i));
                plist.add(positionInfo);
            }
        }
        return plist;
    }

    /**
     * 仅主播且正在跨频时，更新各麦位的位置
     */
    private void onCrossLiveUpdate() {
        // Uses the role last stored by prepare or start, without querying it again.
        if (mIsAnchor && isCrossLiving) {
            CoreFactory.getCore(ITeamPkLiveCore.class).updatePosition(makePositionList());
        }
    }

    /**
     * 仅主播可以进行跨频，流程结束的时候
     */
    private void onCrossLiveFinish() {
        MLog.info(TAG, "onCrossLiveFinish");
        if (mIsAnchor && isCrossLiving) {
            MLog.info(TAG, "call onTeamPKFinish");
            CoreFactory.getCore(ITeamPkLiveCore.class).onTeamPKFinish();
            //无论跨频成功或者失败都要结束
            isCrossLiving = false;
        }
    }

    private void updateSubVideoRect(List<TeamPKNotify.Anchor> anchors) {
        // Recomputed on every call because dispose clears the map.
        updateVideoRects();
        List<TeamVideoRect> subVideoRectList = new ArrayList<>();
        //先考虑能保持数组的对应
        if (mVideoRects.size() >= anchors.size()) {
            for (int i=0; i<anchors.size(); i++) {
                Rect r = mVideoRects.get(i);
                if (null != r) {
                    TeamVideoRect subVideoRect = new TeamVideoRect(anchors.get(i).getUid(), r.left, r.top, r.right, r.bottom);
                    subVideoRectList.add(subVideoRect);
                }
            }
        }
        CoreFactory.getCore(ITeamPkVideoRectCore.class).setSubVideoRect(subVideoRectList);
    }

    /**
     * time is in seconds. For 30, the one-shot reload runs at 35 s and the reset at 40 s. With no
     * handler, nothing is scheduled.
     */
    public void startProtect(int time) {
        //启动一个延时倒计时，当超过该事件还没有收到消息的情况下，关闭玩法
        if (mPkBarComponent.getHandler() != null) {
            addRepeatReqLoadOnce(time);
            // Removing before posting keeps at most one reset pending, so each notification pushes
            // the deadline back.
            mPkBarComponent.getHandler().removeCallbacks(resetPkShowStatus);
            //倒计时结束后多预留10s的缓冲时间
            mPkBarComponent.getHandler().postDelayed(resetPkShowStatus, time * 1000 + 10000);
            MLog.info(TAG, "[xyj][resetPkShowStatus][开启游戏倒计时保护机制]");
        }
    }

    private void addRepeatReqLoad() {
        if (mPkBarComponent.getHandler() != null) {
            // The first retry runs after one second. Removing first avoids stacking duplicate
            // retry chains.
            mPkBarComponent.getHandler().removeCallbacks(repeatReqLoad);
            mPkBarComponent.getHandler().postDelayed(repeatReqLoad, 1000);
        }
    }

    /**
     * 倒计时结束后额外多请求一次数据
     */
    private void addRepeatReqLoadOnce(int ltime) {
        if (mPkBarComponent.getHandler() != null) {
            mPkBarComponent.getHandler().removeCallbacks(repeatReqLoadOnce);
            //比倒计时结束多预留五秒
            mPkBarComponent.getHandler().postDelayed(repeatReqLoadOnce, ltime * 1000 + 5000);
            MLog.info(TAG, "[xyj][resetPkShowStatus][开启游戏一次轮询保护]");
        }
    }

    private Runnable repeatReqLoad = new Runnable() {
        @Override
        public void run() {
            if (mPkBarComponent == null) {
                MLog.info(TAG, "[xyj][run][重新请求失败]组件未加载成功");
                return;
            }
            int stata = CoreFactory.getCore(ITeamPKCore.class).getPkInfo().getState();
            // The retry stops as soon as the component is loaded or the state leaves 2 to 4.
            boolean isNeedReq = !mPkBarComponent.isHaveLoadCompnoent() && (stata == 2 || stata == 3 || stata == 4);
            MLog.info(TAG, "[xyj][run][是否重新请求数据]isNeedReq=" + isNeedReq + "state=" + stata);
            if (isNeedReq) {
                reqTeamPKLoad();
                if (mPkBarComponent.getHandler() != null) {
                    // Reschedules itself every second while reloads are still needed.
                    mPkBarComponent.getHandler().postDelayed(this, 1000);
                }
            }
        }
    };


    private Runnable repeatReqLoadOnce = new Runnable() {
        @Override
        public void run() {
            // Asks the core once for fresh PK data after the countdown has passed.
            reqTeamPKLoad();
        }
    };
    private EventBinder mEventBinder;

    @Override
    public void dispose() {
        super.dispose();
        MLog.info(TAG, "[xyj][dispose][销毁]");
        // The bar is removed and the stop event is posted before the timers are cancelled and the
        // link is ended.
        if (mPkBarComponent.isHaveLoadCompnoent()) {
            mPkBarComponent.removePkBar();
        }
        RxBus.getDefault().post(new IPKClient_onTeamPKStop_EventArgs());
        if (mPkBarComponent.getHandler() != null) {
            // Cancelling all three runnables ensures none fires against a torn-down component.
            mPkBarComponent.getHandler().removeCallbacks(resetPkShowStatus);
            mPkBarComponent.getHandler().removeCallbacks(repeatReqLoad);
            mPkBarComponent.getHandler().removeCallbacks(repeatReqLoadOnce);
        }
        //界面销毁 ，关闭跨频
        onCrossLiveFinish();
        // Resetting both flags allows a later session to prepare and start the link again.
        isCrossLiving = false;
        isCrossPre = false;
        mVideoRects.clear();
        // Puts the left-top container offset back to 0dp, undoing the shift made when the
        // component was requested.
        RxBus.getDefault().post(new OnUpdateLeftTopActWebContainerOffset_EventArgs(0, DimensUtils.dip2pixel(mContext, 0.0f)));
    }

    @Override
    public boolean isDisposed() {
        // Always returns false, whatever dispose has done.
        return false;
    }
    public void reqTeamPKLoad() {
        ICoreManagerBase.getCore(ITeamPKCore.class).reqTeamPkLoad();
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and reused. Its own compareAndSet stops a repeated bind from
        // subscribing twice.
        if(mEventBinder == null) {this.mEventBinder = new PkBarController$$EventBinder();}
        mEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        // Safe to call before any bind, because the binder is checked for null.
        if(mEventBinder != null) {mEventBinder.unBindEvent();}
    }
}
