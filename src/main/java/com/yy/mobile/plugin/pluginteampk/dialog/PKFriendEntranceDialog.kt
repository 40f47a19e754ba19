/*
 * Shows the friend-mode team PK entrance as a popup dialog that cannot be cancelled, with six
 * seats, two team labels and start and level buttons. After the view is created, onViewCreated
 * reads the team info from ITeamPKCore and draws it through onUpdateInfo. When that info carries a
 * game id and a positive frequency, it also starts a periodic heartbeat. Each bus notification
 * handled by onFriendModTeamInfoNotify re-reads the same core info and redraws, so the core holds
 * the state and the event payload is unused. Seats 1-3 form team A and 4-6 team B, and the user's
 * seat decides which numbers and which label light up.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import android.annotation.SuppressLint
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
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.pluginteampk.R
import com.yy.mobile.plugin.pluginteampk.core.ITeamPKCore
import com.yy.mobile.plugin.pluginteampk.core.model.FriendModTeamInfoNotify
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnFriendModTeamInfoNotify_EventArgs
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
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import tv.athena.util.FP

/**
 * 连麦房间 team PK 展示好友邀请入口界面
 */
class PKFriendEntranceDialog : BasePopupComponent() {

    /**
     * Log tag, also passed to RxUtils.errorConsumer for the empty-seat click subscriptions.
     */
    private val TAG = "FriendEntranceFragment"

    private var mTeamALabel: View? = null // 队伍A标签
    private var mTeamBLabel: View? = null // 队伍B标签
    /**
     * Index i holds seat id i + 1, so mSeats[0] is seat 1 and mSeats[5] is seat 6; the 0..5 loops
     * in onUpdateInfo rely on exactly six entries.
     */
    private val mSeats = arrayOf(
            SeatHolder(),
            SeatHolder(),
            SeatHolder(),
            SeatHolder(),
            SeatHolder(),
            SeatHolder())
    /**
     * Handle of the running heartbeat interval; sendHeartBeat disposes the old one before
     * replacing it, and onDestroyView disposes it.
     */
    private var mBeatDispose: Disposable? = null

    /**
     * Per-seat views bound in initView, plus the nick and avatar URL last drawn, which
     * onUpdateInfo compares against to skip redrawing an unchanged occupant.
     */
    class SeatHolder {
        /**
         * Reset to empty when the seat is shown as vacant, so the next occupant with a non-empty
         * nick or URL differs and gets drawn.
         */
        var nameStr: String = ""
        var avatarUrl: String = ""

        var avatarImg: CircleCompatImageView? = null
        var numImg: ImageView? = null
        var nameTxv: TextView? = null
        var levelImg: ImageView? = null
    }

    /**
     * Created lazily in onEventBind and reused on later binds.
     */
    private var mEventBinder: EventBinder<PKFriendEntranceDialog>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-screen theme without a title; onCreateDialog then makes the window transparent and
        // clears dimming, so content behind the dialog is not darkened.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Neither outside touches nor the cancel path dismiss this dialog.
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.let {
                it.setBackgroundDrawableResource(R.color.transparent)
                it.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                //通过判断物理方向 来判断Dialog展示位置
                if (this@PKFriendEntranceDialog.context!!.resources.configuration.orientation
                    == Configuration.ORIENTATION_LANDSCAPE
                ) {
                    // Landscape: the window fills the screen and anchors right-bottom;
                    // updateLayout then narrows the content to a 415 dp panel on the right.
                    it.setGravity(Gravity.RIGHT or Gravity.BOTTOM)
                    it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                } else {
                    // Portrait: full width but only as tall as the content, pinned to the bottom.
                    it.setGravity(Gravity.BOTTOM)
                    it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                it.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND) //不要背景变暗
            }
            // 屏蔽返回键
            setOnKeyListener(FriendEntranceBackKeyListener)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_pk_friend_entrance, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: updateLayout sets the landscape width and initView binds the seat views
        // before onUpdateInfo writes into them. A holder whose views are not yet bound stays null,
        // and its updates are skipped.
        updateLayout(view)
        initView(view)
        //初始化界面
        val info = CoreFactory.getCore(ITeamPKCore::class.java).friendModTeamPkInfo
        onUpdateInfo(info)

        //心跳
        if (info.heartBeatFrequency > 0 && info.gameId.isNotEmpty()) {
            MLog.debug(TAG,
                    "sendHeartBeat gameId:${info.gameId}," +
                            " heartBeatFrequency:${info.heartBeatFrequency}")
            sendHeartBeat(info.gameId, info.heartBeatFrequency)
        }
    }

    private fun updateLayout(view: View) {
        val contentView = view.findViewById<View>(R.id.team_pk_content)
        val isLand =
                requireContext().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (isLand) {
            contentView.layoutParams?.let { params ->
                params.width = (415 * Resources.getSystem().displayMetrics.density).toInt()
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                (params as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            }
            // Needed because the existing params object is changed in place, not reassigned
            // through setLayoutParams.
            contentView.requestLayout()
        }
    }

    /**
     * 心跳
     */
    private fun sendHeartBeat(gameId: String, heartBeatFrequency: Int) {
        // Disposing first keeps at most one interval alive if this is called again.
        mBeatDispose?.dispose()
        if (gameId.isNotEmpty()) {
            // The interval waits a full period before the first tick; with a frequency of 5 the
            // first heartbeat goes after 5 seconds, then every 5 seconds, on the main thread.
            mBeatDispose =
                    Observable.interval(heartBeatFrequency.toLong(), TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                            .subscribe(HeartBeatTickConsumer(gameId), HeartBeatErrorConsumer)
        }
    }

    /**
     * 初始化
     */
    @SuppressLint("CheckResult")
    private fun initView(view: View) {
        // Clicks are throttled to one per 1000 ms; back and empty space ask for the friend-mode
        // leave confirm dialog.
        ViewUtils.clicks(requireView().findViewById(R.id.iv_pk_rank_back), 1000)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FriendEntranceBackClickConsumer, FriendEntranceBackClickErrorConsumer)

        ViewUtils.clicks(requireView().findViewById(R.id.nav_empty_space), 1000)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FriendEntranceEmptySpaceClickConsumer, FriendEntranceEmptySpaceClickErrorConsumer)

        // The start button begins hidden and the level button visible. onUpdateInfo swaps them
        // only when the user's uid is among the anchors with owner "1".
        requireView().findViewById<TextView>(R.id.btn_start).visibility = View.GONE
        ViewUtils.clicks(requireView().findViewById(R.id.btn_start), 1000)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FriendEntranceStartClickConsumer, FriendEntranceStartClickErrorConsumer)

        requireView().findViewById<TextView>(R.id.btn_level).visibility = View.VISIBLE
        ViewUtils.clicks(requireView().findViewById(R.id.btn_level), 1000)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FriendEntranceLevelClickConsumer, FriendEntranceLevelClickErrorConsumer)

        mTeamALabel = view.findViewById(R.id.teama_label)
        mTeamBLabel = view.findViewById(R.id.teamb_label)

        // 区分各个回路, 免得阅读源代码的时候看晕头，各种各样的id
        mSeats[0].avatarImg = view.findViewById(R.id.user1_icon)
        mSeats[0].numImg = view.findViewById(R.id.user1_num)
        mSeats[0].nameTxv = view.findViewById(R.id.user1_name)
        mSeats[0].levelImg = view.findViewById(R.id.user1_level)

        mSeats[1].avatarImg = view.findViewById(R.id.user2_icon)
        mSeats[1].numImg = view.findViewById(R.id.user2_num)
        mSeats[1].nameTxv = view.findViewById(R.id.user2_name)
        mSeats[1].levelImg = view.findViewById(R.id.user2_level)

        mSeats[2].avatarImg = view.findViewById(R.id.user3_icon)
        mSeats[2].numImg = view.findViewById(R.id.user3_num)
        mSeats[2].nameTxv = view.findViewById(R.id.user3_name)
        mSeats[2].levelImg = view.findViewById(R.id.user3_level)

        mSeats[3].avatarImg = view.findViewById(R.id.user4_icon)
        mSeats[3].numImg = view.findViewById(R.id.user4_num)
        mSeats[3].nameTxv = view.findViewById(R.id.user4_name)
        mSeats[3].levelImg = view.findViewById(R.id.user4_level)

        mSeats[4].avatarImg = view.findViewById(R.id.user5_icon)
        mSeats[4].numImg = view.findViewById(R.id.user5_num)
        mSeats[4].nameTxv = view.findViewById(R.id.user5_name)
        mSeats[4].levelImg = view.findViewById(R.id.user5_level)

        mSeats[5].avatarImg = view.findViewById(R.id.user6_icon)
        mSeats[5].numImg = view.findViewById(R.id.user6_num)
        mSeats[5].nameTxv = view.findViewById(R.id.user6_name)
        mSeats[5].levelImg = view.findViewById(R.id.user6_level)
    }

    /**
     * 更新信息
     *
     * @param info 组队信息
     */
    private fun onUpdateInfo(info: FriendModTeamInfoNotify) {
        // A uid of 0 never counts as the user's own seat in the loop below.
        val myUid = LoginUtil.getUid()
        val anchorSize = info.anchors.size
        // Stays 0 when the user holds no seat. Since 0 <= 3, the seat numbers are then drawn as if
        // the user were on team A.
        var mySeatId = 0 // 所在的回路id
        for (i in 0..5) {
            val holder = mSeats[i]
            val seatId = i + 1

            // 回路有人
            val anchor = info.anchors.find { it.seatId == seatId }
            if (anchor != null) {
                var isMy = false // 是否是我自己
                if (myUid != 0L && myUid == anchor.uid) {
                    isMy = true
                    mySeatId = anchor.seatId
                }
                // Redraws only when the URL or nick differs from the cached ones. An unchanged
                // occupant keeps its current views, including the name color set when it was last
                // drawn.
                if (holder.avatarUrl != anchor.logoUrl || holder.nameStr != anchor.nick) {
                    holder.avatarUrl = anchor.logoUrl
                    holder.nameStr = anchor.nick

                    holder.avatarImg?.let { avatarImg ->
                        avatarImg.setOnClickListener(null)
                        if (!FP.empty(anchor.logoUrl)) {
                            avatarImg.setBorderWidth(0)
                            avatarImg.setBorderColor(0)
                            // Border width and color are cleared first so a vacant-seat border is
                            // not kept; Glide shows the default portrait if loading fails.
                            Glide.with(context!!)
                                    .load(anchor.logoUrl)
                                    .apply(RequestOptions().error(R.drawable.default_portrait_140_140))
                                    .into(avatarImg)
                        }
                    }
                    holder.nameTxv?.let { nameTxv ->
                        nameTxv.text = TextUtils.handleMaxText(anchor.nick, 6)
                        if (isMy) {
                            // The user's own nick is yellow, others white.
                            nameTxv.setTextColor(Color.parseColor("#FFDD00"))
                        } else {
                            nameTxv.setTextColor(Color.parseColor("#FFFFFF"))
                        }
                    }
                    holder.levelImg?.let { levelImg ->
                        levelImg.visibility = View.VISIBLE
                        levelImg.setImageResource(RankLevelUtils.getRankLevelResId(anchor.level))
                    }

                }
            } else {  // 回路没人
                // Vacant seat: it gets the add icon, the placeholder text and a throttled click
                // subscription that passes the current info and this seat id to
                // FriendEntranceEmptySeatClickConsumer.
                holder.levelImg?.visibility = View.INVISIBLE
                // Clearing the cache forces a redraw when someone takes this seat.
                holder.nameStr = ""
                holder.avatarUrl = ""

                holder.avatarImg?.let { avatarImg ->
                    avatarImg.setImageResource(R.drawable.ic_add)
                    avatarImg.setBorderColor(Color.parseColor("#4C4C4C"))
                    // A 1 dp border converted with the system density, e.g. 3 px at density 3.0.
                    avatarImg.setBorderWidth((1 * Resources.getSystem().displayMetrics.density).toInt())
                }
                holder.nameTxv?.let { nameTxv ->
                    nameTxv.text = "虚位以待"
                    nameTxv.setTextColor(Color.parseColor("#999999"))
                }

                // 点击空的头像时的回调
                ViewUtils.clicks(holder.avatarImg, 1000)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(FriendEntranceEmptySeatClickConsumer(info, seatId), RxUtils.errorConsumer(TAG))
            }
        }
        // 设置每个回路的数字
        for (i in 0..5) {
            val holder = mSeats[i]
            val seatId = i + 1
            holder.numImg?.let {
                // isInTeamA is mySeatId <= 3. With mySeatId 5 it is false, so seats 4-6 get lit
                // digits and seats 1-3 dimmed ones.
                updateSeatNum(it, seatId, mySeatId <= 3)
            }
        }

        // 开始按钮
        requireView().findViewById<TextView>(R.id.btn_start)
                .let {
                    // Enabled only when the anchor list has exactly six entries, whatever their
                    // seat ids.
                    it.isEnabled = anchorSize == 6
                }
        // 用户所在的回路
        info.anchors.find {
            // Matches the first anchor with the user's uid. When none matches, button visibility
            // and team labels keep their previous state.
            it.uid == myUid
        }?.let { myAnchor ->
            // 房主可开始
            requireView().findViewById<TextView>(R.id.btn_start)
                    .let {
                        // Owner "1" shows start and hides level; any other value does the reverse.
                        it.visibility = if (myAnchor.owner == "1") View.VISIBLE else View.GONE
                    }
            requireView().findViewById<TextView>(R.id.btn_level)
                    .let {
                        it.visibility = if (myAnchor.owner == "1") View.GONE else View.VISIBLE
                    }
            // The team label follows the matched anchor's seat id, not mySeatId from the loop.
            updateTeamLabelBySeatId(myAnchor.seatId)
        }
    }

    /**
     * 更新回路的数字
     *
     * @param numImg     ImageView 要更新的数字
     * @param seatId     Int  回路id
     * @param isInTeamA  Boolean 是否在A队
     */
    private fun updateSeatNum(numImg: ImageView, seatId: Int, isInTeamA: Boolean) {
        // Seats n and n + 3 share digit n, and the lit drawable is used only for the seat on the
        // user's team. For example, seat 4 with isInTeamA true meets neither condition, so it
        // shows teampk_seat_num_1_n.
        when (seatId) {
            1, 4 -> {
                // 当在A队时 且 回路为 1,2,3  为点亮的数字
                // 为不在A队时，且 回路为 4,5,6   点亮的数字
                if (isInTeamA && seatId == 1 || !isInTeamA && seatId == 4) {
                    // The view tag holds the drawable id last set, so repeated updates skip
                    // setImageResource when nothing changed.
                    if (numImg.tag != R.drawable.teampk_seat_num_1) {
                        numImg.tag = R.drawable.teampk_seat_num_1
                        numImg.setImageResource(R.drawable.teampk_seat_num_1)
                    }
                } else {
                    if (numImg.tag != R.drawable.teampk_seat_num_1_n) {
                        numImg.tag = R.drawable.teampk_seat_num_1_n
                        numImg.setImageResource(R.drawable.teampk_seat_num_1_n)
                    }
                }
            }
            2, 5 -> {
                // 当在A队时 且 回路为 1,2,3  为点亮的数字
                // 为不在A队时，且 回路为 4,5,6   点亮的数字
                if (isInTeamA && seatId == 2 || !isInTeamA && seatId == 5) {
                    if (numImg.tag != R.drawable.teampk_seat_num_2) {
                        numImg.tag = R.drawable.teampk_seat_num_2
                        numImg.setImageResource(R.drawable.teampk_seat_num_2)
                    }
                } else {
                    if (numImg.tag != R.drawable.teampk_seat_num_2_n) {
                        numImg.tag = R.drawable.teampk_seat_num_2_n
                        numImg.setImageResource(R.drawable.teampk_seat_num_2_n)
                    }
                }
            }
            3, 6 -> {
                // 当在A队时 且 回路为 1,2,3  为点亮的数字
                // 为不在A队时，且 回路为 4,5,6   点亮的数字
                if (isInTeamA && seatId == 3 || !isInTeamA && seatId == 6) {
                    if (numImg.tag != R.drawable.teampk_seat_num_3) {
                        numImg.tag = R.drawable.teampk_seat_num_3
                        numImg.setImageResource(R.drawable.teampk_seat_num_3)
                    }
                } else {
                    if (numImg.tag != R.drawable.teampk_seat_num_3_n) {
                        numImg.tag = R.drawable.teampk_seat_num_3_n
                        numImg.setImageResource(R.drawable.teampk_seat_num_3_n)
                    }
                }
            }
        }
    }

    /**
     * 根据回路id更新队伍标签
     *
     * @param mySeatId Int 回路id
     */
    private fun updateTeamLabelBySeatId(mySeatId: Int) {
        // Seat ids 1 to 3 (team A) enable the A label; seat ids 4 to 6, and any id outside 1..6,
        // enable the B label.
        if (1 <= mySeatId && mySeatId <= 3) {
            mTeamALabel?.isEnabled = true
            mTeamBLabel?.isEnabled = false
        } else {
            mTeamALabel?.isEnabled = false
            mTeamBLabel?.isEnabled = true
        }
    }

    /**
     * 数据回调
     */
    @BusEvent
    fun onFriendModTeamInfoNotify(eventArgs: TeamPK_OnFriendModTeamInfoNotify_EventArgs) {
        // The event args are unused; the current info is re-read from the core and fully redrawn.
        val info = CoreFactory.getCore(ITeamPKCore::class.java).friendModTeamPkInfo
        onUpdateInfo(info)
    }

    /**
     * 心跳取消
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the heartbeat together with the view, so no ticks run after the view is gone.
        mBeatDispose?.dispose()
    }

    /**
     * 绑定消息
     */
    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and reused; bindEvent is called with this instance on every
        // bind.
        if (mEventBinder == null) {
            mEventBinder = `PKFriendEntranceDialog$$EventBinder`()
        }
        mEventBinder!!.bindEvent(this)
    }

    /**
     * 取消消息
     */
    override fun onEventUnBind() {
        super.onEventUnBind()
        // Does nothing if onEventBind never created the binder.
        mEventBinder?.unBindEvent()
    }
}
