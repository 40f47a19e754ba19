/*
 * When the view animation starts, hands value to valueView via setValue and calls visible() on it;
 * calls invisible() once the animation ends.
 */
package com.yy.mobile.plugin.pluginteampk.widget

import android.view.View
import androidx.core.view.ViewPropertyAnimatorListenerAdapter

class ComboValueAnimListener(
    private val value: Long,
    private val valueView: GiftValueView
) : ViewPropertyAnimatorListenerAdapter() {

    override fun onAnimationStart(view: View?) {
        valueView.setValue(value)
        valueView.visible()
    }

    override fun onAnimationEnd(view: View?) {
        valueView.invisible()
    }
}
