/*
 * Holds four read-only values that only the constructor sets. The toString override prints all of
 * them for logging.
 */
package com.yy.mobile.plugin.pluginteampk.event

class TeamPK_OnContinueInviteRsp_EventArgs {

    constructor(result: Int, mode: Int, type: Int, errMsg: String) {
        this.result = result
        this.mode = mode
        this.type = type
        this.errMsg = errMsg
    }

    override fun toString(): String {
        // errMsg is printed with a colon rather than an equals sign, and without a space after the
        // comma.
        return "TeamPK_OnContinueInviteRsp_EventArgs(result=$result, mode=$mode, type=$type,errMsg:$errMsg)"
    }

    val result: Int
    val mode: Int
    val type: Int
    val errMsg: String
}
