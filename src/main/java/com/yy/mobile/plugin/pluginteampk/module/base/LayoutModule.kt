/*
 * Base module that inflates the layout returned by onGetLayoutResId, adds it to the container and
 * keeps it as mRootView. The PK phase callbacks do nothing, so subclasses override only the ones
 * they need.
 */
package com.yy.mobile.plugin.pluginteampk.module.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.yy.mobile.plugin.pluginteampk.module.base.manager.PKModule

/**
 * 通过resID创建View的模块
 */
open class LayoutModule : PKModule() {

    override fun onViewAttach(): Int {
        return -1
    }

    @LayoutRes
    open fun onGetLayoutResId(): Int {
        return -1
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        // Inflating with attachToRoot false returns the inflated view itself, which is then added
        // explicitly; a null inflater throws.
        val view = inflater!!.inflate(onGetLayoutResId(), container, false)
        mRootView = view?.apply {
            container?.addView(view)
        }
        return mRootView
    }

    override fun onPkEmpty() {
    }

    override fun onPkStart() {
    }

    override fun onPkGoing(phase: Int) {
    }

    override fun onPkEnd() {
    }
}
