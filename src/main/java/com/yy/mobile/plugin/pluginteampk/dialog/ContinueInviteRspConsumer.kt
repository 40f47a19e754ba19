package com.yy.mobile.plugin.pluginteampk.dialog

import android.view.View
import android.widget.TextView

import com.yy.mobile.plugin.pluginteampk.R
import com.yy.mobile.plugin.pluginteampk.TeamPkHiido
import com.yy.mobile.plugin.pluginteampk.core.TeamPKProtocol
import com.yy.mobile.util.log.MLog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import tv.athena.util.toast.ToastUtil

/**
 * Handles the server reply to a continue-invite request; on success it switches the dialog to a
 * waiting state and runs a countdown.
 */
class ContinueInviteRspConsumer(internal val dialog: PKFriendMatchDialog) : Consumer<TeamPKProtocol.PTeamPkContinueInviteRsp> {

    override fun accept(rsp: TeamPKProtocol.PTeamPkContinueInviteRsp) {
        MLog.info(dialog.TAG, "continueInviteReq rsp:$rsp")
        // Success needs both a zero result and a positive refuseSecondsLeft; a zero result with
        // refuseSecondsLeft of zero falls through to the message branch.
        if (rsp.result.toInt() == 0 && dialog.refuseSecondsLeft > 0) {
            TeamPkHiido.friendModContinueAccept()
            dialog.view!!.findViewById<TextView>(R.id.accpet_btn).visibility = View.GONE
            dialog.view!!.findViewById<TextView>(R.id.refuse_btn).visibility = View.GONE
            dialog.view!!.findViewById<TextView>(R.id.waiting_btn).visibility = View.VISIBLE
            // Clearing first drops any earlier countdown so two timers never tick at once.
            dialog.mCd.clear()
            // intervalRange emits refuseSecondsLeft + 1 ticks one second apart starting at once,
            // e.g. refuseSecondsLeft 3 gives ticks 0..3 over three seconds, then completes.
            dialog.mCd.add(
                    Observable
                            .intervalRange(0, dialog.refuseSecondsLeft + 1, 0, 1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                            .doOnComplete(ContinueInviteCompleteAction(this))
                            .subscribe(ContinueInviteTickConsumer(this), ContinueInviteTickErrorConsumer))
        } else if (!rsp.message.isNullOrEmpty()) {
            ToastUtil.showToast(rsp.message)
            MLog.error(dialog.TAG, "continueInviteReq error:${rsp.message}")
            dialog.hideDialog(false)
        }
    }
}
