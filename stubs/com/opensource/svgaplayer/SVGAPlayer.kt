// Stand-in for SVGAPlayer's view: an ImageView showing the drawable it is given; start/stop only record the running state (stop clears the drawable when clearsAfterStop).
package com.opensource.svgaplayer

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

open class SVGAPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    /**
     * Only stored here, unlike SVGAPlayer, which replays by it.
     */
    var loops: Int = 0
    var clearsAfterStop: Boolean = true
    var isAnimating: Boolean = false
        private set

    fun startAnimation() {
        isAnimating = true
    }

    fun stopAnimation() {
        isAnimating = false
        if (clearsAfterStop) setImageDrawable(null)
    }
}
