// Stand-in for the host's View extension goneIf: hides the view (GONE) when the condition holds, else shows it.
package com.yy.mobile.util

import android.view.View

fun View.goneIf(condition: Boolean) {
    visibility = if (condition) View.GONE else View.VISIBLE
}
