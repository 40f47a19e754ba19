/*
 * Shows a floating radar badge with a sign-up countdown, and closes the team PK plugin if no game
 * notice follows the countdown. Team-info events drive it: onTeamPKNotify copies phase, state and
 * signupEndTime from the core, then adds or refreshes the badge through addRadar and updateView,
 * or removes it. updateView starts a one-second countdown that redraws the title, arms
 * startProtect at one second left and removes the badge after zero. Team-PK events set isStartGame
 * through onChannelPKNotify, which keeps the armed resetPkShowStatus from closing the plugin.
 * dispose undoes all of this, and onEventBind and onEventUnBind attach and detach the event
 * binder.
 */
package com.yy.mobile.plugin.pluginteampk.component.coontroller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.duowan.mobile.livebasebiz.plugincenter.data.PluginViewParams;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.RxBus;
import com.yy.mobile.liveapi.actnative.IActNativeApi;
import com.yy.mobile.plugin.pluginteampk.ChannelPkDisPatcher;
import com.yy.mobile.plugin.pluginteampk.R;
import com.yy.mobile.plugin.pluginteampk.TeamPkHiido;
import com.yy.mobile.plugin.pluginteampk.component.manager.DialogManger.DIALOG_ACTION;
import com.yy.mobile.plugin.pluginteampk.core.ITeamPKCore;
import com.yy.mobile.plugin.pluginteampk.core.model.TeamInfoNotify;
import com.yy.mobile.plugin.pluginteampk.core.model.TeamPKNotify;
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnDialogShow_EventArgs;
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnTeamInfoNotify_EventArgs;
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnTeamPKNotify_EventArgs;
import com.yy.mobile.plugin.pluginteampk.utils.PluginUtils;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yymobile.core.ICoreManagerBase;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RadarController extends BasicController {
    private static final String TAG = "[151-团战PK-RadarController]";
    private TextView title;
    private TextView subTitle;


    private View radarView;
    /**
     * phase and state are copied from the latest team info; phase 1 with state 1, 2 or 3 keeps the
     * badge shown, and state picks the subtitle text.
     */
    private int phase = 0;
    private int state = 0;
    /**
     * Seconds the countdown starts from, kept as the raw string from the extend info; the default
     * "0" fails isTimeVaild, so no badge shows before the first notice.
     */
    private String signupEndTime = "0";
    public Disposable countDownDisposable;
    /**
     * Key used both to open and to close the badge in the native layer, so addRadar and
     * removeRadar must pass the same value.
     */
    public static final String TAG_TEAMPK_RADAR = "TAG_TEAMPK_RADAR";
    /**
     * Set by onChannelPKNotify once a valid game notice arrives and cleared only in dispose; while
     * true, startProtect arms nothing and a pending resetPkShowStatus does nothing.
     */
    private boolean isStartGame = false;

    /**
     * Posted on the controller's handler by startProtect; it reads isStartGame when it runs, not
     * when posted, so a game notice arriving during the delay still prevents the close.
     */
    private Runnable resetPkShowStatus = new Runnable() {
        @Override
        public void run() {
            if (!isStartGame) {
                MLog.info(TAG, "[xyj][run][报名过程中，未收到游戏通知，重置玩法] 大概率后台丢包或者发生RxJavaError");
                PluginUtils.closeTeamPkPlugin();
            }
        }
    };
    private EventBinder mEventBinder;

    public RadarController(FragmentActivity context, SafeDispatchHandler handler) {
        super(context, handler);
    }


    @Override
    public void dispose() {

        // Everything this controller started is undone here: the game flag, the badge, the
        // countdown ticks and the pending plugin close, before the base class disposes.
        isStartGame = false;
        removeRadar();
        stopCountDown();
        stopProtect();
        super.dispose();
    }

    @BusEvent
    void onTeamPKNotify(TeamPK_OnTeamInfoNotify_EventArgs eventArgs) {

        // The event's own arguments are not read; the current team info is fetched from the core,
        // so the badge follows the core's latest state.
        TeamInfoNotify teamInfo = ICoreManagerBase.getCore(ITeamPKCore.class).getTeamInfo();
        Map<String, String> extendInfo = teamInfo.getExtendInfo();
        phase = teamInfo.getPhase();
        state = teamInfo.getState();
        signupEndTime = StringUtils.objectToString(extendInfo.get("signupEndTime"));

        // Both checks are needed: for example phase 1, state 2 and signupEndTime "90" adds or
        // refreshes the badge, while state 0 or signupEndTime "0" removes it.
        if (isTimeVaild() && isInCountDownState()) {
            // This listener is attached only when addRadar creates the view; on later notices the
            // new listener is not used.
            addRadar(getMContext(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击统计事件
                    TeamPkHiido.INSTANCE.post("0008");
                    RxBus.getDefault().post(new TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.PKNORMAL_SHOW, null));//打开报名的结果界面
                }
            });
        } else {
            removeRadar();
        }

    }

    /**
     * True only for phase 1 with state 1, 2 or 3, the same three states updateView has subtitle
     * text for.
     */
    private boolean isInCountDownState() {
        return phase == 1 && (state == 1 || state == 2 || state == 3);
    }

    /**
     * 是否时间间隔有效
     */
    private boolean isTimeVaild() {
        // A positive parsed value is required; the default "0" and any non-positive value count as
        // invalid.
        if (!FP.empty(signupEndTime)) {
            long countDown = StringUtils.safeParseLong(signupEndTime);
            if (countDown > 0) {
                return true;
            }
        }
        return false;
    }

    @BusEvent
    public void onChannelPKNotify(TeamPK_OnTeamPKNotify_EventArgs eventArgs) {
        // As in onTeamPKNotify, the event payload is ignored and the core's current PK info is
        // read.
        TeamPKNotify pkNotifyInfo = ICoreManagerBase.getCore(ITeamPKCore.class).getPkInfo();
        if (pkNotifyInfo == null) {
            MLog.info(TAG, "[xyj][OnTeamPKNotify][数据空]");
            return;
        }
        // Only a zero result counts as a started game; any other value leaves isStartGame false,
        // so a pending protection run can still close the plugin.
        if (pkNotifyInfo.getResult() != 0) {
            MLog.info(TAG, "[xyj][OnTeamPKNotify][结果失败]");
            return;
        }
        if (ChannelPkDisPatcher.getInstance() == null) {
            MLog.info(TAG, "[xyj][onChannelPKNotify][分发器空]");
            return;
        }
        // Once set, startProtect returns early and resetPkShowStatus skips the close until dispose
        // clears the flag.
        isStartGame = true;
    }


    /**
     * 游戏保护，如果收到了倒计时通知，但是没有收到比赛通知，就重置玩法
     */
    public void startProtect(int time) {
        //比赛已经开始了，就不需要进行保护了
        if (isStartGame) {
            return;
        }
        // Without a handler no protection is armed, so this path never closes the plugin.
        if (getMHandler() != null) {
            // Removing first keeps at most one pending run, so each call restarts the delay
            // instead of stacking closes; startProtect(1), as called from the countdown, fires
            // after 1 × 1000 + 7000 = 8000 ms.
            getMHandler().removeCallbacks(resetPkShowStatus);
            //在倒计时之外再留7秒余量
            getMHandler().postDelayed(resetPkShowStatus, time * 1000 + 7000);
            MLog.info(TAG, "[xyj][resetPkShowStatus][开启报名倒计时保护机制]");
        }
    }

    public void stopProtect() {
        if (getMHandler() != null) {
            getMHandler().removeCallbacks(resetPkShowStatus);
        }
    }

    /**
     * 添加雷达
     */
    public void addRadar(Context context, View.OnClickListener onClickListener) {

        // Returns early when isActivityValid() returns false, so no view is inflated in that case.
        if (!isActivityValid()) {
            return;
        }
        // The view is created and registered with startActNative once per showing. Later notices
        // only refresh the subtitle and countdown.
        if (radarView == null) {
            MLog.info(TAG, "[xyj][addRadar][添加雷达成功]");
            radarView = LayoutInflater.from(context).inflate(R.layout.rader_view, null, false);
            radarView.setOnClickListener(onClickListener);
            title = radarView.findViewById(R.id.radar_title);
            subTitle = radarView.findViewById(R.id.radar_subtitle);
            // The 75 × 83 dp size is converted to pixels and handed to startActNative together
            // with the view.
            int width = ScreenUtil.getInstance().dip2px(75);
            int height = ScreenUtil.getInstance().dip2px(83);

            PluginViewParams params = new PluginViewParams();
            params.porrait = new PluginViewParams.ViewParamsconfig(
                    width, height, 0, 0, ScreenUtil.getInstance().dip2px(2), ScreenUtil.getInstance().dip2px(54),
                    false, false, true, true);
            params.lanscape = params.porrait;
            CoreApiManager.getInstance().getApi(IActNativeApi.class).startActNative(TAG_TEAMPK_RADAR, radarView, width, height, 1001);
        }
        // Runs on every call, including the first, so the subtitle and countdown use the state
        // just copied by onTeamPKNotify.
        updateView();
    }

    public void updateView() {
        if (radarView == null) {
            return;
        }

        // Any other state leaves the previous subtitle text in place.
        if (state == 1) {
            subTitle.setText("组队中");
        } else if (state == 2) {
            subTitle.setText("匹配中");
        } else if (state == 3) {
            subTitle.setText("已报名");
        }

        // While a countdown is running startCountDown ignores the call, so a changed signupEndTime
        // does not restart the clock.
        if (!FP.empty(signupEndTime)) {
            startCountDown(StringUtils.safeParseLong(signupEndTime));
        }
    }


    public void startCountDown(final long countDown) {
        // Keeps a single ticking subscription; a new one starts only after the last is disposed,
        // by stopCountDown or by its own dispose at -2.
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            return;
        }

        // interval emits 0, 1, 2 … one second apart, the first after one second, and map turns
        // each into seconds left; with countDown 3 the ticks are 3, 2, 1, 0, -1, -2.
        Observable.interval(1, TimeUnit.SECONDS)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long elapsedSeconds) throws Exception {
                        return countDown - elapsedSeconds;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Saved before any tick arrives, so the guard above and stopCountDown can
                        // see the subscription at once.
                        countDownDisposable = d;
                    }

                    @Override
                    public void onNext(Long secondsLeft) {
                        MLog.info(TAG, "[xyj][onNext][比赛开始倒计时]" + secondsLeft);
                        // At one second left the plugin-close protection is armed for 1 s + 7 s,
                        // giving the game notice eight seconds to arrive.
                        if (secondsLeft == 1) {
                            startProtect(1);
                        }
                        if (secondsLeft >= 0) {
                            // For example 3725 seconds formats as 01:02:05; hours are not wrapped,
                            // so 100 hours shows as 100:00:00.
                            String time = String.format(Locale.getDefault(), "%02d:%02d:%02d", secondsLeft / 3600, ((secondsLeft / 60) % 60), (secondsLeft % 60));
                            title.setText(time);
                        } else if (secondsLeft == -1) {
                            MLog.info(TAG, "[xyj][onNext][比赛开始倒计时结束]");
                            // The badge is removed one tick after 00:00:00 was shown; the
                            // subscription keeps running for one more tick.
                            removeRadar();
                        } else if (secondsLeft < -1) {
                            // The next tick, -2, ends the subscription, so startCountDown can
                            // start a new countdown afterwards.
                            countDownDisposable.dispose();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void stopCountDown() {
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
    }

    /**
     * 移除雷达
     */
    public void removeRadar() {
        MLog.info(TAG, "[xyj][removeRadar][移除雷达成功]");
        if (radarView != null) {
            radarView.clearAnimation();
            // Dropped with the badge, so a later addRadar shows a new one through startActNative.
            radarView = null;
        }
        // closeActNative is called even when radarView is null.
        CoreApiManager.getInstance().getApi(IActNativeApi.class).closeActNative(TAG_TEAMPK_RADAR);
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created on the first bind and reused, so repeated bind and unbind cycles
        // go through one instance.
        if (mEventBinder == null) {
            mEventBinder = new RadarController$$EventBinder();
        }
        mEventBinder.bindEvent(this);

    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        // Guarded because onEventUnBind can run before any onEventBind, while mEventBinder is
        // still null.
        if (mEventBinder != null) {
            mEventBinder.unBindEvent();
        }
    }
}
