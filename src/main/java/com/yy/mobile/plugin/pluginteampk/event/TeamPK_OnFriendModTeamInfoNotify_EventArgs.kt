/*
 * Declares no state, so only the class type tells listeners anything.
 */
package com.yy.mobile.plugin.pluginteampk.event

class TeamPK_OnFriendModTeamInfoNotify_EventArgs
