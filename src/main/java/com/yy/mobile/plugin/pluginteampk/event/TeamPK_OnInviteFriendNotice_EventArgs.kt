/*
 * Holds a uid, level, nick and logo URL as read-only values that only the constructor sets.
 */
package com.yy.mobile.plugin.pluginteampk.event

class TeamPK_OnInviteFriendNotice_EventArgs {

    constructor(uid: Long, level: Int, nick: String, logoUrl: String) {
        this.uid = uid
        this.level = level
        this.nick = nick
        this.logoUrl = logoUrl

    }

    val uid: Long
    val level: Int
    val nick: String
    val logoUrl: String
}
