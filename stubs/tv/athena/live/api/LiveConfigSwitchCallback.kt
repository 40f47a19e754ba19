// Stand-in for the athena live SDK's callback that picks the live (gear) config to use after a template switch.
package tv.athena.live.api

import tv.athena.live.streamanagerchor.bean.LiveConfig

interface LiveConfigSwitchCallback {
    fun getLiveConfig(liveConfigs: MutableList<out LiveConfig>): LiveConfig?
}
