/*
 * Checks the request side of ITeamPKCore. Each call must put exactly one packet of the expected
 * min type on EntTransport, and that packet's body must decode, field by field in marshal order,
 * to the expected values. Calls that return a Flowable must emit nothing until the answer (min
 * type plus one) arrives, then emit the parsed answer once and complete. A second test checks that
 * taps on the entrance drawer record their statistic event id and label.
 */
package com.yy.mobile.plugin.pluginteampk

import android.view.View
import com.yy.mobile.plugin.pluginteampk.TestHost.map
import com.yy.mobile.plugin.pluginteampk.core.ITeamPKCore
import com.yy.mobile.plugin.pluginteampk.core.TeamPKProtocol.*
import com.yymobile.core.CoreFactory
import com.yymobile.core.HostCores
import com.yymobile.core.ent.EntTransport
import com.yymobile.core.mobilelive.IMobileLiveCore
import io.reactivex.Flowable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Every ITeamPKCore request reaches the server stand-in marshalled; drawer taps report statistics. */
@RunWith(RobolectricTestRunner::class)
class RequestsJobsTest {
    @Before
    fun setUp() = TestHost.setUp()

    @After
    fun tearDown() {
        TestHost.close()
        // The first request sets loginUserMobileLive, so mobileLive is replaced to keep later
        // tests from seeing the user as a live anchor.
        HostCores.mobileLive = IMobileLiveCore.StandIn()
    }

    /** A request: what the server stand-in must read (Int = uint32, String, Map), and the server's answer if it has one. */
    private class Req(val call: (ITeamPKCore) -> Any?, val min: Int, val sent: List<Any>,
                      val answer: List<Any> = emptyList(), val received: (Any) -> List<Any?> = { emptyList() })

    /**
     * single() fails unless exactly one packet of that min type was sent. Each expected Int is
     * read as uint32, each String as a string and anything else as a map, so the list order must
     * match the marshal order.
     */
    private fun body(min: Int, expected: List<Any>): List<Any> = TestHost.sent(min).single().let { u ->
        expected.map { e -> when (e) { is Int -> u.popUint32().toInt(); is String -> u.popString(); else -> u.map() } }
    }

    @Test
    fun eachRequestReachesTheServerAndFlowablesEmitTheAnswer() {
        val none = emptyMap<String, String>()
        val core = CoreFactory.getCore(ITeamPKCore::class.java)
        listOf(
            Req({ HostCores.mobileLive.loginUserMobileLive = true; it.reqTeamPkLoad() }, 1, listOf(mapOf("isAnchor" to "1"))),
            Req({ it.queryTeamPKFriend(1, 2, 20, "小明", "2") }, 8, listOf(1, 2, 20, mapOf("text" to "小明", "ftype" to "2")),
                    listOf(0, 1, listOf(mapOf("uid" to "30001")), none)) { r -> (r as PTeamPkFriendQryRsp).run { listOf(result.toInt(), type.toInt(), listInfo, extendInfo) } },
            Req({ it.queryTeamPKFriend(2, 1, 20, "") }, 8, listOf(2, 1, 20, mapOf("ftype" to "1"))),
            Req({ it.reqEntranceStatusInfo() }, 25, listOf(none)),
            Req({ it.reqQuitRace() }, 21, listOf(none)),
            Req({ it.queryPKJoinTeam() }, 3, listOf(mapOf("isNewRaceMod" to "1"))),
            Req({ it.queryPKLeaveTeam() }, 4, listOf(none)),
            Req({ it.reqInviteFriend(1, 30002L) }, 5, listOf(1, 30002, none)),
            Req({ it.reqRefuseFriend(30003L) }, 5, listOf(2, 30003, mapOf("autoReject" to "1"))),
            Req({ it.reqPKSignUp() }, 6, listOf(none)),
            Req({ it.teamPkFriendModJoinTeamReq() }, 12, listOf(none)),
            Req({ it.teamPkPracticeModJoinTeamReq() }, 12, listOf(mapOf("pk_mod" to "3"))),
            Req({ it.teamPkFriendModHeartBeat("g1") }, 20, listOf("g1", none)),
            Req({ it.teamPkFriendModStartPkReq() }, 15, listOf(none), listOf(0, "开始", none)) { r ->
                (r as PTeamPkFriendModStartPkRsp).run { listOf(result.toInt(), message, extendInfo) } },
            Req({ it.teamPkPracticeModStartMatchReq() }, 15, listOf(mapOf("pk_mod" to "3")), listOf(1, "人数不足", none)) { r ->
                (r as PTeamPkFriendModStartPkRsp).run { listOf(result.toInt(), message, extendInfo) } },
            Req({ it.teamPkLeaveTeamByModReq("3") }, 13, listOf(mapOf("pk_mod" to "3"))),
            Req({ it.teamPkFriendModInviteReq(1, 30004L, "g2", 2) }, 17, listOf(1, 30004, "g2", 2, mapOf("pk_mod" to "2")),
                    listOf(0, 1, "已邀请", none)) { r -> (r as PTeamPkFriendModInviteRsp).run { listOf(result.toInt(), type.toInt(), message, extendInfo) } },
            Req({ it.teamPkPracticeModInviteReq(2, 30005L, "g3", 5) }, 17, listOf(2, 30005, "g3", 5, mapOf("pk_mod" to "3")),
                    listOf(0, 2, "已邀请", none)) { r -> (r as PTeamPkFriendModInviteRsp).run { listOf(result.toInt(), type.toInt(), message, extendInfo) } },
            Req({ it.reqContinueInvite(2, 1, "g4", 3) }, 29, listOf(2, 1, "g4", 3, none)),
            Req({ it.continueInviteReq(3, 2, "g5", 4) }, 29, listOf(3, 2, "g5", 4, none), listOf(0, 3, 2, "继续", none)) { r ->
                (r as PTeamPkContinueInviteRsp).run { listOf(result.toInt(), mode.toInt(), type.toInt(), message, extendInfo) } },
        ).forEach { req ->
            EntTransport.SENT.clear()
            // Calls that return no Flowable yield null, and only their request body is checked.
            val answer = (req.call(core) as? Flowable<*>)?.test()
            assertEquals("min type ${req.min}", req.sent, body(req.min, req.sent))
            if (answer != null && req.answer.isNotEmpty()) {
                // Nothing is emitted before the server answers.
                answer.assertNoValues()
                // The answer fields are spread as the message body in the same order as answer.
                TestHost.server(req.min + 1, *req.answer.toTypedArray())
                answer.assertValueCount(1).assertComplete()
                // values()[0] is the only emission, which assertValueCount(1) has already checked.
                assertEquals("answer to ${req.min}", req.answer, req.received(answer.values()[0]!!))
            }
        }
    }

    @Test
    fun entranceDrawerTapsReportTheirEventIdAndLabel() {
        TestHost.start()
        val drawer = TestHost.dialog("PKEntranceMainDialog")!!.requireView()
        // Clears the events recorded while the plug-in started, so only the taps are compared.
        HostCores.statistic.events.clear()

        drawer.findViewById<View>(R.id.entry_1).performClick()
        drawer.findViewById<View>(R.id.entry_3).performClick()
        TestHost.idle()

        // entry_1 records event 55606 with label 0001 and entry_3 records 55607 with label 0003,
        // in tap order.
        assertEquals(listOf(listOf("55606", "0001"), listOf("55607", "0003")), HostCores.statistic.events)
    }
}
