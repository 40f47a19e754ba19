// Stand-in for the host event switching the live-room template to (enter) or from team PK, with the anchor's position.
package com.yy.mobile.liveapi.teampk

class ChangeToTeamPKTemplateArgs(val enter: Boolean, val anchorPos: Int)
