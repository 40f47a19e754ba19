// Stand-in for the athena live SDK's cross-channel forward request: biz type, target channels, config callback and extra info.
package tv.athena.live.api.stream.param

import tv.athena.live.api.LiveConfigSwitchCallback
import tv.athena.live.api.entity.ChannelNum

class ForwardStreamParam {
    var type: Int = 0
    var channelNum: List<ChannelNum>? = null
    var liveConfigSwitchCallback: LiveConfigSwitchCallback? = null
    var extraMap: Map<String, Any>? = null
}
