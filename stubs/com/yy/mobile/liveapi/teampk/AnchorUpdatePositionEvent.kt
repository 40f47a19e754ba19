// Stand-in for the host event telling the live room the anchor's new team PK position.
package com.yy.mobile.liveapi.teampk

class AnchorUpdatePositionEvent(val anchorPos: Int)
