/*
 * Key listener that consumes Back on any dialog it is set on, returning false for every other key.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import android.content.DialogInterface
import android.view.KeyEvent

object PractiseMatchBackKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        //Filter the key event of back
        return keyCode == KeyEvent.KEYCODE_BACK
    }

}
