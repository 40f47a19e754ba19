// Stand-in for the host event asking to shift the top-left activity web container by offsetPx (0 resets it).
package com.yy.mobile.liveapi.revenue

class OnUpdateLeftTopActWebContainerOffset_EventArgs(val index: Int, val offsetPx: Int)
