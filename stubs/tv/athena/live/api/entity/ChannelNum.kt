// Stand-in for the athena live SDK's channel number: top channel id and sub-channel id as strings.
package tv.athena.live.api.entity

data class ChannelNum(val sid: String, val ssid: String)
