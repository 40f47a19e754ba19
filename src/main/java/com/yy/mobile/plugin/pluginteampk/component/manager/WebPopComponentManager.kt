/*
 * Shows and tracks web pop components in response to TeamPK_OnWebPopShow_EventArgs bus events.
 * showDialog branches on the event type: HELP shows a PKHelpComponent on the stored
 * fragmentManager and records it, and CLOSEALL hides every recorded component and empties the
 * list. That list is the shared state, and clear() also unregisters the client before hiding
 * everything. Events arrive through a binder created once in onEventBind and released in
 * onEventUnBind.
 */
package com.yy.mobile.plugin.pluginteampk.component.manager

import android.net.Uri
import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.alibaba.android.arouter.launcher.ARouter
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnWebPopShow_EventArgs
import com.yy.mobile.plugin.pluginteampk.pop.IWebPopComponent
import com.yy.mobile.plugin.pluginteampk.pop.PKHelpComponent

import java.net.URLEncoder

/**
 * WebPop事件管理
 */
class WebPopComponentManager(private val fragmentManager: FragmentManager) : BaseDialogManager() {
    /**
     * These are the type codes compared against busEvent.type; any other value makes showDialog do
     * nothing.
     */
    class COMPONENT_TYPE {
        companion object {
            @JvmStatic
            val HELP = 1
            //需要关闭所有弹窗
            @JvmStatic
            val CLOSEALL = 66
        }
    }

    private val webPopComponents = mutableListOf<IWebPopComponent>()

    private fun addPopComponent(popComponent: IWebPopComponent) {
        // Adding a component that is already listed does nothing, so each entry is hidden once.
        if (!webPopComponents.contains(popComponent)) {
            webPopComponents.add(popComponent)
        }
    }

    private fun removeWebPopDialog() {
        webPopComponents.forEach {
            it.hide()
        }
        // The list is emptied after hiding, so a later CLOSEALL or clear() does not hide the same
        // components again.
        webPopComponents.clear()
    }

    override fun clear() {
        super.clear()
        removeWebPopDialog()
    }

    // shows the help page as a web pop on this manager's fragmentManager; it is tracked so
    // CLOSEALL and clear() hide it
    private fun showHelpDialog(bundle: Bundle?) {
        val helpComponent = PKHelpComponent.newInstance(bundle)
        helpComponent.show(fragmentManager)
        addPopComponent(helpComponent)
    }

    @BusEvent
    fun showDialog(busEvent: TeamPK_OnWebPopShow_EventArgs) {
        if (busEvent.type == COMPONENT_TYPE.CLOSEALL) {
            removeWebPopDialog()
        } else if (busEvent.type == COMPONENT_TYPE.HELP) {
            showHelpDialog(busEvent.bundle)
        }
    }

    private var mEventBinder: EventBinder<WebPopComponentManager>? = null

    override fun onEventBind() {
        super.onEventBind()
        if (mEventBinder == null) {
            mEventBinder = `WebPopComponentManager$$EventBinder`()
        }
        mEventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        mEventBinder?.unBindEvent()
    }
}
