// Stand-in for the host event IPKClient_onTeamPKStart_EventArgs: posted by the plug-in when team PK starts, for the host to load the PK layout (a plain class).
package com.duowan.mobile.entlive.events

class IPKClient_onTeamPKStart_EventArgs
