// Stand-in for the host event IMobileLiveClient_onAnchorStopLiveResult_EventArgs: posted by the host when the anchor's stop-live finishes (a plain class).
package com.duowan.mobile.livebasebiz.event

class IMobileLiveClient_onAnchorStopLiveResult_EventArgs
