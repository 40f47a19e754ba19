/*
 * Drives the practice-mode team drawer: on view creation it lays out the content, binds the seat
 * views and the back and start clicks, then renders the team info held by ITeamPKCore. Each
 * TeamPK_OnPracticeModTeamInfoNotify event, delivered by the event binder between onEventBind and
 * onEventUnBind, re-renders from the core's latest info. onUpdateInfo fills the three seats,
 * toggles the owner's start button, runs or stops the matching countdown and restarts the
 * heartbeat when the game id changes. onDestroyView disposes the click streams, countdown and
 * heartbeat, then may hand the match to the float view.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import android.app.Dialog
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.pluginteampk.ChannelPkDisPatcher
import com.yy.mobile.plugin.pluginteampk.R
import com.yy.mobile.plugin.pluginteampk.component.manager.DialogManger.DIALOG_ACTION
import com.yy.mobile.plugin.pluginteampk.core.ITeamPKCore
import com.yy.mobile.plugin.pluginteampk.core.model.PracticeModTeamInfoNotify
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnDialogShow_EventArgs
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnPracticeModTeamInfoNotify_EventArgs
import com.yy.mobile.plugin.pluginteampk.utils.RankLevelUtils
import com.yy.mobile.plugin.pluginteampk.utils.TextUtils
import com.yy.mobile.plugin.pluginteampk.utils.ViewUtils
import com.yy.mobile.plugin.pluginteampk.widget.CircleCompatImageView
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.bundleOf
import tv.athena.util.FP

/**
 * 团战pk 练习模式 组队抽屉
 *
 * Shows the practice team's three seats; the owner starts matching, an empty seat invites a friend
 * (action 3, mode 3). While matchStatus is 1 it shows the matching countdown, and if it is hidden
 * while still matching, the matching float view and its heartbeat take over.
 */
class PKPracticeEntranceDialog : BasePopupComponent() {

    private val TAG = "[151-团战PK-PKPracticeEntranceDialog]"

    /**
     * Three fixed seats; mSeats[i] holds seat id i + 1.
     */
    private val mSeats = arrayOf(SeatHolder(), SeatHolder(), SeatHolder())

    private var mStartBtn: TextView? = null
    private var mMatchStatusTxv: TextView? = null

    /**
     * Holds the click and start-match subscriptions. clear() in onDestroyView disposes them but
     * keeps the container usable for a recreated view.
     */
    private val mCd = CompositeDisposable()
    private var mBeatDispose: Disposable? = null
    /**
     * The game id the heartbeat runs for. While it is empty, an info with an empty gameId starts
     * nothing, and the first non-empty id starts a beat.
     */
    private var mBeatGameId = ""
    private var mMatchCountDown: Disposable? = null

    /**
     * matchStatus 1 of the last update.
     */
    private var mIsMatching = false

    private var mEventBinder: EventBinder<PKPracticeEntranceDialog>? = null

    class SeatHolder {
        var avatarImg: CircleCompatImageView? = null
        var ownerTxv: TextView? = null
        var nameTxv: TextView? = null
        var levelImg: ImageView? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Neither outside touches nor cancel dismiss the drawer, so leaving always goes
            // through onBackClick's confirm.
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.let {
                it.setBackgroundDrawableResource(R.color.transparent)
                it.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                // Landscape: full-screen window with the content at the right edge; portrait: a
                // bottom sheet that wraps its content.
                if (this@PKPracticeEntranceDialog.requireContext().resources.configuration.orientation
                        == Configuration.ORIENTATION_LANDSCAPE) {
                    it.setGravity(Gravity.RIGHT or Gravity.BOTTOM)
                    // The window fills the screen here; updateLayout narrows the content view
                    // instead.
                    it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                } else {
                    it.setGravity(Gravity.BOTTOM)
                    it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                it.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
            // The back key acts like the back button: it asks whether to leave the team.
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Only ACTION_UP posts the confirm, so one press posts it once, while
                    // returning true also consumes the down event.
                    if (event.action == KeyEvent.ACTION_UP) {
                        onBackClick()
                    }
                    true
                } else {
                    false
                }
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_pk_practice_entrance, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateLayout(view)
        initView(view)
        // Renders the core's current info at once, without waiting for the next notify.
        onUpdateInfo(CoreFactory.getCore(ITeamPKCore::class.java).practiceModTeamPkInfo)
    }

    private fun updateLayout(view: View) {
        // In landscape the 415dp width and right alignment go on the content view, and the rule is
        // added only when it sits in a RelativeLayout; for example, density 2.0 gives 830 px.
        if (requireContext().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val contentView = view.findViewById<View>(R.id.team_pk_content)
            contentView.layoutParams?.let { params ->
                params.width = (415 * Resources.getSystem().displayMetrics.density).toInt()
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                (params as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            }
            contentView.requestLayout()
        }
    }

    private fun initView(view: View) {
        // The back arrow and the empty area both open the leave confirm.
        mCd.add(ViewUtils.clicks(view.findViewById(R.id.iv_pk_rank_back), 1000)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onBackClick() }, RxUtils.errorConsumer(TAG)))

        mCd.add(ViewUtils.clicks(view.findViewById(R.id.nav_empty_space), 1000)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onBackClick() }, RxUtils.errorConsumer(TAG)))

        mStartBtn = view.findViewById(R.id.btn_start)
        // Stays hidden until onUpdateInfo finds that the current user is owner and not matching.
        mStartBtn?.visibility = View.GONE
        mCd.add(ViewUtils.clicks(mStartBtn, 1000)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ startMatch() }, RxUtils.errorConsumer(TAG)))

        mMatchStatusTxv = view.findViewById(R.id.tv_match_status)

        mSeats[0].avatarImg = view.findViewById(R.id.user1_icon)
        mSeats[0].ownerTxv = view.findViewById(R.id.user1_owner)
        mSeats[0].nameTxv = view.findViewById(R.id.user1_name)
        mSeats[0].levelImg = view.findViewById(R.id.user1_level)

        mSeats[1].avatarImg = view.findViewById(R.id.user2_icon)
        mSeats[1].ownerTxv = view.findViewById(R.id.user2_owner)
        mSeats[1].nameTxv = view.findViewById(R.id.user2_name)
        mSeats[1].levelImg = view.findViewById(R.id.user2_level)

        mSeats[2].avatarImg = view.findViewById(R.id.user3_icon)
        mSeats[2].ownerTxv = view.findViewById(R.id.user3_owner)
        mSeats[2].nameTxv = view.findViewById(R.id.user3_name)
        mSeats[2].levelImg = view.findViewById(R.id.user3_level)
    }

    /**
     * Back button, empty space and back key: the leave confirm (action 10) for practice mode, told
     * whether a match is running.
     */
    private fun onBackClick() {
        RxBus.getDefault().post(TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.FRIENDMOD_LEVEANDMIXISCOMFIRE, bundleOf("pk_mod" to "3", "matching" to mIsMatching)))
    }

    /**
     * 房主开始匹配; a failed reply's message is shown as a toast.
     */
    private fun startMatch() {
        MLog.info(TAG, "startMatch")
        mCd.add(CoreFactory.getCore(ITeamPKCore::class.java).teamPkPracticeModStartMatchReq()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FriendModStartPkRspConsumer, RxUtils.errorConsumer(TAG)))
    }

    /**
     * 更新信息
     *
     * @param info 练习模式组队信息
     */
    private fun onUpdateInfo(info: PracticeModTeamInfoNotify) {
        MLog.info(TAG, "onUpdateInfo gameId:${info.gameId}, anchors:${info.anchors.size}, " +
                "matchStatus:${info.matchStatus}, leftTime:${info.leftTime}")
        // Keeps the previous flag so that a change from matching to status 3 can be detected
        // below.
        val wasMatching = mIsMatching
        mIsMatching = info.matchStatus == 1
        val myUid = LoginUtil.getUid()

        for (i in mSeats.indices) {
            val holder = mSeats[i]
            val seatId = i + 1
            // Seat ids are 1-based. An anchor with a seatId outside 1..3 is never shown, and with
            // duplicate seat ids the first match wins.
            val anchor = info.anchors.find { it.seatId == seatId }
            if (anchor != null) {
                // Clears the invite click and border left over if this seat was empty in an
                // earlier update.
                holder.avatarImg?.let { avatarImg ->
                    avatarImg.setOnClickListener(null)
                    avatarImg.setBorderWidth(0)
                    avatarImg.setBorderColor(0)
                    // An empty logo URL uses the default portrait, and Glide also falls back to it
                    // on a load error.
                    if (FP.empty(anchor.logoUrl)) {
                        avatarImg.setImageResource(R.drawable.default_portrait_140_140)
                    } else {
                        Glide.with(this)
                                .load(anchor.logoUrl)
                                .apply(RequestOptions().error(R.drawable.default_portrait_140_140))
                                .into(avatarImg)
                    }
                }
                // 房主标记
                holder.ownerTxv?.visibility = if (anchor.owner == "1") View.VISIBLE else View.GONE
                // A uid of 0 never matches, so no name is highlighted then.
                holder.nameTxv?.let { nameTxv ->
                    nameTxv.text = TextUtils.handleMaxText(anchor.nick, 6)
                    // The current user's name is yellow, the others white.
                    nameTxv.setTextColor(Color.parseColor(if (myUid != 0L && myUid == anchor.uid) "#FFDD00" else "#FFFFFF"))
                }
                holder.levelImg?.let { levelImg ->
                    levelImg.visibility = View.VISIBLE
                    levelImg.setImageResource(RankLevelUtils.getRankLevelResId(anchor.level))
                }
            } else { // 座位没人
                holder.ownerTxv?.visibility = View.GONE
                // INVISIBLE rather than GONE keeps the level image's space, so an empty seat takes
                // the same room as a filled one.
                holder.levelImg?.visibility = View.INVISIBLE
                holder.nameTxv?.let { nameTxv ->
                    nameTxv.text = "虚位以待"
                    nameTxv.setTextColor(Color.parseColor("#999999"))
                }
                holder.avatarImg?.let { avatarImg ->
                    avatarImg.setImageResource(R.drawable.ic_add)
                    avatarImg.setBorderColor(Color.parseColor("#4C4C4C"))
                    // The border is 1dp in pixels; for example, density 3.0 gives 3 px.
                    avatarImg.setBorderWidth((1 * Resources.getSystem().displayMetrics.density).toInt())
                    // 点击空座位邀请好友; no invites while matching.
                    avatarImg.setOnClickListener {
                        // mIsMatching is read at click time, not when the listener was set, so a
                        // seat that was empty before matching stops inviting once matching starts.
                        if (!mIsMatching) {
                            MLog.info(TAG, "click empty seat:$seatId gameId:${info.gameId}")
                            RxBus.getDefault().post(TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.INVITEDFRIEND, bundleOf("mode" to 3,
                                    "gameId" to info.gameId,
                                    "seatId" to seatId)))
                        }
                    }
                }
            }
        }

        // 房主可开始匹配
        val isOwner = info.anchors.any { myUid != 0L && it.uid == myUid && it.owner == "1" }
        // Ownership needs the logged-in uid on an anchor whose owner is "1". The owner sees the
        // button only while not matching; every other user never sees it.
        mStartBtn?.visibility = if (isOwner && !mIsMatching) View.VISIBLE else View.GONE

        if (mIsMatching) {
            // Restarted on every matching notify, so the shown seconds follow the latest leftTime.
            startMatchCountDown(info.leftTime)
        } else {
            stopMatchCountDown()
            // 匹配成功: the drawer goes once a match it was showing has succeeded.
            if (wasMatching && info.matchStatus == 3) {
                // Only a change from matching to status 3 hides the drawer; opening it on info
                // that is already status 3 does not.
                RxBus.getDefault().post(TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.PK_PRACTICE_HIDE, null))
            }
        }

        // The heartbeat restarts only when the game id changes, so repeated notifies for the same
        // game keep the running interval. An id that becomes empty just stops the old beat.
        if (info.gameId != mBeatGameId) {
            sendHeartBeat(info.gameId, info.heartBeatFrequency)
        }
    }

    /**
     * 匹配中倒计时; every matching notify restarts it from the latest leftTime.
     */
    private fun startMatchCountDown(leftTime: Long) {
        mMatchCountDown?.dispose()
        // A negative leftTime is clamped to 0. intervalRange emits 0..time at once and then every
        // second, so the text counts down from time to 0; for example, leftTime 5 shows 5s through
        // 0s over five seconds.
        val time = Math.max(leftTime, 0L)
        mMatchStatusTxv?.visibility = View.VISIBLE
        mMatchCountDown = Observable.intervalRange(0, time + 1, 0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe({
                    mMatchStatusTxv?.text = "匹配中 (${time - it}s)"
                }, RxUtils.errorConsumer(TAG))
    }

    private fun stopMatchCountDown() {
        mMatchCountDown?.dispose()
        // Null marks that no countdown is running.
        mMatchCountDown = null
        mMatchStatusTxv?.visibility = View.GONE
    }

    /**
     * 心跳, while the drawer is shown.
     */
    private fun sendHeartBeat(gameId: String, heartBeatFrequency: Int) {
        // The previous heartbeat is disposed first, so at most one runs.
        mBeatDispose?.dispose()
        mBeatDispose = null
        mBeatGameId = gameId
        // No beat starts for an empty id or a non-positive frequency, but the id is still
        // recorded, so later notifies with the same id do not retry.
        if (gameId.isNotEmpty() && heartBeatFrequency > 0) {
            MLog.debug(TAG, "sendHeartBeat gameId:$gameId, heartBeatFrequency:$heartBeatFrequency")
            // The first beat fires after one full period; for example, a frequency of 5 beats at
            // 5s, 10s, and so on.
            mBeatDispose = Observable.interval(heartBeatFrequency.toLong(), TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe(HeartBeatTickConsumer(gameId), HeartBeatErrorConsumer)
        }
    }

    /**
     * Hidden while still matching (and still in the team, before the PK starts): the matching
     * float view and its heartbeat keep the match going.
     */
    private fun showMatchingFloatIfNeeded() {
        val core = CoreFactory.getCore(ITeamPKCore::class.java)
        val matching = core.practiceModTeamPkInfo.matchStatus == 1
        // The state is read from the core at hide time, not from mIsMatching, so a match that
        // ended just before hiding shows no float view.
        if (matching && core.teamInfo.phase == 0 && core.isInPracticeModTeam(LoginUtil.getUid())) {
            val dispatcher = ChannelPkDisPatcher.getInstance()
            // Nothing is shown while the dispatcher is not initialised.
            if (dispatcher.isInit) {
                MLog.info(TAG, "hidden while matching, show float view")
                dispatcher.floatViewController.addFloatView()
                dispatcher.floatViewController.startHeartBeat()
            }
        }
    }

    /**
     * 数据回调
     */
    @BusEvent
    fun onPracticeModTeamInfoNotify(eventArgs: TeamPK_OnPracticeModTeamInfoNotify_EventArgs) {
        // Notifies that arrive when no view exists are ignored, so no view updates run without
        // one.
        if (view == null) {
            return
        }
        onUpdateInfo(CoreFactory.getCore(ITeamPKCore::class.java).practiceModTeamPkInfo)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the clicks, countdown and heartbeat. mBeatGameId is reset, so a recreated view
        // restarts the heartbeat even for the same game.
        mCd.clear()
        mBeatDispose?.dispose()
        mBeatDispose = null
        mBeatGameId = ""
        mMatchCountDown?.dispose()
        mMatchCountDown = null
        // Runs last, after the drawer's own heartbeat has been disposed, so the float view's
        // heartbeat takes over without overlap.
        showMatchingFloatIfNeeded()
    }

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and reused across bind and unbind cycles.
        if (mEventBinder == null) {
            mEventBinder = `PKPracticeEntranceDialog$$EventBinder`()
        }
        mEventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        mEventBinder?.unBindEvent()
    }
}
