/*
 * Runs eight extendInfo maps in sequence through one instance of each team-info model. A notice
 * (type, uid, nick) is expected only when noticeType, noticeUid and noticeNick are all present and
 * noticeType parses as a number. A missing key or a type such as x must leave the notice null.
 */
package com.yy.mobile.plugin.pluginteampk.core.model

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A notice that fails to parse is logged through MLog (android.util.Log). */
@RunWith(RobolectricTestRunner::class)
class NoticeParsingTest {
    @Test
    fun eachTeamInfoModelParsesTheNoticeOrClearsIt() {
        val full = mapOf("noticeType" to "2", "noticeUid" to "9", "noticeNick" to "n")
        val ok = Triple(2, 9L, "n")
        // every failing case follows a parsed one, so a stale notice would show
        val cases = listOf(full to ok, full - "noticeUid" to null, full to ok, full + ("noticeType" to "x") to null,
            full to ok, full - "noticeNick" to null, full to ok, full - "noticeType" to null)
        // Each model is created once and updated for every case, so a notice left over from a
        // parsed case would fail the null case after it.
        val t = TeamInfoNotify()
        val f = FriendModTeamInfoNotify()
        val p = PracticeModTeamInfoNotify()
        for ((ext, want) in cases) {
            // A null notice maps to null, matching the cases that expect no notice.
            assertEquals("TeamInfoNotify $ext", want, t.update(ext).notice?.run { Triple(type, uid, nick) })
            assertEquals("FriendModTeamInfoNotify $ext", want, f.update(ext).notice?.run { Triple(type, uid, nick) })
            assertEquals("PracticeModTeamInfoNotify $ext", want, p.update(ext).notice?.run { Triple(type, uid, nick) })
        }
    }
}
