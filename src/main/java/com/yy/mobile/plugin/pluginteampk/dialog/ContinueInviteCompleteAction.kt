package com.yy.mobile.plugin.pluginteampk.dialog

import io.reactivex.functions.Action

/**
 * Ends the waiting countdown started by ContinueInviteRspConsumer: when it runs out without an
 * answer from the friends, the dialog shows the continue-invite failure.
 */
class ContinueInviteCompleteAction(private val consumer: ContinueInviteRspConsumer) : Action {
    override fun run() {
        // The dialog is read through the consumer when this runs, not captured here.
        consumer.dialog.showFail()
    }
}
