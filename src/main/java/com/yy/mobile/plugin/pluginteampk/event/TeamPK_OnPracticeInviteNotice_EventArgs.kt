/*
 * Holds seven read-only values that only the constructor sets, and neighborName is the only one
 * that may be null.
 */
package com.yy.mobile.plugin.pluginteampk.event

class TeamPK_OnPracticeInviteNotice_EventArgs {
    /**
     * As in the friend notice, nick precedes logoUrl here, though the fields declare logoUrl
     * first.
     */
    constructor(gameId: String, uid: Long, level: Int, nick: String, logoUrl: String, seatId: Int, neighborName: String?) {
        this.gameId = gameId
        this.uid = uid
        this.level = level
        this.nick = nick
        this.logoUrl = logoUrl
        this.seatId = seatId
        this.neighborName = neighborName

    }

    val gameId: String
    val uid: Long
    val level: Int
    val logoUrl: String
    val nick: String
    val seatId: Int
    val neighborName: String?
}
