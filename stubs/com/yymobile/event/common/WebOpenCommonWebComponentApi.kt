// Stand-in for the host event asking to open a half-screen web component for the url.
package com.yymobile.event.common

class WebOpenCommonWebComponentApi(val url: String, val width: Int, val height: Int, val backgroundColor: String, val alpha: Float)
