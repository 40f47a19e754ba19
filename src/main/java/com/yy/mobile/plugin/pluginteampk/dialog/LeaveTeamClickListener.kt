/*
 * On click, posts the code 0006 through TeamPkHiido and then posts an RxBus event with the
 * LEVECOMFIRE action and an empty bundle, in that order.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import android.view.View

import com.yy.mobile.RxBus
import com.yy.mobile.plugin.pluginteampk.TeamPkHiido
import com.yy.mobile.plugin.pluginteampk.component.manager.DialogManger.DIALOG_ACTION
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnDialogShow_EventArgs

import org.jetbrains.anko.bundleOf

object LeaveTeamClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        TeamPkHiido.post("0006")
        RxBus.getDefault().post(TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.LEVECOMFIRE, bundleOf()))
    }
}
