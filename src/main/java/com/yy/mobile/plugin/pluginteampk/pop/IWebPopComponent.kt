/*
 * Contract for pop-ups that show an external URL: two Bundle keys plus a hide call.
 */
package com.yy.mobile.plugin.pluginteampk.pop

/**
 * 用于跳转外部url的Component实现典范
 */
interface IWebPopComponent {
    companion object {
        const val BUNDLE_URL = "URL"
        const val BUNDLE_FROM = "FROM"
    }

    fun hide()
}
