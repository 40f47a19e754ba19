/*
 * The update helpers copy the given extendInfo and anchors into a fresh protocol message, pass it
 * to updateTeamInfo and return the model, so updates chain and repeated updates hit the same
 * model. The tests check own-uid selection, anchor parsing defaults, fields read from extendInfo,
 * and how much earlier state each update keeps or replaces.
 */
package com.yy.mobile.plugin.pluginteampk.core.model

import com.yy.mobile.plugin.pluginteampk.core.TeamPKProtocol
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * apply returns the receiver, so m.update(...).ownUid reads the model just updated.
 */
internal fun TeamInfoNotify.update(ext: Map<String, String>, vararg anchors: Map<String, String>) = apply {
    updateTeamInfo(TeamPKProtocol.PTeamPkTeamInfoNotify().also { it.extendInfo.putAll(ext); it.anchors.addAll(anchors) })
}

internal fun FriendModTeamInfoNotify.update(ext: Map<String, String>, vararg anchors: Map<String, String>) = apply {
    updateTeamInfo(TeamPKProtocol.PTeamPkFriendModTeamInfoNotify().also { it.extendInfo.putAll(ext); it.anchors.addAll(anchors) })
}

internal fun PracticeModTeamInfoNotify.update(ext: Map<String, String>, vararg anchors: Map<String, String>) = apply {
    updateTeamInfo(TeamPKProtocol.PTeamPkPracticeModTeamInfoNotify().also { it.extendInfo.putAll(ext); it.anchors.addAll(anchors) })
}

class TeamInfoModelsTest {
    @Test
    fun teamInfoTakesOwnUidFromTheFirstAnchorAndKeepsSignupEndTimeWhenAbsent() {
        val m = TeamInfoNotify().update(mapOf("signupEndTime" to "100"), mapOf("uid" to "5"), mapOf("uid" to "6"))
        // 5 comes from the first anchor's uid, not from any extendInfo key.
        assertEquals(5L, m.ownUid)
        // The first anchor has no uid and an unparsable level, so both become 0 and the missing
        // strings become empty.
        m.update(emptyMap(), mapOf("nick" to "n", "level" to "x"), mapOf("uid" to "6"))
        assertEquals(0L, m.ownUid)
        // Two anchors in and two out shows that the list is replaced, not appended to.
        assertEquals(listOf(TeamInfoNotify.Anchor(0, "", "n", 0), TeamInfoNotify.Anchor(6, "", "", 0)), m.anchors)
        // signupEndTime keeps 100 because the second extendInfo has no signupEndTime key.
        assertEquals(100L, m.signupEndTime)
    }

    @Test
    fun ownerOneGivesOwnUidInFriendAndPracticeModes() {
        val anchors = arrayOf(mapOf("uid" to "3", "owner" to "0"), mapOf("uid" to "4", "owner" to "1"), mapOf("uid" to "5"))
        // 4 belongs to the anchor with owner 1; the first anchor (uid 3) is not used in these
        // modes.
        assertEquals(4L, FriendModTeamInfoNotify().update(emptyMap(), *anchors).ownUid)
        assertEquals(4L, PracticeModTeamInfoNotify().update(emptyMap(), *anchors).ownUid)
    }

    @Test
    fun practiceModeReadsMatchStatusAndTimesFromExtendInfo() {
        val p = PracticeModTeamInfoNotify()
            .update(mapOf("matchStatus" to "2", "ltime" to "30", "tlen" to "60", "pk_mod" to "m", "heartBeatFrequency" to "5"))
        // Each value is parsed into its own type, for example ltime "30" into leftTime 30L.
        assertEquals(listOf<Any?>(2, 30L, 60L, "m", 5), listOf(p.matchStatus, p.leftTime, p.allTime, p.pkMode, p.heartBeatFrequency))
        p.update(emptyMap())
        // An empty extendInfo resets all five fields: the numbers to 0 and pkMode to null.
        assertEquals(listOf<Any?>(0, 0L, 0L, null, 0), listOf(p.matchStatus, p.leftTime, p.allTime, p.pkMode, p.heartBeatFrequency))
    }

    @Test
    fun pkResultGivesEveryAnchorTheBroadcastTeamAndRebuildsTheList() {
        val bc = TeamPKProtocol.PTeamPkResultTeamInfoBC()
        bc.extendInfo["team"] = "2"
        bc.anchorInfo.addAll(listOf(mapOf("uid" to "1", "team" to "9"), mapOf("uid" to "2")))
        val m = PkResultTeamInfoNotify().apply { updateTeamInfo(bc) }
        // The broadcast team 2 replaces the anchor's own team 9 and also fills the anchor that had
        // none.
        assertEquals(listOf(1L to 2, 2L to 2), m.anchorInfo.map { it.uid to it.team })
        m.updateTeamInfo(TeamPKProtocol.PTeamPkResultTeamInfoBC())
        // An empty broadcast empties the list, so earlier anchors are not kept.
        assertTrue(m.anchorInfo.isEmpty())
    }

    @Test
    fun continueInviteRebuildsAnchorsWithSafeParsing() {
        fun bc(vararg anchors: Map<String, String>) = TeamPKProtocol.PTeamPkModContinueInviteBC().also { it.anchors.addAll(anchors) }
        val m = ModContinueInviteNotify()
        m.updateTeamInfo(bc(mapOf("uid" to "1"), mapOf("uid" to "2")))
        m.updateTeamInfo(bc(mapOf("uid" to "x", "seatId" to "3", "nick" to "n")))
        // The second update replaces both earlier anchors. The uid x becomes 0 without failing,
        // while seatId 3 and the nick are still read.
        assertEquals(listOf(ModContinueInviteNotify.Anchor(0, "", "n", 3)), m.anchors)
    }
}
