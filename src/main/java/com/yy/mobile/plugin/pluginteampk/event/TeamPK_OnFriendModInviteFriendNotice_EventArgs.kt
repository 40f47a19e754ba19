/*
 * Carries six read-only values: game id, uid, level, nick, logo URL and seat id.
 */
package com.yy.mobile.plugin.pluginteampk.event

class TeamPK_OnFriendModInviteFriendNotice_EventArgs {
    /**
     * nick comes before logoUrl here, though the fields declare logoUrl first, so callers follow
     * this order.
     */
    constructor(gameId: String, uid: Long, level: Int, nick: String, logoUrl: String, seatId: Int) {
        this.gameId = gameId
        this.uid = uid
        this.level = level
        this.nick = nick
        this.logoUrl = logoUrl
        this.seatId = seatId
    }

    val gameId: String
    val uid: Long
    val level: Int
    val logoUrl: String
    val nick: String
    val seatId: Int
}
