/*
 * An empty class, so receivers can tell it apart only by its type.
 */
package com.yy.mobile.plugin.pluginteampk.event

class TeamPK_OnTeamPKNotify_EventArgs
