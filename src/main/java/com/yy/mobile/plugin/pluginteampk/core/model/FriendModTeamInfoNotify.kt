/*
 * Keeps the latest friend-mode team PK state and overwrites it in place through updateTeamInfo,
 * which takes a TeamPKProtocol notify message. Each call copies the message's scalar fields and
 * its extendInfo map. It then rebuilds the anchor list from each anchor's string map and records
 * the uid of the anchor flagged as owner. Last, it derives an optional notice and a heartbeat
 * frequency from extendInfo.
 */
package com.yy.mobile.plugin.pluginteampk.core.model

import com.yy.mobile.plugin.pluginteampk.core.TeamPKProtocol
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.MLog

class FriendModTeamInfoNotify {
    private val TAG = "FriendModTeamInfoNotify"

    var result: Int = 1
    var message: String = ""
    var now: Long = 0
    var gameId: String = ""
    var ownUid: Long = 0L
    var heartBeatFrequency: Int = 0

    var anchors: MutableList<Anchor> = mutableListOf()

    var extendInfo: Map<String, String> = mutableMapOf()
    /**
     * Not null when extendInfo carries a "noticeType" entry that parses successfully
     */
    var notice: Notice? = null

    /**
     * Order matters here: extendInfo is assigned first, and the heartbeat value at the end reads
     * that field, so it always reflects the message just applied.
     */
    fun updateTeamInfo(info: TeamPKProtocol.PTeamPkFriendModTeamInfoNotify) {
        result = info.result.toInt()
        message = info.message
        now = info.now.toLong()
        gameId = info.gameId
        extendInfo = info.extendInfo
        // Clearing keeps the same list object but drops anchors from the previous call, so
        // repeated calls replace the list rather than append to it.
        anchors.clear()
        info.anchors.forEach {
            val uid = StringUtils.safeParseLong(it["uid"])
            val logoUrl = StringUtils.objectToString(it["logoUrl"])
            val nick = StringUtils.objectToString(it["nick"])
            val level = StringUtils.safeParseInt(it["level"])
            val seatId = StringUtils.safeParseInt(it["seatId"])
            // A missing owner entry becomes an empty string, so that anchor never matches "1"
            // below.
            val owner = it["owner"] ?: ""
            val neighborName = it["neighborName"]

            anchors.add(
                    Anchor(uid,
                            logoUrl,
                            nick,
                            level,
                            seatId,
                            owner,
                            neighborName)
            )
            // If several anchors carry owner "1", the last one in iteration order sets ownUid.
            if (owner == "1") {
                ownUid = uid
            }
        }
        // parse notice
        notice = null
        if (info.extendInfo.containsKey("noticeType")) {
            try {
                // A missing noticeType, noticeUid or noticeNick fails the !! check, and a
                // non-numeric type or uid fails to parse; the catch handles both, so notice stays
                // null.
                val noticeType = info.extendInfo["noticeType"]!!.toInt()
                val noticeUid = info.extendInfo["noticeUid"]!!.toLong()
                val noticeNick = info.extendInfo["noticeNick"]!!

                notice = Notice(noticeType, noticeUid, noticeNick)
            } catch (e: Exception) {
                MLog.info(TAG, "notice pase error:$e")
            }
        }
        heartBeatFrequency = StringUtils.safeParseInt(extendInfo["heartBeatFrequency"])
    }

    data class Anchor(
            val uid: Long,
            val logoUrl: String,
            val nick: String,
            /**
             * 主播等级
             */
            val level: Int,
            val seatId: Int,
            val owner: String,
            val neighborName: String? = null
    )

    data class Notice(
            val type: Int,
            val uid: Long,
            val nick: String
    )
}
