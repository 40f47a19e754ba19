/*
 * Shows a bottom-anchored team PK entrance popup whose content follows the team state held by
 * ITeamPKCore. onStart and each team-info bus notification call updateData. It copies phase,
 * state, start time, anchor flag and error text from the core's teamInfo into fields, and when the
 * result code is zero it calls switchLayout. switchLayout uses the phase and state pair to pick
 * either a text panel, filled by doTextLayoutLogic, or a three-seat panel, filled by
 * doImageLayoutLogic. The seat panel drives one sign-up button through three helpers that also set
 * the listeners of the back view and the empty-space view. switchLayout and the helpers
 * dereference view with !!, so these calls need the view to exist.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import android.app.Dialog
import android.content.DialogInterface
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
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.memoryrecycle.views.YYImageView
import com.yy.mobile.memoryrecycle.views.YYLinearLayout
import com.yy.mobile.memoryrecycle.views.YYRelativeLayout
import com.yy.mobile.plugin.pluginteampk.R
import com.yy.mobile.plugin.pluginteampk.core.ITeamPKCore
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnTeamInfoNotify_EventArgs
import com.yy.mobile.plugin.pluginteampk.utils.RankLevelUtils
import com.yy.mobile.plugin.pluginteampk.utils.TextUtils
import com.yy.mobile.plugin.pluginteampk.utils.ViewUtils
import com.yy.mobile.plugin.pluginteampk.widget.CircleCompatImageView
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Date
import tv.athena.util.FP

class PKNormalEntranceDialog : BasePopupComponent() {

    private val TAG = "NormalEntranceFragment"
    /**
     * Phase and state are copied from teamInfo by updateData, and together they select the panel
     * and its text. isAnchor is only ever compared with the string "1".
     */
    var phase = 0
    var state = 0
    /**
     * nextBeginTime holds a count of seconds as text. It is turned into milliseconds by appending
     * three zeros before it is formatted.
     */
    var nextBeginTime = ""
    var isAnchor :String = ""
    var errMsg :String = ""
    var title: TextView? = null
    var subtitle: TextView? = null
    var user1Icon: CircleCompatImageView? = null
    var user1Name: TextView? = null
    var user1Level: ImageView? = null
    var user2Icon: CircleCompatImageView? = null
    var user2Name: TextView? = null
    var user2Level: ImageView? = null
    var user3Icon: CircleCompatImageView? = null
    var user3Name: TextView? = null
    var user3Level: ImageView? = null
    /**
     * These arrays are built at construction from fields that are still null. onViewCreated then
     * stores the seat views into the array slots, not into the userN fields. Index 0 to 2 is seat
     * one to three.
     */
    var icons = arrayOf(user1Icon, user2Icon, user3Icon)
    var names = arrayOf(user1Name, user2Name, user3Name)
    var levels = arrayOf(user1Level, user2Level, user3Level)
    var signUp: TextView? = null
    var time: TextView? = null
    /**
     * Holds the throttled click subscriptions that switchLayout adds each time it runs.
     */
    private val mCd = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses a full-screen theme with no title. onCreateDialog then sets the window size and
        // position.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Neither an outside touch nor the cancel path can dismiss the dialog. Key events go to
        // NormalEntranceBackKeyListener, which is set below.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.apply {
            setBackgroundDrawableResource(R.color.transparent)
            setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            // The orientation is read once, when the dialog is built. In landscape the window is a
            // full-height column 415 dp wide at the bottom right, for example 1245 px wide at
            // density 3.0. Otherwise it spans the full width at the bottom and wraps its content
            // height.
            when (this@PKNormalEntranceDialog.context!!.resources.configuration.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> {
                    setGravity(Gravity.BOTTOM or Gravity.RIGHT)
                    setLayout(
                        (415 * Resources.getSystem().displayMetrics.density).toInt(),
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
                else -> {
                    setGravity(Gravity.BOTTOM)
                    setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
            }
            // Clearing the dim flag leaves the content behind the popup undimmed, which matches
            // the transparent background set above.
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        dialog.setOnKeyListener(NormalEntranceBackKeyListener)
        return dialog
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_pk_normal_entrance, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title = view.findViewById(R.id.tv_title)
        subtitle = view.findViewById(R.id.tv_subtitle)
        signUp = view.findViewById(R.id.btn_apply)
        time = view.findViewById(R.id.tv_time)
        // Slots 0, 1 and 2 hold seats one to three, the same indexes that doImageLayoutLogic uses
        // for anchors.
        icons[0] = view.findViewById(R.id.user1_icon)
        names[0] = view.findViewById(R.id.user1_name)
        levels[0] = view.findViewById(R.id.user1_level)

        icons[1] = view.findViewById(R.id.user2_icon)
        names[1] = view.findViewById(R.id.user2_name)
        levels[1] = view.findViewById(R.id.user2_level)

        icons[2] = view.findViewById(R.id.user3_icon)
        names[2] = view.findViewById(R.id.user3_name)
        levels[2] = view.findViewById(R.id.user3_level)
    }

    override fun onStart() {
        super.onStart()
        // The core state is reread each time the dialog starts, so a reopened dialog shows current
        // data.
        updateData()
    }



    /**
     * 更新数据
     */
    fun updateData(){
        // The getCore result is force-unwrapped, so a missing core throws here.
        val teamInfo = ICoreManagerBase.getCore(ITeamPKCore::class.java)!!.teamInfo
        val extendInfo = teamInfo.extendInfo
        phase = teamInfo.phase
        state = teamInfo.state
        // The fields are updated before the result check. On a failed result they hold the new
        // values while the views keep the old layout.
        nextBeginTime = StringUtils.objectToString(extendInfo["nextBeginTime"])
        isAnchor = StringUtils.objectToString(extendInfo["isAnchor"])
        errMsg = teamInfo.errMsg
        // A non-zero result stops here, so no panel is switched and no click subscription is
        // added.
        if (teamInfo.result != 0){
            MLog.info(TAG, "[hwt][onTeamPKNotify][结果失败]")
            return
        }
        switchLayout()
    }

    /**
     * 展示逻辑
     */
    private fun switchLayout() {
        // Clicks on the close views are throttled to one per 1000 ms and ask the server to leave
        // the team. The subscriptions are kept in mCd.
        mCd.add(ViewUtils.clicks(view!!.findViewById<YYImageView>(R.id.iv_pk_rank_back), 1000).subscribe(SwitchLayoutBackClickConsumer, SwitchLayoutBackClickErrorConsumer))
        mCd.add(ViewUtils.clicks(view!!.findViewById<YYLinearLayout>(R.id.nav_empty_space), 1000).subscribe(SwitchLayoutEmptySpaceClickConsumer, SwitchLayoutEmptySpaceClickErrorConsumer))
        // Phases 0, 2, 3 and 4, phase 1 with state 4 or 5, and phase 1 state 0 for a user who is
        // not an anchor, show the text panel. Phase 1 with state 1, 2 or 3, and state 0 for an
        // anchor, shows the three-seat panel. The two panels sit in the same place, and the
        // hidden one is INVISIBLE, not GONE, so it still takes up space.
        if (phase == 0 || phase == 2 || phase == 3 || phase == 4 || (phase == 1 && (state == 0 && isAnchor != "1" || state == 4 || state == 5))) {
            view!!.findViewById<YYRelativeLayout>(R.id.ly_three_image_content)?.setVisibility(View.INVISIBLE)
            view!!.findViewById<YYRelativeLayout>(R.id.ly_text_content)?.setVisibility(View.VISIBLE)
            doTextLayoutLogic()
        } else if (phase == 1 && (state == 0 || state == 1 || state == 2 || state == 3)){
            view!!.findViewById<YYRelativeLayout>(R.id.ly_three_image_content)?.setVisibility(View.VISIBLE)
            view!!.findViewById<YYRelativeLayout>(R.id.ly_text_content)?.setVisibility(View.INVISIBLE)
            doImageLayoutLogic()
        }
    }

    /**
     * TextView逻辑
     */
    private fun doTextLayoutLogic(){
        // Phase 0 with an empty nextBeginTime means there is no event today. Otherwise the seconds
        // value gets "000" appended to become milliseconds, so "90" becomes 90000 ms. That value
        // is shown as HH:mm in the device's default time zone.
        if (phase == 0) {
            if (!FP.empty(nextBeginTime)) {
                val sdf = SimpleDateFormat("HH:mm")
                val content = sdf.format(Date(StringUtils.safeParseLong(nextBeginTime + "000")))
                title?.text = "团战PK即将开始"
                subtitle?.text = "时间：$content"
            } else {
                title?.text = "今天暂无团战PK活动"
                subtitle?.text = ""
            }
        } else if (phase == 1 && state == 4) {
            //显示报错信息
            title?.text = errMsg
            subtitle?.text = ""
        } else if (phase == 1 && state == 5) {
            //显示正在互动中
            title?.text = "当前正在互动中"
            subtitle?.text = ""
        } else if (phase == 2) {
            //显示互动中
            title?.text = "团战 第一轮"
            subtitle?.text = "激战中"
        } else if (phase == 3) {
            //显示互动中
            title?.text = "团战 第二轮"
            subtitle?.text = "激战中"
        } else if (phase == 4) {
            //显示互动中
            title?.text = "团战 第三轮"
            subtitle?.text = "激战中"
        } else if (phase != 0 && isAnchor != "1"){
            title?.text = "需在绑定直播间开播才能参加团战玩法"
            subtitle?.text = ""
        }
    }

    /**
     * 图片逻辑
     */
    private fun doImageLayoutLogic(){
        MLog.info(TAG, "[hwt][doImageLayoutLogic][收到通知，更新报名界面]")
        // teamInfo is read again here instead of using the fields, so anchors, ownUid and result
        // come from the core as they are at this moment.
        val teamInfo =
            ICoreManagerBase.getCore(ITeamPKCore::class.java)!!.teamInfo
        if (teamInfo == null) {
            MLog.info(TAG, "[hwt][doImageLayoutLogic][数据空]")
            return
        }
        val result = teamInfo.result
        val anchors = teamInfo.anchors
        val ownUid= teamInfo.ownUid
        val extendInfo = teamInfo.extendInfo
        // This local nextBeginTime shadows the field and is used only for the state 3 start-time
        // text.
        val nextBeginTime: String = StringUtils.objectToString(extendInfo["nextBeginTime"])
        if (result != 0) {
            MLog.info(TAG, "[hwt][doImageLayoutLogic][结果失败]")
            return
        }

        //设置3个占位
        if (view!!.findViewById<YYRelativeLayout>(R.id.ly_three_image_content)?.getVisibility() == View.VISIBLE) {
            // Every seat first gets the empty look. In state 2 each seat shows the wait icon and
            // takes no clicks. Otherwise, seats at or past anchors.size get the invite listener:
            // with one anchor, seats 1 and 2 invite and seat 0 does not.
            for (i in 0..2) {
                if (phase == 1 && state == 2) {
                    //设置为静态等待加载
                    icons[i]?.setImageResource(R.drawable.ic_wait)
                    icons[i]?.setOnClickListener(null)
                } else {
                    icons[i]?.setImageResource(R.drawable.ic_add)
                    if (i > anchors.size - 1) {
                        icons[i]?.setOnClickListener(EmptySeatInviteClickListener)
                    }else{
                        icons[i]?.setOnClickListener(null)
                    }
                }
                names[i]?.setText("虚位以待")
                names[i]?.setTextColor(Color.parseColor("#999999"))
                levels[i]?.setVisibility(View.INVISIBLE)
            }
            time?.setVisibility(View.INVISIBLE)
            // The button starts from its layout look, so a leave button from an earlier seat goes.
            onSiguUpButtonChangeClose("立即报名", "#000000", R.drawable.teampk_bg_invite_btn, null)
            MLog.info(TAG, "[hwt][doImageLayoutLogic][当前在线座位人数] size = " + anchors.size)
            // Filled seats then overwrite the placeholders in order. A blank logoUrl leaves the
            // placeholder icon, and a failed load shows the default portrait.
            for (i in 0 until anchors.size) {
                val anchor = anchors[i]
                val uId = anchor.uid
                val image = icons[i]
                if (image != null) {
                    if (!FP.empty(anchor.logoUrl)) {
                        Glide.with(context!!)
                            .load(anchor.logoUrl)
                            .apply(RequestOptions().error(R.drawable.default_portrait_140_140))
                            .into(image)
                    }
                }
                // The nickname goes through handleMaxText with a limit of 6 and turns yellow. The
                // level badge becomes visible with the image for anchor.level.
                names[i]?.setText(TextUtils.handleMaxText(anchor.nick, 6))
                names[i]?.setTextColor(Color.parseColor("#FFDD00"))
                levels[i]?.setVisibility(View.VISIBLE)
                levels[i]?.setImageResource(RankLevelUtils.getRankLevelResId(anchor.level))
                // Seat 0 never gets the leave button. If the signed-in user sits in seat 1 or 2,
                // the button becomes 退出队伍 with the second-confirm back handlers.
                if (i == 1 || i == 2) {
                    if (LoginUtil.getUid() == uId) {
                        onSiguUpButtonChangeSecondSure("退出队伍", "#000000", R.drawable.teampk_bg_invite_btn, LeaveTeamClickListener)
                    }
                }
            }
            // This block runs after the seat loop, so when the signed-in user is ownUid it
            // replaces the leave button set above. With one or two anchors, signing up asks for
            // the sign-up confirm dialog; with three, it sends the sign-up request at once.
            if (ownUid == LoginUtil.getUid()) {

                //占位是1
                if (anchors.size == 1) {
                    onSiguUpButtonChangeClose("立即报名", "#000000", R.drawable.teampk_bg_invite_btn, SignUpClickListener(anchors))
                }
                else {
                    onSiguUpButtonChangeSecondSure("立即报名", "#000000", R.drawable.teampk_bg_invite_btn, SignUpClickListener(anchors))
                }
            }
            // States 0 and 1 keep the button chosen above. States 2 and 3 replace it with a grey
            // button that has no click listener. State 3 also shows the start time, converted from
            // seconds as in doTextLayoutLogic.
            if (phase == 1 && state == 0  || phase == 1 && state == 1) {
                // 按钮保持不变
            } else if (phase == 1 && state == 2 ) {
                //静态并独占ui显示等待修改
                onSiguUpButtonChangeMinxis("寻找队友中…", "#999999", R.drawable.teampk_bg_joined_btn,null)
            } else if (phase == 1 && state == 3 ) {
                onSiguUpButtonChangeMinxis("组队成功", "#999999", R.drawable.teampk_bg_joined_btn,null)
                val sdf = SimpleDateFormat("HH:mm")
                val content = sdf.format(Date(StringUtils.safeParseLong(nextBeginTime + "000")))
                time?.setVisibility(View.VISIBLE)
                time?.setText("团战将在" + content + "准时开启")
            }
        }
    }

    /**
     * 静态按钮
     * @param title 标题
     * @param titleColor 颜色
     * @param bg 背景
     * @param onClickListener 点击事件
     */
    fun onSiguUpButtonChangeMinxis(title: String, titleColor: String, bg: Int, onClickListener: View.OnClickListener?) {
        // The three button helpers set the same button text, background, colour and click
        // listener. They differ only in which listener pair goes on the back view and the empty
        // space. titleColor must be a string that Color.parseColor accepts, such as "#999999", or
        // the call throws.
        signUp?.setText(title)
        signUp?.setBackgroundResource(bg)
        signUp?.setTextColor(Color.parseColor(titleColor))
        signUp?.setOnClickListener(onClickListener)
        // Both views are looked up through view!!, so calling this after the view is destroyed
        // throws.
        view!!.findViewById<YYImageView>(R.id.iv_pk_rank_back).setOnClickListener(SignUpChangeMinxisBackClickListener)
        view!!.findViewById<YYLinearLayout>(R.id.nav_empty_space).setOnClickListener(SignUpChangeMinxisEmptySpaceClickListener)
    }

    /**
     * 二次确定改变按钮
     */
    fun onSiguUpButtonChangeSecondSure(title: String, titleColor: String, bg: Int, onClickListener: View.OnClickListener?) {
        signUp?.setText(title)
        signUp?.setBackgroundResource(bg)
        signUp?.setTextColor(Color.parseColor(titleColor))
        signUp?.setOnClickListener(onClickListener)
        view!!.findViewById<YYImageView>(R.id.iv_pk_rank_back).setOnClickListener(SignUpChangeSecondSureBackClickListener)
        view!!.findViewById<YYLinearLayout>(R.id.nav_empty_space).setOnClickListener(SignUpChangeSecondSureEmptySpaceClickListener)
    }

    /**
     * 关闭按钮
     */
    fun onSiguUpButtonChangeClose(title: String, titleColor: String, bg: Int, onClickListener: View.OnClickListener?) {
        signUp?.setText(title)
        signUp?.setBackgroundResource(bg)
        signUp?.setTextColor(Color.parseColor(titleColor))
        signUp?.setOnClickListener(onClickListener)
        view!!.findViewById<YYImageView>(R.id.iv_pk_rank_back).setOnClickListener(SignUpChangeCloseBackClickListener)
        view!!.findViewById<YYLinearLayout>(R.id.nav_empty_space).setOnClickListener(SignUpChangeCloseEmptySpaceClickListener)
    }

    /**
     * Each team-info notification reruns the full update, so switchLayout and both seat loops run
     * again every time.
     */
    @BusEvent
    fun onTeamPKNotify(eventArgs: TeamPK_OnTeamInfoNotify_EventArgs) {
        updateData()
    }


    private var mEventBinder: EventBinder<PKNormalEntranceDialog>? = null
    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and then reused, so later bind cycles register this same
        // dialog with the same binder object.
        if (mEventBinder == null) {
            mEventBinder = `PKNormalEntranceDialog$$EventBinder`()
        }
        mEventBinder?.bindEvent(this)
    }
    override fun onEventUnBind() {
        super.onEventUnBind()
        // Unbinding stops the onTeamPKNotify calls, and the binder object is kept for the next
        // onEventBind.
        mEventBinder?.unBindEvent()
    }

}
