package com.yy.mobile.plugin.pluginteampk.live.entity

/**
 * An anchor's seat in the team PK (pos) and the channel it broadcasts from (sid/ssid).
 */
class PositionInfo(var pos: Int, val uid: Long, val sid: Long, val ssid: Long)
