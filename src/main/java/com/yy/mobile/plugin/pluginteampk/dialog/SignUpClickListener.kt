/*
 * Handles a sign-up click by posting the code 0003 through TeamPkHiido and then choosing an action
 * from the anchor count.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import android.view.View

import com.yy.mobile.RxBus
import com.yy.mobile.plugin.pluginteampk.TeamPkHiido
import com.yy.mobile.plugin.pluginteampk.component.manager.DialogManger.DIALOG_ACTION
import com.yy.mobile.plugin.pluginteampk.core.ITeamPKCore
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnDialogShow_EventArgs
import com.yymobile.core.ICoreManagerBase

import org.jetbrains.anko.bundleOf

class SignUpClickListener(private val anchors: List<Any>) : View.OnClickListener {
    override fun onClick(v: View?) {
        TeamPkHiido.post("0003")
        val size = anchors.size
        // One or two anchors post a SIGNUPCOMFIRE event; exactly three call reqPKSignUp directly;
        // zero or more than three do nothing after the 0003 post.
        if (1 <= size && 2 >= size) {
            RxBus.getDefault().post(TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.SIGNUPCOMFIRE, bundleOf()))
        } else if (anchors.size == 3) {
            ICoreManagerBase.getCore(ITeamPKCore::class.java).reqPKSignUp()
        }
    }
}
