package com.yy.mobile.plugin.pluginteampk.widget

import android.view.View

/**
 * Wraps view.gone() as a no-argument function that returns the view.
 */
internal class PKMainZoneViewGoneIf(val view: View) : () -> View {
    override fun invoke(): View {
        return view.gone()
    }
}
