// Stand-in for the host event IMobileLiveClient_mobileLiveStopped_EventArgs: posted by the host when mobile live broadcasting stops (a plain class).
package com.yy.mobile.plugin.main.events

class IMobileLiveClient_mobileLiveStopped_EventArgs
