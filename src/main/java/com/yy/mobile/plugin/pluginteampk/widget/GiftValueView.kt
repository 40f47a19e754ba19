/*
 * Draws a count as "x" followed by its digits, one image per character, placed left to right.
 * setValue and reset turn the number into a character list, then request layout and a redraw;
 * onMeasure and onDraw both read that list. Images come from DrawableUtils.getNumDrawable, and a
 * character without one adds no width and is not drawn.
 */
package com.yy.mobile.plugin.pluginteampk.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.IntRange
import com.yy.mobile.plugin.pluginteampk.utils.DrawableUtils
import com.yyproto.utils.FP
import kotlin.jvm.JvmOverloads

class GiftValueView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {

    private val TAG = "[151-团战PK-GiftValueView]"

    private val mNumCharList = arrayListOf<Char>()

    /**
     * Holds each character's drawable only while onDraw runs.
     */
    private var mCacheDrwable: Drawable? = null
    private val mCacheBounds = RectF()

    private var mCurNum = 0L

    fun setValue(@IntRange(from = 0) num: Long) {
        // An unchanged value skips the rebuild and the relayout it causes.
        if (mCurNum != num) {
            mCurNum = num
            ensureNumChars()
        }
    }

    fun reset() {
        // Unlike setValue this always rebuilds, so the list becomes "x0" rather than empty.
        mCurNum = 0
        ensureNumChars()
    }

    private fun ensureNumChars() {
        mNumCharList.clear()
        formatNum(mCurNum).forEach {
            mNumCharList.add(it)
        }
        // Layout is requested too because the width depends on the character count: going from 9
        // to 10 adds an image.
        requestLayout()
        invalidate()
    }

    private fun formatNum(num: Long): String {
        return "x$num"
    }

    private fun getNumDrawable(context: Context, numChar: Char): Drawable? {
        return DrawableUtils.getNumDrawable(numChar)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var newWidthMeasureSpec = widthMeasureSpec
        var newHeightMeasureSpec = heightMeasureSpec
        if (!FP.empty(mNumCharList)) {
            // Height comes only from the last character's image, 0 if it has none.
            val height = getNumDrawable(context, mNumCharList.last())?.intrinsicHeight ?: 0
            // 宽度为各字符图片宽度之和
            var width = 0
            for (numChar in mNumCharList) {
                // For example, widths 10 and 12 plus padding 4 on each side measure 30 wide.
                width += getNumDrawable(context, numChar)?.intrinsicWidth ?: 0
            }
            newWidthMeasureSpec =
                MeasureSpec.makeMeasureSpec(width + paddingLeft + paddingRight, MeasureSpec.EXACTLY)
            newHeightMeasureSpec =
                MeasureSpec.makeMeasureSpec(height + paddingBottom + paddingTop, MeasureSpec.EXACTLY)
        }
        setMeasuredDimension(newWidthMeasureSpec, newHeightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas) {
        var numLeft = paddingLeft.toFloat()
        mNumCharList.forEach { numChar ->
            mCacheDrwable = getNumDrawable(context, numChar)
            if (mCacheDrwable == null) return@forEach
            val numWidth = mCacheDrwable?.intrinsicWidth?.toFloat() ?: 0f
            val numHeight = mCacheDrwable?.intrinsicHeight?.toFloat() ?: 0f

            mCacheBounds.top = paddingTop.toFloat()
            mCacheBounds.left = numLeft
            mCacheBounds.right = mCacheBounds.left + numWidth
            mCacheBounds.bottom = mCacheBounds.top + numHeight

            mCacheDrwable?.setBounds(
                mCacheBounds.left.toInt(),
                mCacheBounds.top.toInt(),
                mCacheBounds.right.toInt(),
                mCacheBounds.bottom.toInt()
            )
            mCacheDrwable?.draw(canvas)
            // With paddingLeft 4 and widths 10 and 12, the images span 4–14 and 14–26.
            numLeft = mCacheBounds.right
        }

        // Clearing it keeps no drawable referenced between draws.
        mCacheDrwable = null
    }


}
