/*
 * Holds the latest team-PK team info, refreshed from a protocol notify message. updateTeamInfo
 * copies the scalar fields and turns each anchor map into an Anchor record. It also reads a Notice
 * and the sign-up end time out of the extendInfo string map. The first anchor's uid becomes
 * ownUid. Each call resets notice to null, but signupEndTime keeps its previous value when the
 * message lacks that key.
 */
package com.yy.mobile.plugin.pluginteampk.core.model

import com.yy.mobile.plugin.pluginteampk.core.TeamPKProtocol
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.MLog

/**
 * 组队信息通知
 */
class TeamInfoNotify {
    private val TAG = "[151-团战PKTeamInfoNotify]"

    var result = -1
    var phase = 0
    var state = 0
    var errMsg = ""
    var now = 0L

    /**
     * 报名截止时间
     */
    var signupEndTime = 0L

    /**
     * 公告，解析失败或未下发时为 null
     */
    var notice: Notice? = null

    /**
     * 第一个主播的uid
     */
    var ownUid = 0L

    var anchors = mutableListOf<Anchor>()

    var extendInfo = mutableMapOf<String, String>()

    /**
     * Call this for each notify before reading the fields. It resets ownUid to 0 and empties
     * anchors, so nothing from an earlier message carries over into these.
     */
    fun updateTeamInfo(info: TeamPKProtocol.PTeamPkTeamInfoNotify) {

        this.apply {
            result = (info.result).toInt()
            ownUid = 0
            now = info.now.toLong()
            phase = (info.phase).toInt()
            state = (info.state).toInt()
            errMsg = info.errMsg

            extendInfo = info.extendInfo

            anchors.clear()

            // Missing keys fall back to defaults. For example, a map holding only "uid" gives an
            // Anchor with that parsed uid, logoUrl "", nick "" and level 0.
            for ((index, anchor) in info.anchors.withIndex()) {
                val uid = if (anchor.containsKey("uid")) {
                    StringUtils.safeParseLong(anchor["uid"])
                } else {
                    0L
                }
                val logoUrl = if (anchor.containsKey("logoUrl")) {
                    StringUtils.objectToString(anchor["logoUrl"])
                } else {
                    ""
                }
                val nick = if (anchor.containsKey("nick")) {
                    StringUtils.objectToString(anchor["nick"])
                } else {
                    ""
                }
                val level = if (anchor.containsKey("level")) {
                    StringUtils.safeParseInt(anchor["level"])
                } else {
                    0
                }
                anchors.add(Anchor(
                    uid,
                    logoUrl,
                    nick,
                    level
                ))
                // Only index 0 sets ownUid, so an empty anchor list leaves it at the 0 set above.
                if (index == 0) {
                    ownUid = uid
                }
            }

            // Cleared before parsing, so an absent noticeType or a failed parse leaves notice
            // null, as the field's doc states.
            notice = null

            if (info.extendInfo.containsKey("noticeType")) {
                // A missing noticeUid or noticeNick throws through !!, and a non-numeric type or
                // uid throws while parsing. Both are caught and logged, leaving notice null.
                try {
                    val noticeType = Integer.parseInt(info.extendInfo.get("noticeType")!!)
                    val noticeUid = java.lang.Long.parseLong(info.extendInfo.get("noticeUid")!!)
                    val noticeNick = info.extendInfo.get("noticeNick")!!
                    notice = Notice(
                        noticeType,
                        noticeUid,
                        noticeNick
                    )
                } catch (e: Exception) {
                    MLog.info(TAG, "notice pase error:${e}")
                }
            }

            // When this key is absent, signupEndTime keeps whatever the previous call stored.
            if (info.extendInfo.containsKey("signupEndTime")) {
                // A non-numeric value reads as 0, which ends the sign-up countdown.
                signupEndTime = StringUtils.safeParseLong(info.extendInfo.get("signupEndTime"))
            }

        }

    }

    data class Anchor(
        /**
         * 主播uid
         */
        val uid: Long,

        /**
         * 头像
         */
        val logoUrl: String,

        /**
         * 昵称
         */
        val nick: String,

        /**
         * 等级
         */
        val level: Int
    )

    /**
     * 公告
     */
    data class Notice(
        /**
         * 类型
         */
        val type: Int,

        /**
         * uid
         */
        val uid: Long,

        /**
         * 昵称
         */
        val nick: String
    )

    override fun toString(): String {
        return "组队信息通知(" +
            "TAG='$TAG', " +
            "result=$result, " +
            "phase=$phase, " +
            "state=$state, " +
            "errMsg='$errMsg', " +
            "now=$now, " +
            "signupEndTime=$signupEndTime, " +
            "notice=$notice, " +
            "ownUid=$ownUid, " +
            "anchors=$anchors, " +
            "extendInfo=$extendInfo" +
            ")"
    }
    
}
