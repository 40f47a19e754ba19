/*
 * Shows a full-screen, non-cancelable popup that lets the current user accept or refuse a
 * practice-mode invitation to keep PK-ing with the same team. On view creation it reads the invite
 * from ITeamPKCore, fills three partner views and sets the buttons by status, then starts a
 * 15-second countdown that closes the popup when it runs out. Accepting sends continueInviteReq
 * and, on success, swaps to a waiting countdown that ends in showFail. Refusing sends a different
 * request. Every close goes through hideDialog, which posts an RxBus event. Subscriptions share
 * mCd, and the delayed close runnable is removed in onDestroy.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import android.app.Dialog
import android.content.res.Configuration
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

import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.pluginteampk.R
import com.yy.mobile.plugin.pluginteampk.TeamPkHiido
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
import tv.athena.util.toast.ToastUtil

class PKPractiseMatchDialog : BasePopupComponent() {
    private val TAG = "[151-团战PKPKPractiseMatchDialog]"
    /**
     * Holds the invite countdown, the accept/refuse requests and the waiting countdown; clearing
     * it stops whichever timer is running so its completion action no longer fires.
     */
    private val mCd: CompositeDisposable = CompositeDisposable()
    private var info: ModContinueInviteNotify? = null
    /**
     * Written on every invite-countdown tick, so it is 15 right after the view appears and 0 after
     * the last tick.
     */
    private var refuseSecondsLeft: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val mDialog = super.onCreateDialog(savedInstanceState)
        // Together with the back-key listener below, this leaves the popup's own buttons and
        // timers as the only ways to close it.
        mDialog.setCanceledOnTouchOutside(false)
        mDialog.setCancelable(false)
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog.window?.apply {
            setBackgroundDrawableResource(R.color.transparent)
            addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            setGravity(Gravity.CENTER)
            setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            // Wrap-content, centered, with a transparent background and no dim, so only the
            // inflated layout is drawn over the screen.
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        // swallow the back key so the dialog can only be closed through its own buttons
        mDialog.setOnKeyListener(PractiseMatchBackKeyListener)
        return mDialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_pk_practise_match, container, false)
        // In landscape the whole view is drawn at 90% size; the scale does not change layout
        // measurements.
        if (requireContext().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.scaleX = 0.9f
            view.scaleY = 0.9f
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the countdown below, because it assigns info, and the countdown starts
        // only when info is non-null.
        updateData()
        requireView().findViewById<TextView>(R.id.accpet_btn).click {
            doAgree()
        }
        requireView().findViewById<TextView>(R.id.refuse_btn).click {
            // hideDialog(true) runs right after doRefuse starts its request, without waiting for
            // the response.
            doRefuse()
            hideDialog(true)
        }
        info?.let {
            // Sixteen ticks, the first with no delay and then one per second; completion comes
            // about 15 s after start and closes the popup without the closePlugin flag.
            mCd.add(
                Observable.intervalRange(0, 16, 0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .doOnComplete {
                        MLog.info(TAG, "time end default refuse")
                        hideDialog()
                    }.subscribe({
                        // Ticks run 0..15 at one-second steps from the first emission, so the
                        // label counts 15s down to 0s; refuseSecondsLeft keeps the seconds left
                        // for use after accepting.
                        refuseSecondsLeft = 15 - it
                        val lastTime = 15 - it
                        requireView().findViewById<TextView>(R.id.refuse_btn).text = "拒绝 (${lastTime}s)"
                    }, PractiseMatchRefuseCountDownErrorConsumer)
            )
        }
    }

    fun updateData() {
        // Reloaded on each call, so a later call reflects the core's current invite state.
        info = ICoreManagerBase.getCore(ITeamPKCore::class.java).modContinueInviteInfo
        info?.let {
            MLog.info(TAG, "status:${it.status}")
            // With fewer than three anchors the partner views and buttons keep their inflated
            // state, but info stays set, so the countdown in onViewCreated still starts.
            if (it.anchors.size < 3) {
                MLog.error(TAG, "anchors size less than 3")
                return
            }
            requireView().findViewById<PartnerInfoSimpleView>(R.id.partner_1).updateData(it.anchors[0])
            requireView().findViewById<PartnerInfoSimpleView>(R.id.partner_2).updateData(it.anchors[1])
            requireView().findViewById<PartnerInfoSimpleView>(R.id.partner_3).updateData(it.anchors[2])
            // A status other than 1, 2 or 3 leaves the views as inflated.
            when (it.status) {
                1 -> {
                    requireView().findViewById<RelativeLayout>(R.id.invite_result).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.accpet_btn).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.refuse_btn).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.waiting_btn).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.label_1).text =
                        "练习模式·邀请你继续以当前战队PK"
                }
                2 -> {
                    showFail()
                }
                3 -> {
                    hideDialog()
                }
            }
        }
    }

    fun showFail() {
        // Stops any running countdown first, so neither the default-refuse close nor a second
        // showFail from the waiting timer can follow.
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
        // Keeps the failure message visible for 2000 ms before closing; onDestroy removes this
        // callback if the popup goes away first.
        handler.postDelayed(closeRunnable, 2000)
    }

    private val closeRunnable = Runnable {
        hideDialog()
        MLog.info(TAG, "续场失败 close")
    }

    /**
     * 拒绝邀请
     */
    private fun doRefuse() {
        info?.let { notify ->
            MLog.info(TAG, "doRefuse")
            // -1 (user not among the anchors) skips the request, and then only the caller's own
            // hideDialog closes the popup.
            val seatedId = getMySeatId(notify)
            // Like doAgree, any seat of 0 or more sends the refuse request.
            if (seatedId >= 0) {
                mCd.add(
                    CoreFactory.getCore(ITeamPKCore::class.java).continueInviteReq(
                        3, 2, notify.gameId, seatedId
                    ).observeOn(AndroidSchedulers.mainThread()).subscribe({
                        TeamPkHiido.practiseModRejectContinue()
                        MLog.info(TAG, "continueInviteReq rsp:$it")
                        hideDialog(true)
                    }, {
                        MLog.error(TAG, it.toString())
                        hideDialog(true)
                    }))
            }
        }
    }

    /**
     * 同意邀请
     */
    private fun doAgree() {
        // The close icon appears as soon as accept is tapped, before the request returns, and
        // closes without the closePlugin flag.
        requireView().findViewById<ImageView>(R.id.close).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener {
            hideDialog()
        }
        info?.let { notify ->
            val seatedId = getMySeatId(notify)
            if (seatedId >= 0) {
                mCd.add(
                    CoreFactory.getCore(ITeamPKCore::class.java).continueInviteReq(
                        3, 3, notify.gameId, seatedId
                    ).observeOn(AndroidSchedulers.mainThread()).subscribe({
                        // The waiting timer uses whatever refuseSecondsLeft the invite countdown
                        // last wrote before the response arrived.
                        MLog.info(TAG, "continueInviteReq rsp:$it,newNum:$refuseSecondsLeft")
                        // Accepting only counts if the server returns result 0 and the invite
                        // countdown has not reached 0; refuseSecondsLeft is 0 once the first timer has
                        // finished.
                        if (it.result.toInt() == 0 && refuseSecondsLeft > 0) {
                            TeamPkHiido.practiseModAcceptContinue()
                            requireView().findViewById<TextView>(R.id.accpet_btn).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.refuse_btn).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.waiting_btn).visibility = View.VISIBLE
                            // Disposes the invite countdown so its completion cannot close the
                            // popup while waiting.
                            mCd.clear()
                            mCd.add(
                                Observable.intervalRange(0, refuseSecondsLeft + 1, 0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                                    .doOnComplete {
                                        showFail()
                                    }
                                    .subscribe({ s ->
                                        val lastTime = refuseSecondsLeft - s
                                        requireView().findViewById<TextView>(R.id.waiting_btn).text =
                                            "等待好友操作 (${lastTime}s)"
                                    }, {

                                    })
                            )
                        } else if (!it.message.isNullOrEmpty()) {
                            ToastUtil.showToast(it.message)
                            MLog.error(TAG, "continueInviteReq error:${it.message}")
                            hideDialog()
                        }
                    }, RxUtils.errorConsumer(TAG))
                )
            }
        }
    }

    private fun getMySeatId(info: ModContinueInviteNotify): Int {
        // Returns the seat of the first anchor whose uid matches the logged-in user, or -1 when
        // none matches or the list is empty.
        info.anchors.forEach {
            if (it.uid == LoginUtil.getUid()) {
                return it.seatId
            }
        }
        return -1
    }

    fun hideDialog(isClosePlugin: Boolean = false) {
        MLog.info(TAG, "hideDialog:$isClosePlugin")
        // Does not dismiss the dialog itself; it only posts an event carrying 25 and the
        // closePlugin flag.
        RxBus.getDefault()
            .post(
                TeamPK_OnDialogShow_EventArgs(
                    25,
                    bundleOf("closePlugin" to isClosePlugin)
                )
            )
    }

    override fun onDestroy() {
        super.onDestroy()
        mCd.clear()
        // Clear disposes the current subscriptions; dispose also makes any later add dispose its
        // argument at once.
        mCd.dispose()
        handler.removeCallbacks(closeRunnable)
    }
}
