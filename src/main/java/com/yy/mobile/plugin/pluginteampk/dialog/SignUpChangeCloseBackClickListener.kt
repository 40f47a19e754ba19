/*
 * On click, calls queryPKLeaveTeam on the ITeamPKCore instance obtained from ICoreManagerBase; the
 * clicked view is ignored.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import android.view.View

import com.yy.mobile.plugin.pluginteampk.core.ITeamPKCore
import com.yymobile.core.ICoreManagerBase

object SignUpChangeCloseBackClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ICoreManagerBase.getCore(ITeamPKCore::class.java).queryPKLeaveTeam()
    }
}
