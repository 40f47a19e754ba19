/*
 * Keeps the state of a team PK continue-invite broadcast and overwrites it in place through
 * updateTeamInfo, which takes a PTeamPkModContinueInviteBC message. The call copies mode, status,
 * now, gameId and extendInfo, then rebuilds the anchor list from each anchor's string map.
 * toString renders every field, including TAG, as one string.
 */
package com.yy.mobile.plugin.pluginteampk.core.model

import com.yy.mobile.plugin.pluginteampk.core.TeamPKProtocol
import com.yy.mobile.util.StringUtils

class ModContinueInviteNotify {
    private val TAG = "[151-团战PK-ModContinueInviteNotify]"

    var mode: Int = 0
    var status: Int = 0
    var now: Long = 0
    var inviteEndTime: Long = 0
    var gameId: String = ""

    var anchors: MutableList<Anchor> = mutableListOf()

    var extendInfo: Map<String, String> = mutableMapOf()

    fun updateTeamInfo(info: TeamPKProtocol.PTeamPkModContinueInviteBC) {
        mode = info.mode.toInt()
        status = info.status.toInt()
        now = info.now.toLong()
        gameId = info.gameId
        extendInfo = info.extendInfo
        // Cleared first so each call replaces the previous anchors instead of appending to them.
        anchors.clear()
        info.anchors.forEach {
            val uid = StringUtils.safeParseLong(it["uid"])
            val logoUrl = StringUtils.objectToString(it["logoUrl"])
            val nick = StringUtils.objectToString(it["nick"])
            val seatId = StringUtils.safeParseInt(it["seatId"])

            anchors.add(
                    Anchor(
                            uid,
                            logoUrl,
                            nick,
                            seatId
                    )
            )
        }
    }

    /**
     * The anchors list prints through the data class Anchor's generated toString, so each entry
     * shows uid, logoUrl, nick and seatId.
     */
    override fun toString(): String {
        return "ModContinueInviteNotify(" +
                "TAG='$TAG', " +
                "mode=$mode, " +
                "status=$status, " +
                "now=$now, " +
                "inviteEndTime=$inviteEndTime, " +
                "gameId='$gameId', " +
                "anchors=$anchors, " +
                "extendInfo=$extendInfo)"
    }

    /**
     * Keeps only uid, logoUrl, nick and seatId from each anchor's map; any other keys in the map
     * are ignored.
     */
    data class Anchor(
            val uid: Long,
            val logoUrl: String,
            val nick: String,
            val seatId: Int
    )
}
