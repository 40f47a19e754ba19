/*
 * Each time it is invoked, sets the held view to GONE and returns that same view.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import android.view.View

internal class PKFriendEntranceDialogGoneIf(private val view: View) : () -> View {
    override fun invoke(): View {
        return view.apply {
            visibility = View.GONE
        }
    }
}
