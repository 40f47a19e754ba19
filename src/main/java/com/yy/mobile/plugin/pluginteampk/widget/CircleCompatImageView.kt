package com.yy.mobile.plugin.pluginteampk.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView
import kotlin.jvm.JvmOverloads

/**
 * An ImageView drawn as a circle (the largest circle centred in the view), with an optional ring
 * border of settable width in px and colour. Without android:scaleType in XML it crops to fill.
 */
class CircleCompatImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    private var mBorderWidth = 0
    private var mBorderColor = 0

    private val mClipPath = Path()
    private val mBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    }

    init {
        // Only an attribute written directly in XML counts; a scaleType coming from a style is not
        // seen here.
        if (attrs?.getAttributeValue(ANDROID_NS, "scaleType") == null) {
            scaleType = ScaleType.CENTER_CROP
        }
    }

    /**
     * Border width in px; 0 draws no border.
     */
    fun setBorderWidth(width: Int) {
        // Setting the same value skips invalidate, so repeated calls cost no redraw.
        if (mBorderWidth != width) {
            mBorderWidth = width
            invalidate()
        }
    }

    fun setBorderColor(color: Int) {
        if (mBorderColor != color) {
            mBorderColor = color
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Padding is excluded, so the circle sits inside the content area.
        val w = width - paddingLeft - paddingRight
        val h = height - paddingTop - paddingBottom
        // With no content area there is no circle to clip to, so plain drawing is used.
        if (w <= 0 || h <= 0) {
            super.onDraw(canvas)
            return
        }
        val cx = paddingLeft + w / 2f
        val cy = paddingTop + h / 2f
        // The shorter side sets the size, e.g. a 100x80 content area gives radius 40.
        val radius = Math.min(w, h) / 2f

        // The image is clipped to the circle, then the border ring is drawn inside its edge.
        mClipPath.reset()
        mClipPath.addCircle(cx, cy, radius, Path.Direction.CW)
        // Save and restore limit the clip to the image, so the border below is drawn unclipped.
        val saveCount = canvas.save()
        canvas.clipPath(mClipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(saveCount)

        if (mBorderWidth > 0) {
            mBorderPaint.strokeWidth = mBorderWidth.toFloat()
            mBorderPaint.color = mBorderColor
            // A stroke is centred on its path; radius 40 and width 6 draw at 37, covering 34..40,
            // inside the image edge.
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint)
        }
    }

    companion object {
        private const val ANDROID_NS = "http://schemas.android.com/apk/res/android"
    }
}
