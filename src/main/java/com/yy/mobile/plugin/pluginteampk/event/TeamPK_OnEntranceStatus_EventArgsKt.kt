/*
 * Splits one map entry on |. For example, "a|b" gives (a, b), "a" gives (a, null), and a missing
 * key gives (null, null).
 */
@file:JvmName("TeamPK_OnEntranceStatus_EventArgsKt")

package com.yy.mobile.plugin.pluginteampk.event

fun TeamPK_OnEntranceStatus_EventArgs.parseStartInfo(type: String): Pair<String?, String?> {
    val status = statusInfo[type]?.split("|")

    return Pair(status?.getOrNull(0), status?.getOrNull(1))
}
