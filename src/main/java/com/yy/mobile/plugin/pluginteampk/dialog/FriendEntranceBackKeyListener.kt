package com.yy.mobile.plugin.pluginteampk.dialog

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * Both key down and key up of back are consumed, so neither reaches the dialog.
 */
internal object FriendEntranceBackKeyListener : DialogInterface.OnKeyListener {
    // Consumes the back key so it does not dismiss the dialog
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Other keys return false and keep their default handling.
        return keyCode == KeyEvent.KEYCODE_BACK
    }
}
