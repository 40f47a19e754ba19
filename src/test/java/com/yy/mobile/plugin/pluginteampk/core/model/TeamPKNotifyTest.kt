/*
 * Builds TeamPKNotifyResponse objects with response() and feeds them to
 * TeamPKNotify.setTeamPkData. The tests check which fields survive an absent extendInfo key, that
 * the six anchor slots are reused in place, that quit_show depends on the logged-in uid, and how
 * decoding of the zipped skin is cached. zip() makes the skin payload in the test JVM as
 * java.util.Base64 text of zlib-deflated bytes.
 */
package com.yy.mobile.plugin.pluginteampk.core.model

import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.pluginteampk.core.TeamPKProtocol
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.io.ByteArrayOutputStream
import java.util.Base64
import java.util.zip.DeflaterOutputStream

/** setTeamPkData logs and decodes the skin through android classes (Log, TextUtils, Base64). */
@RunWith(RobolectricTestRunner::class)
class TeamPKNotifyTest {
    private fun response(ext: Map<String, String> = emptyMap(), vararg anchors: Map<String, String>) =
        TeamPKProtocol.TeamPKNotifyResponse().apply { extendsInfo.putAll(ext); this.anchors.addAll(anchors) }

    /**
     * use closes the DeflaterOutputStream, which finishes the compressed stream before toByteArray
     * reads it; without closing, the data would be cut short.
     */
    private fun zip(s: String): String = Base64.getEncoder().encodeToString(
        ByteArrayOutputStream().also { DeflaterOutputStream(it).use { o -> o.write(s.toByteArray()) } }.toByteArray())

    /**
     * LoginUtil's uid is set by calls on the class in quitShowOnlyForAParticipant; resetting it to
     * 0 after each test keeps that uid out of later tests.
     */
    @After
    fun logOut() = LoginUtil.setUid(0)

    @Test
    fun absentExtendInfoKeysKeepSomeFieldsAndResetOthers() {
        val n = TeamPKNotify()
        n.setTeamPkData(response(mapOf("b_num" to "3", "r_num" to "4", "b_buff" to "bb", "r_buff" to "rb", "win_info" to "1",
            "begin_notice" to "go", "win_notice" to "won", "pk_notice_text" to "t", "pk_popup_type" to "2", "pk_mod" to "5",
            "new_state" to "6", "ready_title1" to "r1", "ready_title2" to "r2")))
        assertEquals(listOf<Any>("bb", "rb", 1, "t", 2, 5, 6), listOf(n.b_buff, n.r_buff, n.win_info, n.pk_notice, n.pk_popup, n.pk_mod, n.newState))
        n.setTeamPkData(response())
        // These six keep their earlier values when their key is absent.
        assertEquals(listOf("3", "4", "go", "won", "r1", "r2"), listOf(n.b_num, n.r_num, n.begin_notice, n.win_notice, n.readyTitle1, n.readyTitle2))
        // These seven reset when their key is absent: strings to empty, win_info and pk_popup to
        // -1, pk_mod and newState to 0.
        assertEquals(listOf<Any>("", "", -1, "", -1, 0, 0), listOf(n.b_buff, n.r_buff, n.win_info, n.pk_notice, n.pk_popup, n.pk_mod, n.newState))
    }

    @Test
    fun sixAnchorSlotsAreReusedAndOnlyListedSlotsRewritten() {
        val n = TeamPKNotify()
        // Records the six slot objects before any update, for the identity check below.
        val slots = n.anchorsInfo.toList()
        n.setTeamPkData(response(emptyMap(), mapOf("uid" to "11", "mvp" to "1", "quit" to "1", "topTeam" to "1", "show_skin" to "1", "topCid" to "5"), mapOf("uid" to "12")))
        assertTrue(n.anchorsInfo[0].run { isMvp && hasQuit && isTopTeam && show_skin && topCid == 5L })
        n.setTeamPkData(response(emptyMap(), mapOf("uid" to "21")))
        assertEquals(6, n.anchorsInfo.size)
        // assertSame shows that the same slot objects are rewritten, not replaced.
        slots.forEachIndexed { i, slot -> assertSame(slot, n.anchorsInfo[i]) }
        // Only slot 0 is rewritten, to 21. Slot 1 keeps 12 from the previous update because the
        // new response lists one anchor.
        assertEquals(listOf(21L, 12L, 0L, 0L, 0L, 0L), n.anchorsInfo.map { it.uid })
        // The rewritten slot's flags and topCid clear because the new anchor map lacks those keys.
        assertFalse(n.anchorsInfo[0].run { isMvp || hasQuit || isTopTeam || show_skin || topCid != 0L })
    }

    @Test
    fun quitShowOnlyForAParticipant() {
        val n = TeamPKNotify()
        val withQuit = response(mapOf("quit_show" to "1"), mapOf("uid" to "42"))
        // quit_show is true only when extendInfo has quit_show 1 and the logged-in uid is one of
        // the anchors; uid 7 is not, and a value of 0 turns it off for uid 42.
        LoginUtil.setUid(42); n.setTeamPkData(withQuit); assertTrue(n.quit_show)
        LoginUtil.setUid(7); n.setTeamPkData(withQuit); assertFalse(n.quit_show)
        LoginUtil.setUid(42); n.setTeamPkData(response(mapOf("quit_show" to "0"), mapOf("uid" to "42"))); assertFalse(n.quit_show)
    }

    @Test
    fun skinZipIsDecodedOncePerNewPayloadAndSharedByInstances() {
        val a = """{"skin":"${"a".repeat(3000)}"}""" // inflates over several 1024-byte chunks
        val n = TeamPKNotify()
        n.setTeamPkData(response(mapOf("skin_url_zip" to zip(a))))
        assertEquals(a, n.getSkinJson())
        TeamPKNotify().setTeamPkData(response(mapOf("skin_url_zip" to zip("""{"skin":"b"}"""))))
        // A different TeamPKNotify instance changed what n returns, so the decoded skin is held in
        // one place for all instances.
        assertEquals("""{"skin":"b"}""", n.getSkinJson())
        // not deflate data: each decode logs one error, so the same payload twice logs once
        val bad = Base64.getEncoder().encodeToString(byteArrayOf(1, 2, 3, 4))
        repeat(2) { n.setTeamPkData(response(mapOf("skin_url_zip" to bad))) }
        // Two updates with the same payload log once, so decoding is skipped when the payload
        // equals the last one seen.
        assertEquals(1, ShadowLog.getLogsForTag("TeamPKNotifyResponse").size)
        n.setTeamPkData(response())
        // A response without skin_url_zip clears the shared skin, so getSkinJson returns null.
        assertNull(n.getSkinJson())
    }
}
