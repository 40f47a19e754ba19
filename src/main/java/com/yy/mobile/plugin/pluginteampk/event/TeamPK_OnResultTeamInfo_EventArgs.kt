/*
 * Declares no members, so the class type is the whole signal.
 */
package com.yy.mobile.plugin.pluginteampk.event

class TeamPK_OnResultTeamInfo_EventArgs
