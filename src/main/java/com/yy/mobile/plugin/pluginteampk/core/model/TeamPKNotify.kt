/*
 * Holds the decoded state of a team PK notification. setTeamPkData copies the numeric and text
 * fields of a TeamPKProtocol.TeamPKNotifyResponse, pulls typed values out of its string extendInfo
 * map, and fills six preallocated Anchor slots from its anchors list. Skin data arrives as
 * Base64-encoded deflate bytes and is unpacked only when its MD5 differs from the last one seen.
 * That fingerprint and the resulting JSON live in the companion object, so all instances share
 * them. clone builds a new instance by replaying the stored response through setTeamPkData.
 */
package com.yy.mobile.plugin.pluginteampk.core.model

import android.text.TextUtils
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.pluginteampk.core.TeamPKProtocol
import com.yy.mobile.plugin.pluginteampk.live.entity.PositionInfo
import com.yy.mobile.util.Base64Utils
import com.yy.mobile.util.MD5Utils
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.MLog
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset
import java.util.zip.Inflater

class TeamPKNotify {
    private val TAG = "[151-团战PK-TeamPKNotify]"

    var state = 0
    var pluginState = 0
    var result: Int = 0
    var phase: Int = 0
    var title = ""
    var ltime: Int = 0
    var tlen: Int = 0
    var now: Long = 0
    var anchors: List<Map<String, String>> = ArrayList()
    var anchorsInfo: ArrayList<Anchor> = ArrayList()
    var extendInfo: Map<String, String> = HashMap()
    /**
     * When their keys are absent, b_num, r_num, begin_notice, win_notice and the ready titles keep
     * their previous values. b_buff, r_buff, win_info, pk_notice and pk_popup are instead reset to
     * "" or -1.
     */
    var b_num = "0"
    var r_num = "0"
    var b_buff = "0"
    var r_buff = "0"
    var win_info = -1
    var begin_notice = ""
    var win_notice = ""
    var pk_notice = ""
    var pk_popup = -1
    var pk_mod = 0
    var quit_show: Boolean = false
    var newState: Int = 0

    var readyTitle1 = "" // 准备页标题
    var readyTitle2 = ""// 准备页标题

    /**
     * This is the last response passed to setTeamPkData, and clone replays it.
     */
    private var protocol: TeamPKProtocol.TeamPKNotifyResponse? = null

    companion object {
        /**
         * These are static, so a new skin seen by any instance replaces skinJson for every
         * instance.
         */
        private var skinUrlZipBase64Md5: String? = null
        private var skinJson: String? = null
    }

    /**
     * Returns null when no skin was sent or when decoding or inflating it failed.
     */
    fun getSkinJson(): String? {
        return skinJson
    }

    init {
        // Slots 0 to 5 always exist, so covertAnchorList can write by index without growing the
        // list.
        for (i in 0..5) anchorsInfo.add(Anchor())
    }

    fun setTeamPkData(info: TeamPKProtocol.TeamPKNotifyResponse) {
        protocol = info
        extendInfo = info.extendsInfo
        anchors = info.anchors

        result = info.result.toInt()
        state = info.state.toInt()
        pluginState = info.pluginState.toInt()
        phase = info.phase.toInt()
        title = info.title.toString()
        ltime = info.ltime.toInt()
        tlen = info.tlen.toInt()
        now = info.now.toLong()

        // The toString on a nullable map value would give the text "null", but the containsKey
        // check keeps that from happening here unless the key maps to null.
        if (extendInfo.containsKey("b_num")) b_num = extendInfo["b_num"].toString()
        if (extendInfo.containsKey("r_num")) r_num = extendInfo["r_num"].toString()
        if (extendInfo.containsKey("b_buff")) b_buff = extendInfo["b_buff"].toString() else b_buff = ""
        if (extendInfo.containsKey("r_buff")) r_buff = extendInfo["r_buff"].toString() else r_buff = ""
        if (extendInfo.containsKey("win_info")) win_info = StringUtils.safeParseInt(extendInfo["win_info"]) else win_info = -1
        if (extendInfo.containsKey("begin_notice")) begin_notice = extendInfo["begin_notice"].toString()
        if (extendInfo.containsKey("win_notice")) win_notice = extendInfo["win_notice"].toString()
        if (extendInfo.containsKey("pk_notice_text")) pk_notice = extendInfo["pk_notice_text"].toString() else pk_notice = ""
        if (extendInfo.containsKey("pk_popup_type")) pk_popup = StringUtils.safeParseInt(extendInfo["pk_popup_type"]) else pk_popup = -1
        pk_mod = StringUtils.safeParseInt(extendInfo["pk_mod"])
        quit_show = StringUtils.safeParseInt(extendInfo["quit_show"]) == 1

        newState = StringUtils.safeParseInt(extendInfo["new_state"])

        // The MD5 of the raw Base64 text serves as the fingerprint. If two notifications carry the
        // same skin_url_zip, they hash the same, and the second one skips Base64 decoding and
        // inflation.
        val skinDataMd5 = MD5Utils.getMD5String(extendInfo["skin_url_zip"])
        val isNewSkinData = skinDataMd5 != skinUrlZipBase64Md5
        if (isNewSkinData) {
            skinUrlZipBase64Md5 = skinDataMd5
            // A missing or empty skin_url_zip still changes the fingerprint and resets skinJson to
            // null here.
            skinJson = parseSkinUrlZip(extendInfo["skin_url_zip"])
        }

        if (extendInfo.containsKey("ready_title1")) {
            readyTitle1 = extendInfo["ready_title1"].toString()
        }
        if (extendInfo.containsKey("ready_title2")) {
            readyTitle2 = extendInfo["ready_title2"].toString()
        }

        // Indexes at or beyond anchors.size return early, so those slots keep whatever an earlier
        // call wrote.
        for (i in 0..5) covertAnchorList(i)
        // 如果只是旁观用户，关闭掉Ui显示PKOut
        quit_show = quit_show && anchorsInfo.any { it.uid == LoginUtil.getUid() }

        MLog.debug(TAG, "TeamPKNotify:$this")
    }

    /**
     * Base64 解码后解压，得到皮肤数据字符串
     */
    private fun parseSkinUrlZip(base64SkinData: String?): String? {
        // An empty or absent string returns null without attempting to decode it.
        if (TextUtils.isEmpty(base64SkinData)) {
            return null
        }
        try {
            // A malformed Base64 string or a bad charset throws, is logged, and falls through to
            // return null.
            val zipped = Base64Utils.decode(base64SkinData, 0)
            val unzip = decompressByteArray(zipped)
            return unzip.toString(charset = Charset.forName("UTF-8"))
        } catch (e: java.lang.Exception) {
            MLog.error("TeamPKNotifyResponse", e)
        }
        return null
    }

    /**
     * 对字节数组解压缩
     *
     * @param bytes 待解压缩的字节数组
     * @return 解压缩后的字节数组
     */
    private fun decompressByteArray(bytes: ByteArray): ByteArray {
        val baos = ByteArrayOutputStream()
        // The data is read as a zlib stream and inflated in 1024-byte chunks until the stream
        // reports it has finished.
        val inflater = Inflater()
        inflater.setInput(bytes)
        val tmp = ByteArray(1024)
        try {
            // A truncated input or one needing a dictionary stops the loop with what was inflated.
            while (!inflater.finished()) {
                val size: Int = inflater.inflate(tmp)
                // A zero-byte inflate that needs more input or a dictionary would never progress,
                // so breaking here stops an endless loop.
                if (size == 0 && (inflater.needsInput() || inflater.needsDictionary())) break
                baos.write(tmp, 0, size)
            }
        } catch (e: java.lang.Exception) {
            MLog.error("TeamPKNotifyResponse", e)
        } finally {
            // Calling end releases the inflater's native memory even when inflate throws.
            inflater.end()
            try {
                baos.close()
            } catch (e: java.lang.Exception) {
                MLog.error("TeamPKNotifyResponse", e)
            }
        }

        // Even after an exception, this returns whatever bytes were inflated before it, which may
        // be partial data.
        return baos.toByteArray()
    }

    private fun covertAnchorList(index: Int) {
        // This guards against an anchors list shorter than the six slots.
        if (index < 0 || index >= anchors.size) { return }
        val anchorMap = anchors[index] ?: return

        anchorsInfo[index].run{
            uid = StringUtils.safeParseLong(anchorMap["uid"])
            id = StringUtils.safeParseInt(anchorMap["id"])
            state = StringUtils.safeParseInt(anchorMap["state"])
            num = StringUtils.safeParseLong(anchorMap["num"])
            // Because the conversion uses toString, a missing nick, logoUrl or medalUrl becomes
            // the text "null". The identity fields instead fall back to "".
            nick = anchorMap["nick"].toString()
            logoUrl = anchorMap["logoUrl"].toString()
            topCid = StringUtils.safeParseLong(anchorMap["topCid"])
            subCid = StringUtils.safeParseLong(anchorMap["subCid"])
            addnum = StringUtils.safeParseLong(anchorMap["addnum"])
            // These flags are true only when the value parses to exactly 1.
            isMvp = StringUtils.safeParseInt(anchorMap["mvp"]) == 1
            hasQuit = StringUtils.safeParseInt(anchorMap["quit"]) == 1
            medalUrl = anchorMap["medalUrl"].toString()
            isTopTeam = StringUtils.safeParseInt(anchorMap["topTeam"]) == 1
            show_skin = StringUtils.safeParseInt(anchorMap["show_skin"]) == 1
            identityUrl = anchorMap["identityUrl"]?: ""
            identityTips = anchorMap["identityTips"]?: ""
        }
    }

    /**
     * This string is written by the debug log in setTeamPkData. It omits pk_mod, quit_show,
     * newState and the ready titles.
     */
    override fun toString(): String {
        return "团战数据(" +
                "state=" + state +
                ", pluginState=" + pluginState +
                ", result=" + result +
                ", " + "phase=" + phase +
                ", " + "title='" + title + '\'' +
                ", " + "ltime=" + ltime +
                ", " + "tlen=" + tlen +
                ", " + "now=" + now +
                ", " + "anchors=" + anchors +
                ", " + "anchorsInfo=" + anchorsInfo +
                ", " + "extendInfo=" + extendInfo +
                ", " + "b_num='" + b_num + '\'' +
                ", " + "r_num='" + r_num + '\'' +
                ", " + "b_buff='" + b_buff + '\'' +
                ", " + "r_buff='" + r_buff + '\'' +
                ", " + "win_info=" + win_info +
                ", " + "begin_notice='" + begin_notice + '\'' +
                ", " + "win_notice='" + win_notice + '\'' +
                ", " + "pk_notice='" + pk_notice + '\'' +
                ", " + "pk_popup=" + pk_popup +
                ')'
    }

    class Anchor {
        var uid: Long = 0
        var id: Int = 0
        var state: Int = 0
        var num: Long = 0
        var nick = ""
        var logoUrl = ""
        var topCid: Long = 0
        var subCid: Long = 0
        var addnum: Long = 0
        var isMvp = false
        var hasQuit = false
        var medalUrl: String? = null
        var isTopTeam = false
        var show_skin = false
        var identityUrl: String = ""
        var identityTips: String = ""

       /**
        * The first argument is always 0, and the room coordinates come from topCid and subCid.
        */
       fun toPositionInfo() : PositionInfo{
        return PositionInfo(0, this.uid, this.topCid, this.subCid)
       }

        override fun toString(): String {
            return "Anchor(" +
                    "uid=" + uid +
                    ", id=" + id +
                    ", state=" + state +
                    ", num=" + num +
                    ", nick='" + nick + '\'' +
                    ", logoUrl='" + logoUrl + '\'' +
                    " topCid=" + topCid +
                    ", subCid=" + subCid +
                    ", addnum=" + addnum +
                    ", isMvp=" + isMvp +
                    ", hasQuit=" + hasQuit +
                    ", isTopTeam=" + isTopTeam +
                    ", medalUrl=" + medalUrl +
                    ", , show_skin=" + show_skin +
                    ')'
        }
    }

    /**
     * If setTeamPkData was never called, this returns a default instance with empty anchor slots.
     * Replaying the response sees an unchanged MD5, so the shared skinJson is not decoded again.
     */
    fun clone(): TeamPKNotify {
        val notify = TeamPKNotify()
        protocol?.run {
            notify.setTeamPkData(this)
        }
        return notify
    }

}
