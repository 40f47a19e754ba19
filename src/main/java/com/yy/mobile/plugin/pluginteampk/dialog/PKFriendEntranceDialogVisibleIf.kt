package com.yy.mobile.plugin.pluginteampk.dialog

import android.view.View

/**
 * Shows the view it wraps and hands it back, so calls can be chained.
 */
internal class PKFriendEntranceDialogVisibleIf(private val thisVisibleIf: View) : Function0<View> {
    override fun invoke(): View {
        return this.thisVisibleIf.apply {
            visibility = View.VISIBLE
        }
    }
}
