/*
 * OK handler with an empty body for the unsupported-device dialog shown in isBlackList.
 */
package com.yy.mobile.plugin.pluginteampk

import com.yy.mobile.plugin.homepage.ui.utils.dialog.OkDialogListener

internal class BlackListOkListener :OkDialogListener {
    override fun onOk() {

    }
}
