/*
 * Touch listener that hides the soft keyboard through KeyboardUtils when a touch starts. It
 * returns false so the event is not consumed and normal touch handling continues.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import tv.athena.util.common.KeyboardUtils

internal class KeyboardHideOnTouchListener(private val recyclerView: RecyclerView) :
    View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideSoftInput(recyclerView)
        }
        return false
    }
}
