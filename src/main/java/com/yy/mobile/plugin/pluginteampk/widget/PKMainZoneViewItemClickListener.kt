/*
 * Passes clicks, with the fixed index, to pkMainZoneView's mListener; nothing happens when it is
 * null.
 */
package com.yy.mobile.plugin.pluginteampk.widget

import android.view.View

internal class PKMainZoneViewItemClickListener(
    val pkMainZoneView: PKMainZoneView,
    val index: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        pkMainZoneView.mListener?.onItemClick(index, v)
    }

}
