// Stand-in for the media wrapper's team PK sub-video rectangle: an anchor uid and its rect in px.
package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.liveinfo.biz.teampk

data class TeamVideoRect(val uid: Long, val left: Int, val top: Int, val right: Int, val bottom: Int)
