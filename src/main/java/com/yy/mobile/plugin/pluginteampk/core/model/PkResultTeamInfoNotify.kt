/*
 * Holds the team PK result broadcast as plain fields that callers read after calling
 * updateTeamInfo; until then they keep their defaults. updateTeamInfo copies the top-level values
 * from a PTeamPkResultTeamInfoBC and takes over its extendInfo map. It then rebuilds the anchor
 * list from the message's per-anchor string maps, turning numeric text into numbers through
 * StringUtils.
 */
package com.yy.mobile.plugin.pluginteampk.core.model

import com.yy.mobile.plugin.pluginteampk.core.TeamPKProtocol
import com.yy.mobile.util.StringUtils

//PK结果显示时进行通信
@Suppress("MemberVisibilityCanBePrivate")
class PkResultTeamInfoNotify {
    //主播信息
    data class Anchor(
        val uid:Long,
        val logoUrl:String,
        val nick:String,
        val level:Int,
        val seatId:Int,
        val showButton:Int,
        val neighborName: String,
        val team:Int
    )

    private val TAG = "[151-团战PKPkResultTeamInfoNotify]"
    var result:Int = 0//结果
    var errMsg:String = ""//错误信息
    var now:Long = 0//当前时间
    var gameId:String = ""//游戏ID
    var winInfo:Int = 0
    var anchorInfo:MutableList<Anchor> = mutableListOf()//主播信息
    var extendInfo:MutableMap<String,String> = mutableMapOf()//扩展信息

    /**
     * Each call overwrites every field, so a later broadcast fully replaces the earlier one
     * instead of merging into it.
     */
    fun updateTeamInfo(teamPkResultTeamInfoBC: TeamPKProtocol.PTeamPkResultTeamInfoBC) {
        result = teamPkResultTeamInfoBC.result.toInt()
        errMsg = teamPkResultTeamInfoBC.message
        now = teamPkResultTeamInfoBC.now.toLong()
        gameId = teamPkResultTeamInfoBC.gameId
        winInfo = teamPkResultTeamInfoBC.winInfo.toInt()
        extendInfo = teamPkResultTeamInfoBC.extendInfo
        // Clearing first stops anchors from an earlier broadcast from piling up with the new ones;
        // a message with no anchors leaves the list empty.
        anchorInfo.clear()
        teamPkResultTeamInfoBC.anchorInfo.forEach { map ->
            val uid:Long = StringUtils.safeParseLong(map["uid"])
            val logoUrl = StringUtils.objectToString(map["logoUrl"])
            val nick = StringUtils.objectToString(map["nick"])
            val level:Int = StringUtils.safeParseInt(map["level"])
            val seatId:Int = StringUtils.safeParseInt(map["seatId"])
            val showButton:Int = StringUtils.safeParseInt(map["showButton"])
            val neighborName = StringUtils.objectToString(map["neighborName"])
            val team = StringUtils.safeParseInt(extendInfo["team"])
            anchorInfo.add(Anchor(uid,logoUrl,nick,level,seatId,showButton,neighborName,team))
        }
    }
}
