/*
 * Shows a full-height popup telling the user that another player has invited them to join a team.
 * The inviter's id, level, avatar, name, mode, game id, seat id and optional neighbor name come
 * from the fragment arguments. Accept and refuse each send a reply whose request depends on mode
 * (1, 2 or 3), then post a hide event on RxBus. A 15-second countdown on the refuse button hides
 * the dialog when it ends but sends no reply. The countdown and the mode 2 and 3 reply
 * subscriptions share one CompositeDisposable, which is cleared when the view is destroyed.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.pluginteampk.R
import com.yy.mobile.plugin.pluginteampk.TeamPkHiido
import com.yy.mobile.plugin.pluginteampk.component.manager.DialogManger.DIALOG_ACTION
import com.yy.mobile.plugin.pluginteampk.core.ITeamPKCore
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnDialogShow_EventArgs
import com.yy.mobile.plugin.pluginteampk.utils.RankLevelUtils
import com.yy.mobile.plugin.pluginteampk.widget.CircleCompatImageView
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

class BeInvitedDialog : BasePopupComponent() {
    private val TAG = "BeInvitedDialog"
    private var uid = 0L
    private var level = 0
    private var logoUrl = ""
    private var nickname = ""
    /**
     * Stays 1 only when there are no arguments; with arguments but no mode key it becomes 0, which
     * shows an empty label and sends no reply on either button.
     */
    private var mode = 1
    private var gameId = ""
    private var seatId = 0
    private var neighborName: String? = null
    /**
     * Holds the countdown and the mode 2 and 3 reply subscriptions so that clear can dispose them
     * all at once.
     */
    private val mCd = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The dialog is not cancelable, and the key listener below consumes back, so it can only
        // go away through the buttons or the countdown.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.run {
            setBackgroundDrawableResource(R.color.transparent)
            setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            setGravity(Gravity.CENTER)
            // Wraps the content width but fills the height, centered, with no dimming behind it.
            setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT)
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        dialog.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.dialog_beinvited, container, false)

        with(context!!.resources) {
            // In landscape the whole view is shrunk to 90% of its size.
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                rootView.scaleY = 0.9f
                rootView.scaleX = 0.9f
            }
        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.run {
            uid = getLong("uid", 0L)
            level = getInt("level", 0)
            logoUrl = getString("logoUrl", "")
            nickname = getString("nickname", "")
            mode = getInt("mode", 0)
            gameId = getString("gameId", "")
            seatId = getInt("seatId", 0)
            // A missing key gives an empty string, which the blank check below treats the same as
            // no neighbor.
            neighborName = getString("neighborName", "")
        }
        // Modes 1 to 3 each have their own label; any other mode leaves the label empty.
        requireView().findViewById<TextView>(R.id.label_1).text = when (mode) {
            1 -> "赛道模式·邀请你加入他的战队"
            2 -> "好友模式·邀请你加入他的战队"
            3 -> "练习模式·邀请你加入他的战队"
            else -> ""
        }
        // The avatar loads only while the fragment is attached to an activity.
        activity?.run { Glide.with(this).load(logoUrl).into(requireView().findViewById<CircleCompatImageView>(R.id.avatar)) }
        requireView().findViewById<TextView>(R.id.name).text = nickname
        requireView().findViewById<TextView>(R.id.level).text = RankLevelUtils.getRankLevelText(level)

        // The neighbor row is made visible only for a non-blank name.
        neighborName?.let {
            if (it.isNotBlank()) {
                requireView().findViewById<LinearLayout>(R.id.ll_neighbor).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.neighbor_name).text = trimNeighborName(it)
            }
        }

        // Sends the accept reply first, then hides with closePlugin false.
        requireView().findViewById<TextView>(R.id.accpet_btn).click {
            doAgree()
            hideDialog()
        }

        // Sends the refuse reply, then hides with closePlugin true.
        requireView().findViewById<TextView>(R.id.refuse_btn).click {
            doRefuse()
            hideDialog(true)
        }

        // Emits the values 0 through 15 once a second, starting immediately. The label shows 15
        // minus the value, so it counts down from 15s to 0s; for example, the value 3 shows 12s.
        // After the value 15 the stream completes and hides the dialog with closePlugin true,
        // without sending a refusal.
        mCd.add(Observable.intervalRange(
            0L,
            16L,
            0L,
            1000L,
            TimeUnit.MILLISECONDS,
            AndroidSchedulers.mainThread()) // 转发到主线程，确保在主线程执行
            .doOnComplete {
                hideDialog(true)
            }.subscribe({
                requireView().findViewById<TextView>(R.id.refuse_btn).text = "拒绝 (${15 - it}s)"
            }) { }
        )
    }

    /**
     * Names longer than 6 characters keep their first 5 characters plus an ellipsis, so a
     * 7-character name becomes 5 characters followed by "..."; a 6-character name is kept whole.
     */
    private fun trimNeighborName(str: String): String {
        return if (str.length > 6) "${str.substring(0, 5)}..." else str
    }

    /**
     * Does not dismiss anything itself. It posts the practice-mode hide action for mode 3 and the
     * normal hide action otherwise, with the closePlugin flag in the bundle.
     */
    private fun hideDialog(isClosePlugin: Boolean = false) {
        // practice mode uses its own dialog action id
        val action = if (mode == 3) DIALOG_ACTION.PRACTICE_MOD_BEINVITED_HIDE else DIALOG_ACTION.BEINVITED_HIDE
        RxBus.getDefault().post(TeamPK_OnDialogShow_EventArgs(action, bundleOf("closePlugin" to isClosePlugin)))
    }

    /**
     * Sends 3 as the reply value for accept, where doRefuse sends 2. Mode 1 calls reqInviteFriend
     * directly with no subscription. Modes 2 and 3 observe the response on the main thread, log it
     * and report errors through the shared error consumer. Any other mode sends nothing.
     */
    private fun doAgree() {
        MLog.info(TAG, "doAgree")
        if (mode == 1) {
            TeamPkHiido.post("0015")
            ICoreManagerBase.getCore(ITeamPKCore::class.java)
                .reqInviteFriend(3, uid)
        } else if (mode == 2) {
            TeamPkHiido.post("0016")
            mCd.add(
                CoreFactory.getCore(ITeamPKCore::class.java)
                    .teamPkFriendModInviteReq(
                        3,
                        uid,
                        gameId,
                        seatId
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ rsp ->
                        MLog.info(TAG, "teamPkFriendModInvite rsp:$rsp")
                    }, RxUtils.errorConsumer(TAG))
            )
        } else if (mode == 3) {
            TeamPkHiido.practiseModAgreeInviteBtnClick()
            mCd.add(
                CoreFactory.getCore(ITeamPKCore::class.java)
                    .teamPkPracticeModInviteReq(
                        3,
                        uid,
                        gameId,
                        seatId
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ rsp ->
                        MLog.info(TAG, "teamPkPracticeModInviteReq rsp:$rsp")
                    }, RxUtils.errorConsumer(TAG))
            )
        }
    }

    /**
     * Mirrors doAgree, with reply value 2 and the refuse-side analytics calls.
     */
    private fun doRefuse() {
        MLog.info(TAG, "doRefuse")
        if (mode == 1) {
            TeamPkHiido.post("0013")
            ICoreManagerBase.getCore(ITeamPKCore::class.java)
                .reqInviteFriend(2, uid)
        } else if (mode == 2) {
            TeamPkHiido.post("0014")
            mCd.add(
                CoreFactory.getCore(ITeamPKCore::class.java)
                    .teamPkFriendModInviteReq(
                        2,
                        uid,
                        gameId,
                        seatId
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ rsp ->
                        MLog.info(TAG, "teamPkFriendModInvite rsp:$rsp")
                    }, RxUtils.errorConsumer(TAG))
            )
        } else if (mode == 3) {
            TeamPkHiido.practiseModRefuseInviteBtnClick()
            mCd.add(
                CoreFactory.getCore(ITeamPKCore::class.java)
                    .teamPkPracticeModInviteReq(
                        2,
                        uid,
                        gameId,
                        seatId
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ rsp ->
                        MLog.info(TAG, "teamPkPracticeModInviteReq rsp:$rsp")
                    }, RxUtils.errorConsumer(TAG))
            )
        }
    }

    /**
     * Clearing here stops the countdown, whose callbacks call requireView and would throw once the
     * view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clear()
    }

    private fun clear() {
        // Drops any pending callbacks on the inherited handler, if one exists; mCd.clear disposes
        // the current subscriptions but leaves mCd usable for new ones.
        handler?.removeCallbacksAndMessages(null)
        mCd.clear()
    }
}
