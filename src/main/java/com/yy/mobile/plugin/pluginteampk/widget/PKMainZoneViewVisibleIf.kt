package com.yy.mobile.plugin.pluginteampk.widget

import android.view.View

/**
 * Wraps view.visible() as a no-argument function that returns the view.
 */
internal class PKMainZoneViewVisibleIf(val view: View) : () -> View {
    override fun invoke(): View {
        return view.visible()
    }
}
