/*
 * On click, posts a TeamPK_OnDialogShow_EventArgs with the INVITEDFRIEND action and an empty
 * bundle on the default RxBus; the clicked view is ignored.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import android.view.View

import com.yy.mobile.RxBus
import com.yy.mobile.plugin.pluginteampk.component.manager.DialogManger.DIALOG_ACTION
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnDialogShow_EventArgs

import org.jetbrains.anko.bundleOf

object EmptySeatInviteClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RxBus.getDefault().post(TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.INVITEDFRIEND, bundleOf()))
    }
}
