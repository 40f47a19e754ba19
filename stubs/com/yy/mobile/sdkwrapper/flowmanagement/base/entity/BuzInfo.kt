// Stand-in for the media wrapper's business info attached to a stream: biz type and seat, as a map.
package com.yy.mobile.sdkwrapper.flowmanagement.base.entity

class BuzInfo(val type: Int) {
    var seat: Int = 0

    fun generateBuzInfoMap(): Map<String, Any> = mapOf("type" to type, "seat" to seat)
}
