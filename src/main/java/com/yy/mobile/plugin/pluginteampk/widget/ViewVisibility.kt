package com.yy.mobile.plugin.pluginteampk.widget

import android.view.View

/**
 * Visibility shorthands for the widget package; each sets the visibility and returns the view.
 */
internal fun <T : View> T.visible(): T = apply { visibility = View.VISIBLE }

/**
 * Unlike gone(), the view keeps its layout space.
 */
internal fun <T : View> T.invisible(): T = apply { visibility = View.INVISIBLE }

/**
 * Returns the receiver, so calls can be chained.
 */
internal fun <T : View> T.gone(): T = apply { visibility = View.GONE }
