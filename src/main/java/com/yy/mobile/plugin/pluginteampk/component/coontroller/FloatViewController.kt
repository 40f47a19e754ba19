/*
 * Shows a spinning radar icon through the plugin center API while a team PK practice match is
 * pending, and ends the match on success, failure or timeout. addFloatView binds the bus events
 * and adds the view. Status events then start a countdown or finish the match. Success, failure
 * and countdown expiry all call clear(), which unbinds events, removes the view and disposes the
 * countdown and the heartbeat. The heartbeat is started separately through startHeartBeat and runs
 * until clear(). A non-null floatView is the matching flag, while addSuccess records whether that
 * view is really attached to a window.
 */
package com.yy.mobile.plugin.pluginteampk.component.coontroller

import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import com.duowan.mobile.livebasebiz.plugincenter.data.PluginViewParams
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EmptyEventCompat
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.RxBus
import com.yy.mobile.memoryrecycle.drawablerecycle.DrawableUtil
import com.yy.mobile.plugin.pluginteampk.R
import com.yy.mobile.plugin.pluginteampk.component.manager.DialogManger.DIALOG_ACTION
import com.yy.mobile.plugin.pluginteampk.core.ITeamPKCore
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnDialogShow_EventArgs
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnPracticeModTeamInfoNotify_EventArgs
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnTeamInfoNotify_EventArgs
import com.yy.mobile.util.ScreenUtil
import com.yy.mobile.util.log.MLog
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yymobile.core.CoreFactory
import com.yymobile.core.ICoreManagerBase
import com.yymobile.liveapi.plugincenter.PluginCenterApi

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import org.jetbrains.anko.bundleOf

import tv.athena.util.toast.ToastUtil

/**
 * 处理PK匹配中浮窗相关的view操作
 */
class FloatViewController(private val context: FragmentActivity) : EmptyEventCompat() {

    /**
     * Non-null from addFloatView until removeFloatView, and isFloatMatching reads it as the
     * matching state.
     */
    private var floatView: ImageView? = null

    /**
     * Written only by the attach-state listener and by removeFloatView, so it is true only while
     * the current view sits in a window.
     */
    private var addSuccess: Boolean = false

    private var countDownDisposable: Disposable? = null

    private var beatDispose: Disposable? = null

    private var mEventBinder: EventBinder<FloatViewController>? = null

    fun isFloatMatching() = floatView != null

    fun addFloatView() {
        MLog.info(TAG, "addFloatView, curr: $floatView, pre addSuccess=$addSuccess")
        // A view that exists but is not attached is removed and added again. The recursive call
        // then takes the null branch. An attached view is left alone, so repeated calls add no
        // duplicate.
        if (floatView != null) {
            if (!addSuccess) {
                removeFloatView()
                addFloatView()
            }
        } else if (floatView == null) {
            // Binding happens before the view is built. The status events of a match can reach
            // this controller as soon as the icon is shown.
            onEventBind()
            val view = ImageView(context).apply {
                setImageDrawable(DrawableUtil.getDrawable(R.drawable.ic_matching_radar))
                setOnClickListener {
                    // Tapping the radar posts a request to show the practice PK dialog.
                    RxBus.getDefault().post(TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.PK_PRACTICE_SHOW, null))
                }
                addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        addSuccess = true
                        MLog.info(TAG, "onViewAttachedToWindow: $v")
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                        addSuccess = false
                        MLog.info(TAG, "onViewDetachedFromWindow: $v")
                    }

                })
            }
            floatView = view

            // The view is a 70dp square. The same config object is then reused for landscape.
            val viewDip = ScreenUtil.getInstance().dip2px(70)

            val params = PluginViewParams().apply {
                porrait = PluginViewParams.ViewParamsconfig(
                        viewDip,
                        viewDip,
                        0,
                        0,
                        ScreenUtil.getInstance().dip2px(2),
                        ScreenUtil.getInstance().dip2px(54),
                        false,
                        false,
                        true,
                        true)

            }
            params.lanscape = params.porrait

            // The view is registered under MATCHING_FLOAT_VIEW_TAG, the same key removeFloatView
            // uses to take it down.
            CoreApiManager.getInstance().getApi(PluginCenterApi::class.java).addView(MATCHING_FLOAT_VIEW_TAG, 30, view, params)

            // The animation is cleared before it starts, so rotations never stack on the same
            // view.
            floatView?.clearAnimation()
            floatView?.startAnimation(createRotateAnimation())
        }
    }

    fun removeFloatView() {
        MLog.info(TAG, "removeFloatView: $floatView")
        // The plugin center removal runs only when a view exists. Both fields are reset either
        // way, so the next add starts from a clean state.
        floatView?.run {
            clearAnimation()
            CoreApiManager.getInstance().getApi(PluginCenterApi::class.java).removeView(MATCHING_FLOAT_VIEW_TAG)
        }
        floatView = null
        addSuccess = false
    }

    private fun createRotateAnimation(): RotateAnimation {
        // Makes one full turn per second about the view centre, at constant speed, repeating until
        // clearAnimation.
        return RotateAnimation(0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            interpolator = LinearInterpolator()
            repeatCount = RotateAnimation.INFINITE
            duration = 1000
        }
    }

    @BusEvent
    fun onPracticeModTeamInfoNotify(e: TeamPK_OnPracticeModTeamInfoNotify_EventArgs) {
        // The event object itself is ignored, and the status is read from the core's current
        // practice info. Any status other than 1, 2 or 3 does nothing.
        val data = CoreFactory.getCore(ITeamPKCore::class.java).practiceModTeamPkInfo
        MLog.info(TAG, "onPracticeModTeamInfoNotify, matchStatus: ${data.matchStatus}")
        // 1: 匹配中, 2: 匹配失败, 3: 匹配成功
        when (data.matchStatus) {
            // leftTime is in seconds. For example, 30 schedules a failure 30 s later unless
            // another status arrives first.
            1 -> startCountDown(data.leftTime)
            2 -> onMatchFail()
            3 -> onMatchSuccess()
        }
    }

    @BusEvent
    fun onTeamPKNotify(e: TeamPK_OnTeamInfoNotify_EventArgs) {
        val teamInfo = ICoreManagerBase.getCore(ITeamPKCore::class.java).teamInfo
        MLog.info(TAG, "TeamPK_OnTeamInfoNotify_EventArgs, phase:%d", teamInfo.phase)
        // Any non-zero phase counts as a successful match.
        if (teamInfo.phase != 0) {
            onMatchSuccess()
        }
    }

    private fun startCountDown(timeLeft: Long) {
        // Each status-1 notification replaces the pending timer, which resets the deadline instead
        // of adding a second timer.
        stopCountDown()
        // The timeout is handled on the main thread, where onMatchFail shows toasts and removes
        // the view.
        countDownDisposable = Single.timer(timeLeft, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { _ ->
            MLog.info(TAG, "countDown timeout")
            onMatchFail()
        }
    }

    fun startHeartBeat() {
        // The previous heartbeat is disposed first, so at most one interval runs. The gameId is
        // captured once at start.
        beatDispose?.dispose()
        val info = CoreFactory.getCore(ITeamPKCore::class.java).practiceModTeamPkInfo
        val gameId = info.gameId
        // With an empty gameId or no frequency (an interval of 0 would fire without pause) no heartbeat
        // is started; errors from the interval are swallowed.
        if (gameId.isNotEmpty() && info.heartBeatFrequency > 0) {
            // The interval first fires after one full period. A frequency of 5 sends the heartbeat
            // at 5 s, 10 s and so on, on RxJava's computation scheduler.
            beatDispose = Observable.interval(info.heartBeatFrequency.toLong(), TimeUnit.SECONDS).subscribe({
                CoreFactory.getCore(ITeamPKCore::class.java).teamPkFriendModHeartBeat(gameId)
            }, {})
        }
    }

    private fun onMatchSuccess() {
        ToastUtil.showToast("成功匹配")
        // clear() runs before the hide event is posted, so the view, the timers and the event
        // binding are already gone when the dialog reacts.
        clear()
        RxBus.getDefault().post(TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.PK_PRACTICE_HIDE))
    }

    private fun onMatchFail() {
        ToastUtil.showToast("匹配失败")
        // Failure also asks the core to leave the team, passing "3" as given.
        clear()
        //mod离开接口
        ICoreManagerBase.getCore(ITeamPKCore::class.java).teamPkLeaveTeamByModReq("3")
        //打开组队pk,并关闭插件
        RxBus.getDefault().post(TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.PK_PRACTICE_HIDE, bundleOf("closePlugin" to true)))
    }

    private fun stopCountDown() {
        countDownDisposable?.dispose()
        countDownDisposable = null
    }

    private fun stopHeartBeat() {
        beatDispose?.dispose()
        beatDispose = null
    }

    /**
     * Unbinding comes first, so no further status event can restart the match. Every step checks
     * for null, so clear() may run more than once.
     */
    fun clear() {
        MLog.info(TAG, "clear")
        onEventUnBind()
        removeFloatView()
        stopCountDown()
        stopHeartBeat()
    }

    companion object {
        const val TAG = "[151-团战PK-FloatViewController]"
        const val MATCHING_FLOAT_VIEW_TAG = "TAG_TEAMPK_MATCHING_FLOAT_VIEW"
    }

    /**
     * The binder is created lazily and kept. Its bindEvent returns early when the binder is
     * already bound, so addFloatView can call this repeatedly.
     */
    override fun onEventBind() {
        super.onEventBind()
        if (mEventBinder == null) {
            mEventBinder = FloatViewControllerEventBinder()
        }
        mEventBinder?.bindEvent(this)
    }

    //解绑event
    override fun onEventUnBind() {
        // The binder instance survives unbinding and is reused by the next onEventBind.
        super.onEventUnBind()
        mEventBinder?.apply {
            unBindEvent()
        }
    }

}
