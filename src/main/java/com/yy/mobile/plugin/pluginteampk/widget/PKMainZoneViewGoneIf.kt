package com.yy.mobile.plugin.pluginteampk.widget

import android.view.View
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * Wraps receiver.gone() as a no-argument function that returns the view.
 */
internal class PKMainZoneViewGoneIf(val receiver: View) : Lambda<View>(0), Function0<View> {
    override fun invoke(): View {
        return receiver.gone()
    }
}
