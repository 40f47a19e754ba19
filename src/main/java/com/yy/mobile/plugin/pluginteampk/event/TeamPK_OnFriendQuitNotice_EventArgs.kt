/*
 * Holds a success flag and a message, both read-only and fixed at construction.
 */
package com.yy.mobile.plugin.pluginteampk.event

class TeamPK_OnFriendQuitNotice_EventArgs {
    constructor(success: Boolean, message: String) {
        this.success = success
        this.message = message
    }

    val success: Boolean
    val message: String
}
