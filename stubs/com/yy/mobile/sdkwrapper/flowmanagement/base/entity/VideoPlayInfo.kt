// Stand-in for the media wrapper's info about a played stream: the anchor's uid.
package com.yy.mobile.sdkwrapper.flowmanagement.base.entity

class VideoPlayInfo(val uid: Long)
