/*
 * Has no fields or members, so its type alone carries meaning.
 */
package com.yy.mobile.plugin.pluginteampk.event

class TeamPK_OnContinueInviteBC_EventArgs
