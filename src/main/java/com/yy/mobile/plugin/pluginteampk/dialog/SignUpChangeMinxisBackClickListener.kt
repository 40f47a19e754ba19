/*
 * On click, posts two RxBus events in a fixed order, PKENTRANCE_HIDE and then PKNORMAL_HIDE, each
 * built without a bundle; the clicked view is ignored.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import android.view.View

import com.yy.mobile.RxBus
import com.yy.mobile.plugin.pluginteampk.component.manager.DialogManger.DIALOG_ACTION
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnDialogShow_EventArgs

object SignUpChangeMinxisBackClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RxBus.getDefault().post(TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.PKENTRANCE_HIDE))
        RxBus.getDefault().post(TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.PKNORMAL_HIDE))
    }
}
