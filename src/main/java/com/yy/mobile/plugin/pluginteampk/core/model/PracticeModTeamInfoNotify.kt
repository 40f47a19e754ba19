/*
 * Holds the practice-mode team PK state from a PTeamPkPracticeModTeamInfoNotify message; fields
 * keep their defaults until the first updateTeamInfo call. That call copies the top-level values
 * and rebuilds the anchor list from per-anchor string maps, recording the uid of the anchor marked
 * as owner. It then derives the notice, heartbeat frequency, pk mode, match status and the two
 * times from keys in extendInfo.
 */
package com.yy.mobile.plugin.pluginteampk.core.model

import com.yy.mobile.plugin.pluginteampk.core.TeamPKProtocol
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.MLog

@Suppress("MemberVisibilityCanBePrivate")
class PracticeModTeamInfoNotify {
    data class Anchor(
        val uid: Long,
        val logoUrl: String,
        val nick: String,
        val level: Int,
        val seatId: Int,
        val owner: String,
        val neighborName:String?=null
    )
    data class Notice(
        val type: Int,
        val uid:Long,
        val nick:String
    )

    private val TAG = "PracticeModTeamInfoNotify"
    var result: Int = 1//进入结果
    var message: String = ""//进入的消息
    var now: Long = 0//服务端当前时间
    var gameId: String = ""//游戏ID
    var ownUid:Long = 0
    var heartBeatFrequency:Int = 0//心跳频率
    var anchors: MutableList<Anchor> = mutableListOf()//主播信息
    var extendInfo: MutableMap<String, String> = mutableMapOf()//扩展信息
    var notice:Notice? = null//通知信息
    var pkMode:String? = null
    var matchStatus:Int = 4
    var leftTime:Long = 0
    var allTime:Long = 0

    fun updateTeamInfo(practiceModTeamInfoNotify: TeamPKProtocol.PTeamPkPracticeModTeamInfoNotify) {
        result = practiceModTeamInfoNotify.result.toInt()
        message = practiceModTeamInfoNotify.message
        now = practiceModTeamInfoNotify.now.toLong()
        gameId = practiceModTeamInfoNotify.gameId
        extendInfo = practiceModTeamInfoNotify.extendInfo
        anchors.clear()
        practiceModTeamInfoNotify.anchors.forEach { map ->
            val uid: Long = StringUtils.safeParseLong(map["uid"])
            val logoUrl = StringUtils.objectToString(map["logoUrl"])
            val nick = StringUtils.objectToString(map["nick"])
            val level: Int = StringUtils.safeParseInt(map["level"])
            val seatId: Int = StringUtils.safeParseInt(map["seatId"])
            // A missing owner becomes an empty string, so only an explicit "1" marks the owner; if
            // several anchors are marked the last one wins, and if none is, ownUid keeps its value
            // from an earlier call.
            val owner = map["owner"] ?: ""
            // neighborName stays null when the map has no such key.
            val neighborName = map["neighborName"]
            anchors.add(Anchor(uid, logoUrl, nick, level, seatId, owner,neighborName))
            if (owner == "1") {
                ownUid = uid
            }
        }

        // Resetting first means a message without noticeType clears any earlier notice. If
        // noticeUid or noticeNick is missing, the !! throws; if a number fails to parse, the parse
        // throws. In both cases the catch logs the error and notice stays null, for example
        // noticeType "2" with noticeUid "abc".
        notice = null
        if(practiceModTeamInfoNotify.extendInfo.containsKey("noticeType")){
            try {
                notice = Notice(Integer.parseInt(practiceModTeamInfoNotify.extendInfo["noticeType"]!!),
                        java.lang.Long.parseLong(practiceModTeamInfoNotify.extendInfo["noticeUid"]!!),
                        practiceModTeamInfoNotify.extendInfo["noticeNick"]!!)
            }catch (e:Exception){
                MLog.info(TAG,"notice pase error:"+e)
            }
        }


        // This reads the extendInfo field, which was set to the message's map earlier in this
        // method, so it has to run after that assignment.
        heartBeatFrequency = StringUtils.safeParseInt(extendInfo["heartBeatFrequency"])
        // pkMode is read directly, so it is null when "pk_mod" is absent, while the numeric fields
        // below go through StringUtils; leftTime comes from "ltime" and allTime from "tlen".
        pkMode = practiceModTeamInfoNotify.extendInfo["pk_mod"]
        matchStatus = StringUtils.safeParseInt(practiceModTeamInfoNotify.extendInfo["matchStatus"])
        leftTime = StringUtils.safeParseLong(practiceModTeamInfoNotify.extendInfo["ltime"])
        allTime = StringUtils.safeParseLong(practiceModTeamInfoNotify.extendInfo["tlen"])
    }
}
