/*
 * Shows content as a short Toast, using iv's context, whenever the attached view is clicked.
 */
package com.yy.mobile.plugin.pluginteampk.widget

import android.view.View
import android.widget.ImageView
import android.widget.Toast

class ItemIdentityClickListener(
    private val url: String,
    private val content: String,
    private val iv: ImageView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        Toast.makeText(iv.context, content, Toast.LENGTH_SHORT).show()
    }
}
