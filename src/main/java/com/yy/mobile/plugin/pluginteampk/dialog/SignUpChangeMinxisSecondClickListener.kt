package com.yy.mobile.plugin.pluginteampk.dialog

import android.view.View

import com.yy.mobile.RxBus
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnDialogShow_EventArgs

/**
 * Posts type 9 and then type 15 without a bundle; subscribers see them in that order.
 */
object SignUpChangeMinxisSecondClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        RxBus.getDefault().post(TeamPK_OnDialogShow_EventArgs(9))
        RxBus.getDefault().post(TeamPK_OnDialogShow_EventArgs(15))
    }
}
