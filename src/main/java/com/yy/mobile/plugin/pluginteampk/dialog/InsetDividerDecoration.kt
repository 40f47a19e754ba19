/*
 * RecyclerView decoration that draws a filled divider of dividerHeight pixels under each visible
 * child except the last, indented on the left. getItemOffsets reserves that height below every
 * item, so the drawn strip lands in space the layout already left empty.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

internal class InsetDividerDecoration(
    private val marginLeft: Int,
    private val dividerHeight: Int,
    private val paint: Paint
) : RecyclerView.ItemDecoration() {

    /**
     * Example: paddingLeft 16, marginLeft 56, width 400 and paddingRight 16 give a divider from
     * x=72 to x=384.
     */
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + marginLeft
        val right = parent.measuredWidth - parent.paddingRight
        val childSize = parent.childCount
        for (i in 0 until childSize) {
            // no divider below the last child
            if (i == childSize - 1) break

            val child = parent.getChildAt(i)
            val layoutParams = child.layoutParams as RecyclerView.LayoutParams
            // Starting below the bottom margin keeps the strip out of the child's own margin.
            val top = child.bottom + layoutParams.bottomMargin
            val bottom = top + dividerHeight
            canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The gap is also reserved under the last item, so it ends with blank space where no
        // divider is drawn.
        outRect.set(0, 0, 0, dividerHeight)
    }
}
