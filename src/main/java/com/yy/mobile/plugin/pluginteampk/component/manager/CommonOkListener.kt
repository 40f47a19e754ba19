/*
 * OK-only dialog listener whose onOk callback performs no action.
 */
package com.yy.mobile.plugin.pluginteampk.component.manager

import com.yy.mobile.plugin.homepage.ui.utils.dialog.OkDialogListener

class CommonOkListener internal constructor() : OkDialogListener {
    override fun onOk() {
    }
}
