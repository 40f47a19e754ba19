/*
 * Shows the team-PK help page as a web pop-up, built with PKWebPopComponent's chained setters, and
 * hides it on request. Each show call creates a new pop-up and stores it in webPopComponent, so
 * hide only reaches the most recent one.
 */
package com.yy.mobile.plugin.pluginteampk.pop

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.yy.mobile.liveapi.pk.common.PKWebPopComponent
import com.yy.mobile.plugin.pluginteampk.R

class PKHelpComponent(bundle: Bundle?) : IWebPopComponent {
    private val TAG = "[151-团战PK-PKHelpComponent]"
    private var url = "https://web.liveapp.example/team_battle/index.html"

    private var webPopComponent: PKWebPopComponent? = null

    fun show(fragmentManager: FragmentManager) {
        webPopComponent = PKWebPopComponent()
        webPopComponent!!
                .setUrl(url)
                .setCanceledOnTouchOutside(true)
                .setInterceptBackKey(false)
                .setTitleColor(0xFF000000.toInt())
                .setBackIconRes(R.drawable.icon_nav_back)
                .setTitleBarColor(0xFFFFFFFF.toInt())
                .setRootViewBackgroundColor(0xFFFFFFFF.toInt())
                .setOnBackClickListener(object : PKWebPopComponent.OnBackClickListener {
                    // An empty handler, so a back click triggers no extra action here.
                    override fun onBackClick() {}
                })
                .show(fragmentManager, TAG)
    }

    override fun hide() {
        // Dismisses only while the pop-up is showing; before any show, webPopComponent is null and
        // nothing happens.
        if (webPopComponent?.isShowing == true) {
            webPopComponent?.dismissAllowingStateLoss()
        }
    }

    companion object {
        fun newInstance(bundle: Bundle?): PKHelpComponent {
            return PKHelpComponent(bundle)
        }
    }
}
