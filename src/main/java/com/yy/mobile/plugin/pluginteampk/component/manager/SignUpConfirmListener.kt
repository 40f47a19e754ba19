/*
 * OK/cancel listener whose confirm sends reqPKSignUp through the ITeamPKCore from
 * ICoreManagerBase; cancel does nothing.
 */
package com.yy.mobile.plugin.pluginteampk.component.manager

import com.yy.mobile.plugin.homepage.ui.utils.dialog.OkCancelDialogListener
import com.yy.mobile.plugin.pluginteampk.core.ITeamPKCore
import com.yymobile.core.ICoreManagerBase

class SignUpConfirmListener internal constructor() : OkCancelDialogListener {
    override fun onOk() {
        ICoreManagerBase.getCore(ITeamPKCore::class.java).reqPKSignUp()
    }

    override fun onCancel() {
    }
}
