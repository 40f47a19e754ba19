/*
 * Keeps a success flag and a message, both set once by the constructor.
 */
package com.yy.mobile.plugin.pluginteampk.event

class TeamPK_OnMyQuitResult_EventArgs {
    constructor(success: Boolean, message: String) {
        this.success = success
        this.message = message
    }

    val success: Boolean
    val message: String
}
