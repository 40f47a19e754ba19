/*
 * Lazily created singleton that owns the team PK plugin's dialog and bar components. init
 * registers it as a core client, builds both components on one main-looper handler when given an
 * activity, and seeds the data center and drawable helper. unInit undoes each of those steps and
 * drops the components. Most public methods forward to a component only when it exists, so before
 * init or after unInit they do nothing. Its two bus handlers run unInit when the anchor stops live
 * or the user leaves the channel.
 */
package com.yy.mobile.plugin.pluginteampk;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.duowan.mobile.livebasebiz.event.IMobileLiveClient_onAnchorStopLiveResult_EventArgs;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EmptyEventCompat;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.plugin.pluginteampk.component.PkBarComponent;
import com.yy.mobile.plugin.pluginteampk.component.PkDialogComponent;
import com.yy.mobile.plugin.pluginteampk.component.coontroller.FloatViewController;
import com.yy.mobile.plugin.pluginteampk.utils.DrawableUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.ICoreManagerBase;

public class ChannelPkDisPatcher extends EmptyEventCompat {
    private static ChannelPkDisPatcher sInstance;

    private static final String TAG = "[151-团战PK-ChannelPkDisPatcher]";

    /**
     * Set true by init and false by unInit.
     */
    public boolean isInit = false;//团PK插件管理类是否初始化

    private PkDialogComponent mDialogComponent;
    private PkBarComponent mPkBarComponent;

    //插件启动
    public static final String PLUGINCNETER_PLUGIN_START = "PLUGINCNETER_PLUGIN_START";
    //插件关闭
    public static final String PLUGINCENTER_PLUGIN_CLOSE = "PLUGINCENTER_PLUGIN_CLOSE";
    //插件启动时，请求标识
    public static  final Long TASK_ID = 130l;

    public void init(FragmentActivity fragmentActivity) {
        MLog.info(TAG, "插件初始化");
        isInit = true;

        // Undone by the removeClient call in unInit.
        ICoreManagerBase.addClient(this);
        // Built on the main looper and shared by both components, so their posted work runs on the
        // UI thread.
        SafeDispatchHandler handler = new SafeDispatchHandler(Looper.getMainLooper());
        // With a null activity no components exist and the forwarding methods become no-ops, yet
        // the data center and drawable helper are still initialized.
        if (null != fragmentActivity) {
            mDialogComponent = new PkDialogComponent(fragmentActivity, handler);
            mPkBarComponent = new PkBarComponent(fragmentActivity, handler);
        }
        ChannelpkDataCenter.init();
        DrawableUtils.INSTANCE.onInit();
    }

    /**
     * The first call creates the instance; every later call returns that same object.
     */
    public static ChannelPkDisPatcher getInstance() {
        if (null == sInstance) {
            sInstance = new ChannelPkDisPatcher();
        }
        return sInstance;
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private ChannelPkDisPatcher() {
    }

    /**
     * 添加PK组件
     *
     * @param pkLayout
     */
    public void addPkComponent(ViewGroup pkLayout) {
        if (null != mPkBarComponent) {
            mPkBarComponent.addPkComponent(pkLayout);
        }
    }

    /**
     * 更新UI
     */
    public void updateUI() {
        if (null != mPkBarComponent) {
            mPkBarComponent.updateUI();
        }
    }

    /**
     * 插件销毁
     */
    public void unInit() {
        MLog.info(TAG, "插件销毁");
        isInit = false;

        ICoreManagerBase.removeClient(this);

        // Each component is disposed and then set to null, so later forwarding calls do nothing
        // and a second unInit skips both components.
        if (null != mDialogComponent) {
            mDialogComponent.dispose();
            mDialogComponent = null;
        }

        if (null != mPkBarComponent) {
            mPkBarComponent.dispose();
            mPkBarComponent = null;
        }
        // Resets the landscape flag to false and drops cached drawables, matching the setup calls
        // in init.
        ChannelpkDataCenter.clear();
        DrawableUtils.INSTANCE.clearDrawableCache();
    }

    /**
     * 请求团队PK布局信息
     */
    public void reqTeamPKLoad() {
        if (null != mPkBarComponent) {
            mPkBarComponent.reqTeamPKLoad();
        }
    }

    /**
     * 查询PK是否加入小队
     */
    public void queryPKJoinTeam() {
        if (null != mDialogComponent) {
            mDialogComponent.queryPKJoinTeam();
        }
    }

    /**
     * 组队雷达动画
     */
    public void addRadar(final Context context, View.OnClickListener onClickListener) {
        if (null != mDialogComponent) {
            mDialogComponent.getRaderController().addRadar(context, onClickListener);
        }
    }

    /**
     * 移除组队雷达动画
     */
    public void removeRadar() {
        if (null != mDialogComponent) {
            mDialogComponent.getRaderController().removeRadar();
        }
    }

    /**
     * Unlike the other forwarders there is no null check, so this needs init with a non-null
     * activity and no unInit since then.
     */
    public FloatViewController getFloatViewController() {
        return mDialogComponent.getFloatViewController();
    }

    @BusEvent
    public void onAnchorStopLiveResult(IMobileLiveClient_onAnchorStopLiveResult_EventArgs args) {
        unInit();
    }

    @BusEvent
    public void onLeaveChannel(IChannelLinkClient_leaveCurrentChannel_EventArgs args) {
        unInit();
    }

    private EventBinder mEventBinder;

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and reused across bind and unbind cycles.
        if (mEventBinder == null) {
            mEventBinder = new ChannelPkDisPatcher$$EventBinder();
        }
        mEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        // Skipped when onEventBind never ran, since no binder exists yet.
        if (mEventBinder != null) {
            mEventBinder.unBindEvent();
        }
    }
}
