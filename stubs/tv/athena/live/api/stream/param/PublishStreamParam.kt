// Stand-in for the athena live SDK's video publish request: first-mic flag, biz type, config callback and extra info.
package tv.athena.live.api.stream.param

import tv.athena.live.api.LiveConfigSwitchCallback

class PublishStreamParam {
    var isFirstMic: Boolean = false
    var type: Int = 0
    var liveConfigSwitchCallback: LiveConfigSwitchCallback? = null
    var extraMap: Map<String, Any>? = null
}
