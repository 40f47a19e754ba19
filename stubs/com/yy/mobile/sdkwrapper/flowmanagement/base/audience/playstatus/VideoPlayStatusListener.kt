// Stand-in for the media wrapper's listener for play status changes of an anchor's stream.
package com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus

import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoPlayInfo

interface VideoPlayStatusListener {
    fun onPlayStatusChanged(playInfo: VideoPlayInfo, videoPlayStatus: VideoPlayStatus)
}
