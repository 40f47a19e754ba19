/*
 * Shows a full-screen popup that cannot be cancelled, holding a friend-mode invite to continue a
 * team PK match, built from the continue-invite info held by the team PK core. onViewCreated loads
 * that info through updateData, wires the accept and refuse buttons, and starts a 15-second
 * countdown that hides the popup when it runs out. Accept and refuse each send a continue-invite
 * request with the user's seat id. updateData can be called again to redraw the invite, refused or
 * accepted state, and both result states close the popup after two seconds. Hiding posts an RxBus
 * event rather than dismissing the popup directly.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import android.app.Dialog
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
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.pluginteampk.R
import com.yy.mobile.plugin.pluginteampk.TeamPkHiido
import com.yy.mobile.plugin.pluginteampk.component.manager.DialogManger.DIALOG_ACTION
import com.yy.mobile.plugin.pluginteampk.core.ITeamPKCore
import com.yy.mobile.plugin.pluginteampk.core.model.ModContinueInviteNotify
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnDialogShow_EventArgs
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory
import com.yymobile.core.ICoreManagerBase
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.bundleOf
import tv.athena.util.infix.click

class PKFriendMatchDialog : BasePopupComponent() {

    @Suppress("LocalVariableName", "PrivatePropertyName")
    internal val TAG = "[151-团战PKPKFriendMatchDialog]"

    /**
     * Holds the countdown and the request subscriptions. showFail, the accepted branch of
     * updateData and onDestroy clear it, which also stops the countdown from firing its own hide.
     */
    internal val mCd = CompositeDisposable()

    /**
     * Snapshot read from the core in updateData. While null, the buttons send nothing and no
     * countdown starts.
     */
    private var info: ModContinueInviteNotify? = null

    /**
     * Set on each countdown tick to the seconds still shown on the refuse label. It reaches 0 on
     * the last tick.
     */
    internal var refuseSecondsLeft : Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // With both outside touches and cancel disabled, the popup goes away only through the
        // hideDialog paths.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.apply {
            setBackgroundDrawableResource(R.color.transparent)
            // The full-screen flag hides the status bar while the popup is up, and the window
            // itself wraps its content and stays centered.
            setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            setGravity(Gravity.CENTER)
            setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Clearing the dim flag leaves the screen behind the popup at normal brightness.
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        // 屏蔽返回键
        dialog.setOnKeyListener(FriendMatchBackKeyListener)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_pk_friend_match, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must run before the countdown block, which checks the info that updateData sets.
        // info is set even when the mode is not 2 or there are too few anchors, so the countdown
        // still starts in those cases.
        updateData()

        requireView().findViewById<TextView>(R.id.accpet_btn).click {
            doAgree()
        }

        requireView().findViewById<TextView>(R.id.refuse_btn).click {
            doRefuse()
        }

        info?.let {
            // The invite countdown runs only when invite info was loaded. intervalRange(0, 16)
            // emits 0..15: the first tick comes at once and the rest one second apart.
            // refuseSecondsLeft = 15 - tick, so the label shows 15s down to 0s. Completion follows
            // the last tick, about 15 seconds in.
            val time = 15
            val countDownDisposable =
                Observable.intervalRange(0, time.toLong() + 1, 0, 1000, TimeUnit.MILLISECONDS,
                    AndroidSchedulers.mainThread())
                    .doOnComplete {
                        MLog.info(TAG, "time end default refuse")
                        hideDialog()
                    }.subscribe({
                        // For example, tick 0 gives 15 and tick 15 gives 0.
                        refuseSecondsLeft = time.toLong() - it
                        requireView().findViewById<TextView>(R.id.refuse_btn).text = "拒绝 (${refuseSecondsLeft}s)"
                    }, FriendMatchRefuseCountDownErrorConsumer)
            mCd.add(countDownDisposable)
        }
    }

    fun updateData(){
        // The info is re-read from the core on every call, so a later call redraws from whatever
        // the core holds then.
        info = ICoreManagerBase.getCore(ITeamPKCore::class.java).modContinueInviteInfo
        MLog.info(TAG, "updateData:${info}")
        info?.let { it ->
            //模式不为2的时候不显示
            if(it.mode != 2)
                return
            // Six anchors are needed: indices 0 to 2 fill the partner slots and 3 to 5 fill the
            // enemy slots.
            if(it.anchors.size < 6){
                MLog.error(TAG, "anchors size less than 6")
                return
            }
            requireView().findViewById<PartnerInfoSimpleView>(R.id.partner_1).updateData(it.anchors[0])
            requireView().findViewById<PartnerInfoSimpleView>(R.id.partner_2).updateData(it.anchors[1])
            requireView().findViewById<PartnerInfoSimpleView>(R.id.partner_3).updateData(it.anchors[2])

            requireView().findViewById<PartnerInfoSimpleView>(R.id.enemy_1).updateData(it.anchors[3])
            requireView().findViewById<PartnerInfoSimpleView>(R.id.enemy_2).updateData(it.anchors[4])
            requireView().findViewById<PartnerInfoSimpleView>(R.id.enemy_3).updateData(it.anchors[5])

            // Only statuses 1, 2 and 3 change the buttons. Any other status updates only the six
            // partner views.
            if(it.status == 1){ //邀请中
                requireView().findViewById<RelativeLayout>(R.id.invite_result).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.accpet_btn).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.refuse_btn).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.waiting_btn).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.label_1).text = "好友模式·邀请你继续好友团战"
            }else if(it.status == 2){ //拒绝
                showFail()
            }else if(it.status == 3){ //接受
                // Clearing first stops the countdown, so its completion cannot hide the popup
                // before the result has been seen for its two seconds.
                mCd.clear()
                requireView().findViewById<RelativeLayout>(R.id.invite_result).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.accpet_btn).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.refuse_btn).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.waiting_btn).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.invite_result_img).setImageResource(R.drawable.img_toast_success)
                requireView().findViewById<TextView>(R.id.invite_result_txt).text = "续场成功"
                requireView().findViewById<TextView>(R.id.label_1).setTextColor(Color.parseColor("#1D1D1D"))
                requireView().findViewById<TextView>(R.id.label_1).text = "惩罚结束后，将开启新1轮好友团战"
                MLog.info(TAG, "续场成功 show")
                // The runnable is removed in onDestroy, so a close still pending when the fragment
                // is destroyed never runs.
                handler.postDelayed(closeRunnable, 2000)
            }
        }
    }

    /**
     * Same layout as the accepted branch but with the fail image and text. It is also reachable
     * from outside this class, for example to show a refusal that arrives later.
     */
    fun showFail(){
        mCd.clear()
        requireView().findViewById<RelativeLayout>(R.id.invite_result).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.accpet_btn).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.refuse_btn).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.waiting_btn).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.invite_result_img).setImageResource(R.drawable.img_toast_fail)
        requireView().findViewById<TextView>(R.id.invite_result_txt).text = "续场失败"
        requireView().findViewById<TextView>(R.id.label_1).setTextColor(Color.parseColor("#1D1D1D"))
        requireView().findViewById<TextView>(R.id.label_1).text = "您的好友拒绝邀请，请重新组队"
        MLog.info(TAG, "续场失败 show")
        handler.postDelayed(closeRunnable, 2000)

    }

    /**
     * Shared by the accepted and failed paths to hide the popup 2000 ms after the result is shown.
     */
    private val closeRunnable = Runnable {
        hideDialog()
        MLog.info(TAG, "续场成功或失败 close")
    }

    /**
     * Refusing sends 2 as the second argument, where doAgree sends 3. These are the values that
     * updateData's status branches label refused and accepted.
     */
    private fun doRefuse(){
        info?.let {
            MLog.info(TAG, "doRefuse")
            val mySeatID = getMySeatId(it)
            // A refuse request is sent for any seat id of 0 or more, as in doAgree. Refuse hides
            // the dialog whether the request succeeds or fails.
            if(mySeatID >= 0){
                val ret = CoreFactory.getCore(ITeamPKCore::class.java)
                    .continueInviteReq(2, 2, it.gameId, mySeatID)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        TeamPkHiido.friendModContinueReject()
                        MLog.info(TAG,"continueInviteReq rsp:$result")
                        hideDialog()
                    }, { error ->
                        MLog.error(TAG, error.toString())
                        hideDialog()
                    })
                mCd.add(ret)
            }
        }
    }

    /**
     * Accepting does not hide the popup itself. It shows the close button so the user can leave
     * while waiting, and the countdown keeps running until a result state clears it.
     */
    private fun doAgree(){
        requireView().findViewById<ImageView>(R.id.close).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener {
            hideDialog()
        }

        info?.let {
            val mySeatID = getMySeatId(it)
            if(mySeatID >= 0){
                // The reply goes to ContinueInviteRspConsumer, which is given this fragment.
                // Errors are only logged through RxUtils.errorConsumer under this TAG.
                val ret = CoreFactory.getCore(ITeamPKCore::class.java)
                    .continueInviteReq(2, 3, it.gameId, mySeatID)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(ContinueInviteRspConsumer(this), RxUtils.errorConsumer(TAG))

                mCd.add(ret)
            }
        }
    }

    /**
     * Scans the anchors in order and returns the seat id of the first one whose uid matches the
     * logged-in uid. It returns -1 if none matches, and then neither button sends a request.
     */
    private fun getMySeatId(info: ModContinueInviteNotify):Int{
        info.anchors.forEach {
            if(it.uid == LoginUtil.getUid()){
                return it.seatId
            }
        }
        return -1
    }

    /**
     * Posts FRIEND_MATCH_HIDE on RxBus with the closePlugin flag in the bundle, defaulting to
     * false. Whatever subscribes to that event does the actual hiding.
     */
    internal fun hideDialog(isClosePlugin: Boolean = false) {
        MLog.info(TAG, "hideDialog:$isClosePlugin")
        RxBus.getDefault().post(TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.FRIEND_MATCH_HIDE, bundleOf("closePlugin" to isClosePlugin)))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes of the countdown and any pending accept or refuse request, so none of their
        // callbacks can call requireView after the view is gone.
        mCd.clear()
        handler.removeCallbacks(closeRunnable)
    }

}
