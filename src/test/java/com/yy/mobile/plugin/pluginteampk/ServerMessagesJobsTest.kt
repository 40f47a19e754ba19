/*
 * Feeds team-PK server messages to TeamPKCoreImpl through TestHost.server and checks two things
 * for each: what lands in the core's cached snapshot and which RxBus event is posted. setUp starts
 * the plug-in so the core is listening, and records every RxBus post in posted. The table test
 * runs one row per min type. Other tests cover the AR effect timer, the interception of a
 * leave-team echo, the dropping of broadcasts older than the cache, and a continue-invite case
 * that is cached without an event.
 */
package com.yy.mobile.plugin.pluginteampk

import com.yy.mobile.RxBus
import com.yy.mobile.plugin.pluginteampk.core.ITeamPKCore
import com.yy.mobile.plugin.pluginteampk.event.*
import com.yymobile.core.CoreFactory
import com.yymobile.core.HostCores
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.concurrent.TimeUnit

/** The team PK server's messages reach TeamPKCoreImpl through the transport; its caches, events and rules. */
@RunWith(RobolectricTestRunner::class)
class ServerMessagesJobsTest {
    private val subscriptions = CompositeDisposable()
    /**
     * Every RxBus post in order; each row or step clears it before sending so only its own events
     * are counted.
     */
    private val posted = mutableListOf<Any>()
    /**
     * Looked up afresh on each use, so it reads whatever core CoreFactory holds at that moment.
     */
    private val core get() = CoreFactory.getCore(ITeamPKCore::class.java)

    @Before
    fun setUp() {
        TestHost.setUp()
        TestHost.start() // the plug-in is running (its core is listening) when the server talks
        subscriptions.add(RxBus.getDefault().register(Any::class.java, true).subscribe { posted.add(it) })
    }

    @After
    fun tearDown() {
        subscriptions.clear()
        TestHost.close()
        RxJavaPlugins.reset()
        // The AR test leaves effects registered, so the video-effect core is replaced after each
        // test.
        HostCores.videoEffect = com.yy.mobile.liveapi.mobilelive.api.IVideoEffectCompatCore.StandIn()
    }

    private inline fun <reified T> posted(): List<T> = posted.filterIsInstance<T>()

    /**
     * fields are in marshal order; check gets the posted event and the core, and each row uses
     * whichever it needs.
     */
    private class Row(val min: Int, val fields: List<Any>, val event: Class<*>, val check: (Any, ITeamPKCore) -> Unit)

    private fun row(min: Int, vararg fields: Any, event: Class<*>, check: (Any, ITeamPKCore) -> Unit) =
            Row(min, fields.toList(), event, check)

    @Test
    fun eachServerMessageUpdatesItsCacheAndPostsItsEvent() {
        // The user 10001 sits in seat 1 as owner, so the isIn…Team checks below are true.
        val me = mapOf("uid" to "10001", "nick" to "我", "seatId" to "1", "owner" to "1")
        listOf(
            row(2, 0, 1, 2, 3, "团战", 60, 300, 1000L, TestHost.anchors(), mapOf("b_num" to "7"),
                    event = TeamPK_OnTeamPKNotify_EventArgs::class.java) { _, c ->
                with(c.pkInfo) { assertEquals(listOf(2, 3, "团战", 1000L, "7", 20001L), listOf(state, phase, title, now, b_num, anchorsInfo[0].uid)) }
            },
            row(7, 0, 2, 1, 1000L, listOf(me), "", mapOf("signupEndTime" to "5000"),
                    event = TeamPK_OnTeamInfoNotify_EventArgs::class.java) { _, c ->
                with(c.teamInfo) { assertEquals(listOf(2, 1, 10001L, 5000L, "我"), listOf(phase, state, ownUid, signupEndTime, anchors[0].nick)) }
                // The owner counts as a team member.
                assertTrue(c.isInTeam(10001L))
            },
            row(14, 0, "", 1000L, "g14", listOf(me), mapOf("heartBeatFrequency" to "5"),
                    event = TeamPK_OnFriendModTeamInfoNotify_EventArgs::class.java) { _, c ->
                with(c.friendModTeamPkInfo) { assertEquals(listOf("g14", 10001L, 5), listOf(gameId, ownUid, heartBeatFrequency)) }
                assertTrue(c.isInFriendModTeam(10001L))
            },
            row(31, 0, "", 1000L, "g31", listOf(me), mapOf("matchStatus" to "1", "pk_mod" to "3"),
                    event = TeamPK_OnPracticeModTeamInfoNotify_EventArgs::class.java) { _, c ->
                with(c.practiceModTeamPkInfo) { assertEquals(listOf("g31", 10001L, 1, "3"), listOf(gameId, ownUid, matchStatus, pkMode)) }
                assertTrue(c.isInPracticeModTeam(10001L))
            },
            row(27, 0, "", 1000L, "g27", 1, listOf(mapOf("uid" to "20001", "nick" to "甲", "seatId" to "2")), mapOf("team" to "1"),
                    event = TeamPK_OnResultTeamInfo_EventArgs::class.java) { _, c ->
                with(c.pkResultTeamInfo) { assertEquals(listOf("g27", 1, 20001L, "甲", 2, 1), listOf(gameId, winInfo, anchorInfo[0].uid, anchorInfo[0].nick, anchorInfo[0].seatId, anchorInfo[0].team)) }
            },
            row(28, 2, 0, 1000L, 2000L, "g28", listOf(mapOf("uid" to "20002", "seatId" to "3")), emptyMap<String, String>(),
                    event = TeamPK_OnContinueInviteBC_EventArgs::class.java) { _, c ->
                with(c.modContinueInviteInfo) { assertEquals(listOf(2, 0, 1000L, "g28", 20002L, 3), listOf(mode, status, now, gameId, anchors[0].uid, anchors[0].seatId)) }
            },
            row(10, 20003, 5, "乙", "logo10.png", emptyMap<String, String>(), event = TeamPK_OnInviteFriendNotice_EventArgs::class.java) { e, _ ->
                with(e as TeamPK_OnInviteFriendNotice_EventArgs) { assertEquals(listOf(20003L, 5, "乙", "logo10.png"), listOf(uid, level, nick, logoUrl)) }
            },
            row(11, 0, 1, "已邀请", mapOf("toUid" to "20004"), event = TeamPK_OnInviteFriendRsp_EventArgs::class.java) { e, _ ->
                with(e as TeamPK_OnInviteFriendRsp_EventArgs) { assertEquals(listOf(0, 1, 20004L, "已邀请"), listOf(result, type, toUid, errMsg)) }
            },
            row(19, 20005, 3, "丙", "logo19.png", 4, "g19", emptyMap<String, String>(),
                    event = TeamPK_OnFriendModInviteFriendNotice_EventArgs::class.java) { e, _ ->
                with(e as TeamPK_OnFriendModInviteFriendNotice_EventArgs) { assertEquals(listOf("g19", 20005L, 3, "丙", "logo19.png", 4), listOf(gameId, uid, level, nick, logoUrl, seatId)) }
            },
            row(24, 20006, 2, "丁", "logo24.png", 5, "g24", mapOf("neighborName" to "邻居"),
                    event = TeamPK_OnPracticeInviteNotice_EventArgs::class.java) { e, _ ->
                with(e as TeamPK_OnPracticeInviteNotice_EventArgs) { assertEquals(listOf("g24", 20006L, 2, "丁", 5, "邻居"), listOf(gameId, uid, level, nick, seatId, neighborName)) }
            },
            row(22, 0, "已退出", emptyMap<String, String>(), event = TeamPK_OnMyQuitResult_EventArgs::class.java) { e, _ ->
                with(e as TeamPK_OnMyQuitResult_EventArgs) { assertEquals(listOf(true, "已退出"), listOf(success, message)) }
            },
            row(26, mapOf("1" to "经典赛|20:00"), emptyMap<String, String>(), event = TeamPK_OnEntranceStatus_EventArgs::class.java) { e, _ ->
                assertEquals(mapOf("1" to "经典赛|20:00"), (e as TeamPK_OnEntranceStatus_EventArgs).statusInfo)
            },
        ).forEach { r ->
            posted.clear()
            // Spreads the row's fields as the message body, in order.
            TestHost.server(r.min, *r.fields.toTypedArray())
            val events = posted.filter { r.event.isInstance(it) }
            // Each message must post exactly one event of its type.
            assertEquals("min type ${r.min} posts one ${r.event.simpleName}", 1, events.size)
            r.check(events[0], core)
        }
    }

    @Test
    fun arEffectPlaysTheLocalFileAndStopsAfterItsPlayTime() {
        val clock = TestScheduler()
        // The IO work runs on the calling thread, so the effect is registered before server()
        // returns.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // The file sits under teampkarres/loser01, the folder named by the last part of the effect
        // URL.
        val file = File(TestHost.activity.filesDir, "teampkarres/loser01/effect.mp4").apply { parentFile!!.mkdirs(); writeText("ar") }

        TestHost.server(23, 5, "https://cdn.example/ar/loser01", emptyMap<String, String>())
        // The effect is registered under the key teampkloser and points at the local file.
        assertEquals(mapOf("teampkloser" to file.absolutePath), HostCores.videoEffect.effects)

        // Five virtual seconds, the play time sent in the message, stop the effect and clear the
        // map.
        clock.advanceTimeBy(5, TimeUnit.SECONDS)
        TestHost.idle()
        assertEquals(emptyMap<String, String>(), HostCores.videoEffect.effects)
    }

    /** onReceiveForIntercept: a successful leave-team echo asks for action 15 with closePlugin instead of a team update. */
    @Test
    fun leaveTeamEchoIsInterceptedButAFailedLeaveUpdatesTheTeam() {
        // These extend keys make a min-7 team message read as the echo of a leave-team request.
        val echo = mapOf("max_type" to "9887", "min_type" to "4")
        // With result 0 the echo is intercepted: dialog type 15 with closePlugin is posted, no
        // team event goes out, and the cached snapshot keeps now 0.
        TestHost.server(7, 0, 1, 1, 1000L, TestHost.anchors(), "", echo)
        val shown = posted<TeamPK_OnDialogShow_EventArgs>().single { it.type == 15 }
        assertTrue(shown.bundle!!.getBoolean("closePlugin"))
        assertTrue(posted<TeamPK_OnTeamInfoNotify_EventArgs>().isEmpty())
        assertEquals(0L, core.teamInfo.now)

        posted.clear()
        // With result 1 the same echo is handled as a normal team update and caches its time and
        // error message.
        TestHost.server(7, 1, 1, 1, 1001L, TestHost.anchors(), "退出失败", echo)
        assertTrue(posted<TeamPK_OnDialogShow_EventArgs>().none { it.type == 15 })
        assertEquals(1, posted<TeamPK_OnTeamInfoNotify_EventArgs>().size)
        assertEquals(listOf(1001L, "退出失败"), listOf(core.teamInfo.now, core.teamInfo.errMsg))
    }

    /** A broadcast older than the cached snapshot is dropped: no event, the cache keeps the newer one. */
    @Test
    fun staleBroadcastsAreDropped() {
        val none = emptyMap<String, String>()
        val anchors = listOf(mapOf("uid" to "20001"))
        listOf<Triple<Int, (Long) -> Array<Any>, (ITeamPKCore) -> Long>>(
            // friend-mode team info goes first: it is ordered by its own snapshot, not the classic team's (7)
            Triple(14, { now -> arrayOf(0, "", now, "g", anchors, none) }, { it.friendModTeamPkInfo.now }),
            Triple(2, { now -> arrayOf(0, 1, 2, 3, "团战", 60, 300, now, anchors, none) }, { it.pkInfo.now }),
            Triple(7, { now -> arrayOf(0, 1, 1, now, anchors, "", none) }, { it.teamInfo.now }),
            Triple(31, { now -> arrayOf(0, "", now, "g", anchors, none) }, { it.practiceModTeamPkInfo.now }),
            Triple(27, { now -> arrayOf(0, "", now, "g", 1, anchors, none) }, { it.pkResultTeamInfo.now }),
            Triple(28, { now -> arrayOf(2, 0, now, 0L, "g", anchors, none) }, { it.modContinueInviteInfo.now }),
        ).forEach { (min, fields, cachedNow) ->
            TestHost.server(min, *fields(2000L))
            posted.clear()
            TestHost.server(min, *fields(1000L))
            // The cache still holds 2000 after the older message.
            assertEquals("min type $min", 2000L, cachedNow(core))
            // Any event whose class name contains TeamPK_On counts as posted.
            assertTrue("min type $min posts nothing: $posted", posted.none { it.javaClass.name.contains("TeamPK_On") })
        }
    }

    @Test
    fun continueInviteMode3Status1IsCachedButPostsNothing() {
        // Mode 3 with status 1 updates the cache but posts no broadcast event.
        TestHost.server(28, 3, 1, 1000L, 0L, "g28", listOf(mapOf("uid" to "20002")), emptyMap<String, String>())
        with(core.modContinueInviteInfo) { assertEquals(listOf(3, 1, "g28"), listOf(mode, status, gameId)) }
        assertTrue(posted<TeamPK_OnContinueInviteBC_EventArgs>().isEmpty())
    }
}
