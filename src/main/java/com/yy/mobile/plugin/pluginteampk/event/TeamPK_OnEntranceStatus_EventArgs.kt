/*
 * Wraps a read-only string-to-string map that parseStartInfo reads entries from.
 */
package com.yy.mobile.plugin.pluginteampk.event

class TeamPK_OnEntranceStatus_EventArgs {

    val statusInfo: Map<String, String>

    constructor(statusInfo: Map<String, String>) {
        this.statusInfo = statusInfo
    }
}
