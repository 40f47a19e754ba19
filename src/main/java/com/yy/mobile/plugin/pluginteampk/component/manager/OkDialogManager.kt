/*
 * Dialog manager for OK-only dialogs that holds a DialogLinkManager for the given activity and
 * inherits client registration from BaseDialogManager.
 */
package com.yy.mobile.plugin.pluginteampk.component.manager

import androidx.fragment.app.FragmentActivity

import com.yy.mobile.ui.dialog.DialogLinkManager

/**
 * 包含只有按钮的dialog
 */

class OkDialogManager(context: FragmentActivity) : BaseDialogManager() {

    /**
     * Lazy, so the DialogLinkManager is built only on first access.
     */
    private val mDialogManager by lazy {
        DialogLinkManager(context)
    }

    companion object {
        private const val TAG = "[151-团战PK-OkDialogManager]"
    }
}
