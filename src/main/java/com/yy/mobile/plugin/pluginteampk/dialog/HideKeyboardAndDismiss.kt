/*
 * Handles a view callback by hiding the soft keyboard for the dialog's activity, then dismissing
 * the dialog while allowing state loss.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import android.app.Activity
import android.view.View
import tv.athena.util.common.KeyboardUtils

internal class HideKeyboardAndDismiss(private val dialog: InvitedFriendDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        KeyboardUtils.hideSoftInput(dialog.activity as Activity)
        dialog.dismissAllowingStateLoss()
    }
}
