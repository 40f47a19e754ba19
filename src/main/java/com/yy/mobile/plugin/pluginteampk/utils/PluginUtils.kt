/*
 * Closes the team-PK plugin through the plugin center API, passing ChannelPkDisPatcher.TASK_ID to
 * identify it.
 */
package com.yy.mobile.plugin.pluginteampk.utils

import com.yy.mobile.plugin.pluginteampk.ChannelPkDisPatcher
import com.yy.mobile.util.log.MLog
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yymobile.liveapi.plugincenter.PluginCenterApi

object PluginUtils {
    val TAG = "[151-团战PK-PluginUtils]"
    @JvmStatic
    fun closeTeamPkPlugin() {
        val pluginCenterApi = CoreApiManager.getInstance().getApi(
            PluginCenterApi::class.java
        )
        // If no PluginCenterApi is registered, the call does nothing and logs nothing.
        if (pluginCenterApi != null) {
            MLog.info(TAG, "[qmz][closeChannelPkPlugin][关闭团战PK插件]")
            val api = CoreApiManager.getInstance().getApi(PluginCenterApi::class.java)
            api.closePlugin(ChannelPkDisPatcher.TASK_ID)
        }
    }


}
