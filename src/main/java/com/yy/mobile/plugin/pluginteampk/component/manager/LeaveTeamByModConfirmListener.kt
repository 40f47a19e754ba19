/*
 * OK/cancel listener whose confirm asks ITeamPKCore to leave the team for pkMod. For mode "3" it
 * also reports one of two Hiido clicks, chosen by the event bundle's "matching" flag; cancel does
 * nothing.
 */
package com.yy.mobile.plugin.pluginteampk.component.manager

import com.yy.mobile.plugin.homepage.ui.utils.dialog.OkCancelDialogListener
import com.yy.mobile.plugin.pluginteampk.TeamPkHiido
import com.yy.mobile.plugin.pluginteampk.core.ITeamPKCore
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnDialogShow_EventArgs
import com.yymobile.core.ICoreManagerBase

class LeaveTeamByModConfirmListener internal constructor(private val pkMod: String, private val busEvent: TeamPK_OnDialogShow_EventArgs) : OkCancelDialogListener {
    override fun onOk() {
        ICoreManagerBase.getCore(ITeamPKCore::class.java).teamPkLeaveTeamByModReq(pkMod)
        if (pkMod == "3") {
            // A null bundle or a missing key counts as not matching, so the quit-team click is
            // reported.
            val matching = busEvent.bundle?.getBoolean("matching") ?: false
            if (matching) {
                TeamPkHiido.practiseModQuitMatchBtnClick()
            } else {
                TeamPkHiido.practiseModQuitTeamBtnClick()
            }
        }
    }

    override fun onCancel() {
    }
}
