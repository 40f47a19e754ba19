// Stand-in for the host event IChannelLinkClient_leaveCurrentChannel_EventArgs: posted by the host when the user leaves the channel (a plain class).
package com.yy.mobile.plugin.main.events

class IChannelLinkClient_leaveCurrentChannel_EventArgs
