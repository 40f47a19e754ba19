// Stand-in for the host event IPKClient_onTeamPKStop_EventArgs: posted by the plug-in when the PK bar is torn down (a plain class).
package com.duowan.mobile.entlive.events

class IPKClient_onTeamPKStop_EventArgs
