// Stand-in for the media wrapper's audience video play status.
package com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus

enum class VideoPlayStatus {
    LOADING,
    PLAYING,
    STOP
}
