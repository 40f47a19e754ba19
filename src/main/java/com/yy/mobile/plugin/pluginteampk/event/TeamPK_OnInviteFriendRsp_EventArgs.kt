/*
 * Holds a result code, type, target uid and error message, all fixed at construction. toString
 * lists all four, with errMsg in single quotes.
 */
package com.yy.mobile.plugin.pluginteampk.event

class TeamPK_OnInviteFriendRsp_EventArgs {
    override fun toString(): String {
        return "TeamPK_OnInviteFriendRsp_EventArgs(result=$result, type=$type, toUid=$toUid, errMsg='$errMsg')"
    }

    constructor(result: Int, type: Int, toUid: Long, errMsg: String) {
        this.result = result
        this.type = type
        this.toUid = toUid
        this.errMsg = errMsg
    }

    val result: Int
    val type: Int
    val toUid: Long
    val errMsg: String
}
