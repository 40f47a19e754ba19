package com.yy.mobile.plugin.pluginteampk.dialog

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * Returns true for KEYCODE_BACK on every key event, so the dialog's default back handling never
 * runs.
 */
object NormalEntranceBackKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK
    }
}
