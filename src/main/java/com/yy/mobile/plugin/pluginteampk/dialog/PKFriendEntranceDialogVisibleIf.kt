/*
 * Each time it is invoked, sets the held view to VISIBLE and returns that same view for further
 * use.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import android.view.View

internal class PKFriendEntranceDialogVisibleIf(private val view: View) : () -> View {
    override fun invoke(): View {
        return view.apply {
            visibility = View.VISIBLE
        }
    }
}
