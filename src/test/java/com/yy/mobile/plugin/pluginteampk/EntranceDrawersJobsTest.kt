/*
 * Exercises the entrance drawer, the classic, friend and practice team drawers, and the sign-up
 * radar badge as the user 10001 would. Tests start the plug-in through TestHost, feed server
 * messages by min type, and tap views or press back. They then assert on the DialogFragments shown
 * by tag, on the requests sent by min type, and on the plug-in center's closed task ids. Every
 * team message carries a larger now than the one before. The radar and practice tests install a
 * TestScheduler as the computation scheduler, and tearDown resets RxJavaPlugins so no later test
 * inherits it. Main-looper delays, such as heartbeats and the close after the radar ends, are
 * advanced with idleFor.
 */
package com.yy.mobile.plugin.pluginteampk

import android.app.AlertDialog
import android.graphics.Color
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.yy.mobile.RxBus
import com.yy.mobile.liveapi.actnative.IActNativeApi
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnDialogShow_EventArgs
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yymobile.event.common.WebOpenCommonWebComponentApi
import com.yymobile.liveapi.plugincenter.PluginCenterApi
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.jetbrains.anko.bundleOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration
import java.util.concurrent.TimeUnit

/** The entrance drawer, the three team drawers and the sign-up radar, driven by taps and server messages. */
@RunWith(RobolectricTestRunner::class)
class EntranceDrawersJobsTest {
    /**
     * The logged-in uid passed to TestHost; the seats built with it mark the user's own place in
     * each team.
     */
    private val me = 10001L
    /**
     * Pre-incremented before each team message, so the first one carries 1001 and each later one
     * is strictly newer.
     */
    private var now = 1000L

    @Before fun setUp() = TestHost.setUp(me)

    @After fun tearDown() {
        TestHost.close()
        RxJavaPlugins.reset()
    }

    // ---- server messages (wire order of TeamPKProtocol) ----
    private fun seat(uid: Long, nick: String, vararg extra: Pair<String, String>) =
            mapOf("uid" to "$uid", "nick" to nick, "level" to "1") + extra

    /** Classic team info (min 7): result, phase, state, now, anchors, errMsg, extendInfo. */
    private fun teamInfo(phase: Int, state: Int, anchors: List<Map<String, String>>,
                         extend: Map<String, String> = emptyMap(), errMsg: String = "") =
            TestHost.server(7, 0, phase, state, ++now, anchors, errMsg, extend)

    /** Friend-mode (min 14) or practice-mode (min 31) team info: result, message, now, gameId, anchors, extendInfo. */
    private fun modTeam(min: Int, gameId: String, anchors: List<Map<String, String>>, extend: Map<String, String>) =
            TestHost.server(min, 0, "", ++now, gameId, anchors, extend)

    /**
     * Request bodies of one min type as maps, one per request, in send order.
     */
    private fun sentMaps(min: Int) = with(TestHost) { sent(min).map { it.map() } }

    // ---- what the user sees and does ----
    private val center get() = CoreApiManager.getInstance().getApi(PluginCenterApi::class.java) as PluginCenterApi.Impl

    /**
     * Fails with the tags that are showing, which tells which drawer appeared instead.
     */
    private fun shown(tag: String) = TestHost.dialog(tag) ?: error("$tag not shown; shown: ${TestHost.dialogs().map { it.tag }}")
    private fun DialogFragment.find(id: Int): View = requireView().findViewById(id)
    /**
     * Reads a TextView's current text as a plain string for equality checks.
     */
    private fun DialogFragment.text(id: Int) = (find(id) as TextView).text.toString()
    /**
     * Clicking and then idling runs any dialog, request or fragment change before the next
     * assertion.
     */
    private fun tap(v: View) {
        v.performClick()
        TestHost.idle()
    }

    /**
     * Both the down and the up event are dispatched, because an Android dialog handles back on key
     * up after a tracked key down.
     */
    private fun backKey(d: DialogFragment) {
        d.requireDialog().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        d.requireDialog().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        TestHost.idle()
    }

    /** The OK/Cancel dialog now showing: checks its message and presses the given button. */
    private fun answer(message: String, button: Int = AlertDialog.BUTTON_POSITIVE) {
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        // Fails early if no dialog is showing, rather than pressing a button on a dismissed one.
        assertTrue("no dialog '$message' showing", alert != null && alert.isShowing)
        assertEquals(message, shadowOf(alert).message)
        tap(alert.getButton(button))
    }

    /**
     * Advances main-looper time only; it does not advance the TestScheduler installed for the
     * computation scheduler.
     */
    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * The plug-in counts as closed only when task 130 was closed and no dialog fragment is left.
     */
    private fun closed() = center.closedTaskIds.contains(130L) && TestHost.dialogs().isEmpty()

    // ---- entrance drawer ----
    @Test fun entranceDrawerShowsStartTimesSendsJoinsAndCloses() {
        val hostPages = mutableListOf<String>()
        // Collects the URL of each host web page the drawer opens.
        val sub = RxBus.getDefault().register(WebOpenCommonWebComponentApi::class.java, true).subscribe { hostPages += it.url }
        TestHost.start()
        val d = shown("PKEntranceMainDialog")
        // Opening the entrance drawer sends exactly one min type 25 request.
        assertEquals(1, TestHost.sent(25).size)
        // The min type 26 reply maps slot numbers to "name|time", and each slot shows the part
        // after the bar; for example, "赛道模式|20:00开启" shows "20:00开启".
        TestHost.server(26, mapOf("1" to "赛道模式|20:00开启", "2" to "好友模式|全天", "3" to "练习模式|随时"), emptyMap<String, String>())
        assertEquals(listOf("20:00开启", "全天", "随时"), listOf(R.id.start_time_1, R.id.start_time_2, R.id.start_time_3).map { d.text(it) })

        tap(d.find(R.id.entry_1))
        tap(d.find(R.id.entry_2))
        tap(d.find(R.id.entry_3))
        // Entry 1 sends min type 3 with isNewRaceMod 1, while entries 2 and 3 both send min type
        // 12: the first with an empty body and the second with pk_mod 3.
        assertEquals(listOf(mapOf("isNewRaceMod" to "1")), sentMaps(3))
        assertEquals(listOf(emptyMap(), mapOf("pk_mod" to "3")), sentMaps(12))

        tap(d.find(R.id.record_text))
        // The record link opens a host page whose URL ends with #/mypk.
        assertTrue(hostPages.single().endsWith("#/mypk"))
        tap(d.find(R.id.iv_help))
        shown("[151-团战PK-PKHelpComponent]")

        tap(d.find(R.id.iv_pk_rank_back))
        // The back arrow on the entrance drawer closes the whole plug-in.
        assertTrue(closed())
        sub.dispose()
    }

    @Test fun entranceEmptySpaceAndBackKeyCloseThePlugin() {
        TestHost.start()
        tap(shown("PKEntranceMainDialog").find(R.id.nav_empty_space))
        assertTrue(closed())

        // Cleared so that the second check measures the back key alone.
        center.closedTaskIds.clear()
        TestHost.start()
        backKey(shown("PKEntranceMainDialog"))
        assertTrue(closed())
    }

    // ---- classic team drawer ----
    @Test fun classicDrawerShowsSeatsInvitesAndSignsUp() {
        // Starting with cmd teamPKJoinGame skips the entrance drawer and sends the join request at
        // once.
        TestHost.start(extend = bundleOf("cmd" to "teamPKJoinGame"))
        assertEquals(listOf(mapOf("isNewRaceMod" to "1")), sentMaps(3))
        teamInfo(1, 1, listOf(seat(me, "我")))
        val d = shown("PKNormalEntranceDialog")
        assertEquals(View.VISIBLE, d.find(R.id.ly_three_image_content).visibility)
        assertEquals(View.INVISIBLE, d.find(R.id.ly_text_content).visibility)
        // Seats the team list does not fill show the empty-seat placeholder.
        assertEquals(listOf("我", "虚位以待", "虚位以待"), listOf(R.id.user1_name, R.id.user2_name, R.id.user3_name).map { d.text(it) })

        // Tapping an empty seat opens the invite dialog.
        tap(d.find(R.id.user2_icon))
        shown("InvitedFriendDialog")

        assertEquals("立即报名", d.text(R.id.btn_apply))
        tap(d.find(R.id.btn_apply))
        // With fewer than three members, signing up first asks for confirmation, and min type 6 is
        // sent only after OK.
        answer("当前未满3人组队条件，点击报名将随机匹配队友，是否报名")
        assertEquals(1, TestHost.sent(6).size)

        teamInfo(1, 1, listOf(seat(me, "我"), seat(20002, "二"), seat(20003, "三")))
        // A full team of three signs up without a confirm, which gives the second min type 6
        // request.
        tap(d.find(R.id.btn_apply))
        assertEquals(2, TestHost.sent(6).size)
    }

    @Test fun classicDrawerTextPanelPerPhaseAndState() {
        TestHost.start(extend = bundleOf("cmd" to "teamPKJoinGame"))
        // Each case is (phase, state, extendInfo) with its expected title, shown on the text panel
        // that replaces the seats; every case passes the same errMsg, which matches only the state
        // 4 title.
        val cases = listOf(
                Triple(0, 0, mapOf("nextBeginTime" to "1700000000")) to "团战PK即将开始",
                Triple(0, 0, emptyMap<String, String>()) to "今天暂无团战PK活动",
                Triple(1, 0, emptyMap<String, String>()) to "需在绑定直播间开播才能参加团战玩法",
                Triple(1, 4, emptyMap<String, String>()) to "报名已截止",
                Triple(1, 5, emptyMap<String, String>()) to "当前正在互动中",
                Triple(2, 0, emptyMap<String, String>()) to "团战 第一轮",
                Triple(3, 0, emptyMap<String, String>()) to "团战 第二轮",
                Triple(4, 0, emptyMap<String, String>()) to "团战 第三轮")
        for ((info, title) in cases) {
            teamInfo(info.first, info.second, listOf(seat(me, "我")), info.third, errMsg = "报名已截止")
            val d = shown("PKNormalEntranceDialog")
            assertEquals(View.VISIBLE, d.find(R.id.ly_text_content).visibility)
            assertEquals(View.INVISIBLE, d.find(R.id.ly_three_image_content).visibility)
            assertEquals(title, d.text(R.id.tv_title))
        }
        // isAnchor 1 in phase 1, state 0 brings back the seat panel instead of the notice about
        // the bound room.
        teamInfo(1, 0, listOf(seat(me, "我")), mapOf("isAnchor" to "1"))
        assertEquals(View.VISIBLE, shown("PKNormalEntranceDialog").find(R.id.ly_three_image_content).visibility)
    }

    @Test fun classicDrawerCloseViewsPerState() {
        TestHost.start(extend = bundleOf("cmd" to "teamPKJoinGame"))
        // owner alone, signing up: back leaves the team
        teamInfo(1, 1, listOf(seat(me, "我")))
        // The owner alone sends the leave request, min type 4, at once without a confirm.
        tap(shown("PKNormalEntranceDialog").find(R.id.iv_pk_rank_back))
        assertEquals(1, TestHost.sent(4).size)
        // member in seat 2: back asks to leave or only hide; hiding sends nothing
        teamInfo(1, 1, listOf(seat(20001, "队长"), seat(me, "我")))
        tap(shown("PKNormalEntranceDialog").find(R.id.nav_empty_space))
        // As a member in seat 2, choosing the negative button hides the drawer and sends no leave.
        answer("组队中，退出将导致组队失败，是否仅隐藏窗口(不退出组队)？", AlertDialog.BUTTON_NEGATIVE)
        assertNull(TestHost.dialog("PKNormalEntranceDialog"))
        // matching (state 2): back hides the drawer without a request, the plug-in stays
        teamInfo(1, 2, listOf(seat(20001, "队长"), seat(me, "我")))
        val d = shown("PKNormalEntranceDialog")
        // In state 2 the button shows the matching text.
        assertEquals("寻找队友中…", d.text(R.id.btn_apply))
        tap(d.find(R.id.iv_pk_rank_back))
        assertNull(TestHost.dialog("PKNormalEntranceDialog"))
        // Hiding while matching sends no request and leaves the plug-in open.
        assertEquals(1, TestHost.sent(4).size)
        assertTrue(center.closedTaskIds.isEmpty())
    }

    /** Issue 5: the leave button's confirm dialog sends the leave request; the server's leave echo closes the plug-in. */
    @Test fun confirmingLeaveSendsLeaveRequestAndEchoClosesPlugin() {
        TestHost.start(extend = bundleOf("cmd" to "teamPKJoinGame"))
        teamInfo(1, 1, listOf(seat(20001, "队长"), seat(me, "我")))
        val d = shown("PKNormalEntranceDialog")
        // A member who is not owner sees the leave text on the button.
        assertEquals("退出队伍", d.text(R.id.btn_apply))
        tap(d.find(R.id.btn_apply))
        answer("是否退出当前队伍？")
        assertEquals(1, TestHost.sent(4).size)
        // Once the team no longer lists the user, the button turns back to sign-up, but the
        // plug-in stays open.
        teamInfo(1, 1, listOf(seat(20001, "队长")))
        assertEquals("立即报名", d.text(R.id.btn_apply))

        // Only the team message whose extendInfo also names max_type 9887 and min_type 4 closes
        // the plug-in; the same team without them did not.
        teamInfo(1, 1, listOf(seat(20001, "队长")), mapOf("max_type" to "9887", "min_type" to "4"))
        assertTrue(closed())
    }

    // ---- friend team drawer ----
    @Test fun friendDrawerShowsSixSeatsInvitesAndQuits() {
        TestHost.start()
        tap(shown("PKEntranceMainDialog").find(R.id.entry_2))
        // Seats are placed by seatId, not by list order, so the seatId 4 anchor lands in slot 4
        // and slot 3 stays empty.
        modTeam(14, "g1", listOf(seat(me, "我", "seatId" to "1", "owner" to "1"), seat(20002, "二", "seatId" to "2"),
                seat(20004, "四", "seatId" to "4")), mapOf("min_type" to "12"))
        val d = shown("PKFriendEntranceDialog")
        val names = listOf(R.id.user1_name, R.id.user2_name, R.id.user3_name, R.id.user4_name, R.id.user5_name, R.id.user6_name)
        assertEquals(listOf("我", "二", "虚位以待", "四", "虚位以待", "虚位以待"), names.map { d.text(it) })
        // The owner's name is drawn in #FFDD00; other names are drawn in white.
        assertEquals(Color.parseColor("#FFDD00"), (d.find(R.id.user1_name) as TextView).currentTextColor)
        assertEquals(Color.WHITE, (d.find(R.id.user2_name) as TextView).currentTextColor)
        assertEquals(listOf(true, false), listOf(d.find(R.id.teama_label).isEnabled, d.find(R.id.teamb_label).isEnabled))
        assertEquals(View.VISIBLE, d.find(R.id.btn_start).visibility)
        // With three of six seats filled, the start button shows but cannot be pressed.
        assertFalse(d.find(R.id.btn_start).isEnabled)

        tap(d.find(R.id.user3_icon))
        shown("InvitedFriendDialog")

        tap(d.find(R.id.iv_pk_rank_back))
        answer("是否退出当前队伍？")
        // Leaving the friend team sends min type 13 with pk_mod 2.
        assertEquals(listOf(mapOf("pk_mod" to "2")), sentMaps(13))
    }

    /** Issue 5: the owner's start button sends the start request; heartbeats go out every heartBeatFrequency seconds. */
    @Test fun friendStartSendsStartRequestAndHeartbeatsGoOut() {
        TestHost.start(extend = bundleOf("cmd" to "teamPKJoinGame"))
        // All six seats filled with the user as owner, and a heartbeat period of 5 seconds.
        modTeam(14, "g1", (1..6).map { seat(if (it == 1) me else 20000L + it, "主播$it", "seatId" to "$it", "owner" to if (it == 1) "1" else "0") },
                mapOf("min_type" to "12", "heartBeatFrequency" to "5"))
        val d = shown("PKFriendEntranceDialog")
        // A full team enables the owner's start button, which sends min type 15.
        assertTrue(d.find(R.id.btn_start).isEnabled)
        tap(d.find(R.id.btn_start))
        assertEquals(1, TestHost.sent(15).size)

        idleFor(4)
        // No heartbeat has gone out after 4 seconds.
        assertEquals(0, TestHost.sent(20).size)
        idleFor(1)
        // The first heartbeat, min type 20, goes out at 5 seconds and carries the game id.
        assertEquals(listOf("g1"), TestHost.sent(20).map { it.popString() })
        idleFor(30)
        // Heartbeats repeat while the team stays open.
        assertTrue(TestHost.sent(20).size >= 2)
    }

    // ---- practice team drawer ----
    @Test fun practiceDrawerStartsMatchingInvitesHidesToFloatAndQuits() {
        // This scheduler is never advanced, so the match countdown keeps the ltime given by the
        // server.
        RxJavaPlugins.setComputationSchedulerHandler { TestScheduler() }
        TestHost.start()
        tap(shown("PKEntranceMainDialog").find(R.id.entry_3))
        val team = listOf(seat(me, "我", "seatId" to "1", "owner" to "1"))
        modTeam(31, "p1", team, mapOf("min_type" to "12", "matchStatus" to "0", "heartBeatFrequency" to "5"))
        var d = shown("PKPracticeEntranceDialog")
        assertEquals(listOf("我", "虚位以待", "虚位以待"), listOf(R.id.user1_name, R.id.user2_name, R.id.user3_name).map { d.text(it) })
        // The owner mark appears on the user's seat.
        assertEquals(View.VISIBLE, d.find(R.id.user1_owner).visibility)

        tap(d.find(R.id.user2_icon))
        shown("InvitedFriendDialog")

        tap(d.find(R.id.btn_start))
        assertEquals(listOf(mapOf("pk_mod" to "3")), sentMaps(15))
        modTeam(31, "p1", team, mapOf("matchStatus" to "1", "ltime" to "30", "heartBeatFrequency" to "5"))
        // matchStatus 1 with ltime 30 shows the countdown text and hides the start button.
        assertEquals("匹配中 (30s)", d.text(R.id.tv_match_status))
        assertEquals(View.GONE, d.find(R.id.btn_start).visibility)

        // Action 21 hides the practice drawer and places a matching float view in the plug-in
        // center.
        RxBus.getDefault().post(TeamPK_OnDialogShow_EventArgs(21))
        TestHost.idle()
        assertNull(TestHost.dialog("PKPracticeEntranceDialog"))
        val float = center.views["TAG_TEAMPK_MATCHING_FLOAT_VIEW"]!!
        assertTrue(float.isAttachedToWindow)
        // Tapping the float view reopens the practice drawer.
        tap(float)
        d = shown("PKPracticeEntranceDialog")

        tap(d.find(R.id.iv_pk_rank_back))
        answer("是否退出当前队伍？")
        // Leaving the practice team sends min type 13 with pk_mod 3.
        assertEquals(listOf(mapOf("pk_mod" to "3")), sentMaps(13))
    }

    /** Issue 5: back key on each drawer: the classic and friend drawers keep it, the practice drawer asks to leave. */
    @Test fun backKeyOnTeamDrawers() {
        TestHost.start(extend = bundleOf("cmd" to "teamPKJoinGame"))
        teamInfo(1, 1, listOf(seat(me, "我")))
        backKey(shown("PKNormalEntranceDialog"))
        // The classic drawer stays open after back.
        shown("PKNormalEntranceDialog")

        modTeam(14, "g1", listOf(seat(me, "我", "seatId" to "1", "owner" to "1")), mapOf("min_type" to "12"))
        backKey(shown("PKFriendEntranceDialog"))
        // The friend drawer stays open after back.
        shown("PKFriendEntranceDialog")

        modTeam(31, "p1", listOf(seat(me, "我", "seatId" to "1", "owner" to "1")), mapOf("min_type" to "12", "matchStatus" to "0"))
        backKey(shown("PKPracticeEntranceDialog"))
        // The practice drawer asks whether to leave, and the negative button keeps it open.
        answer("是否退出当前队伍？", AlertDialog.BUTTON_NEGATIVE)
        shown("PKPracticeEntranceDialog")
        // No leave of either kind was sent and the plug-in stayed open.
        assertTrue(TestHost.sent(4).isEmpty() && TestHost.sent(13).isEmpty() && center.closedTaskIds.isEmpty())
    }

    /** DialogManger closes the plug-in on a team drawer's closePlugin hide only when the entrance drawer is not showing. */
    @Test fun leaveEchoClosesPluginOnlyWithoutEntranceDrawer() {
        TestHost.start()
        tap(shown("PKEntranceMainDialog").find(R.id.entry_2))
        modTeam(14, "g1", listOf(seat(me, "我", "seatId" to "1", "owner" to "1")), mapOf("min_type" to "12"))
        shown("PKFriendEntranceDialog")
        // min_type 13 with no anchors hides the friend drawer; the entrance drawer is still up, so
        // the plug-in stays open.
        modTeam(14, "g1", emptyList(), mapOf("min_type" to "13"))
        assertNull(TestHost.dialog("PKFriendEntranceDialog"))
        shown("PKEntranceMainDialog")
        assertTrue(center.closedTaskIds.isEmpty())

        TestHost.close()
        // Restarting straight into the join flow leaves no entrance drawer behind the team drawer.
        TestHost.start(extend = bundleOf("cmd" to "teamPKJoinGame"))
        modTeam(14, "g2", listOf(seat(me, "我", "seatId" to "1", "owner" to "1")), mapOf("min_type" to "12"))
        shown("PKFriendEntranceDialog")
        modTeam(14, "g2", emptyList(), mapOf("min_type" to "13"))
        // Without the entrance drawer, the same hide closes the plug-in.
        assertTrue(closed())
    }

    // ---- sign-up radar ----
    private fun radar() = (CoreApiManager.getInstance().getApi(IActNativeApi::class.java) as IActNativeApi.Impl).views["TAG_TEAMPK_RADAR"]
    /**
     * Null-safe, so a badge that was never created counts as not shown.
     */
    private fun radarShown() = radar()?.isAttachedToWindow == true
    /**
     * Reads a text inside the badge view, as opposed to the DialogFragment helper above.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test fun radarCountsDownOpensClassicDrawerAndProtectionClosesPlugin() {
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        TestHost.start(extend = bundleOf("cmd" to "teamPKJoinGame"))
        // State 2 with signupEndTime 3 shows the badge with the matching subtitle.
        teamInfo(1, 2, listOf(seat(20001, "队长"), seat(me, "我")), mapOf("signupEndTime" to "3"))
        val badge = radar()!!
        assertTrue(badge.isAttachedToWindow)
        assertEquals("匹配中", badge.text(R.id.radar_subtitle))
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        TestHost.idle()
        // The title ticks on the computation clock: it reads 00:00:03 at 1s, then 00:00:01 at 3s,
        // and by 5s the badge is detached.
        assertEquals("00:00:03", badge.text(R.id.radar_title))

        tap(shown("PKNormalEntranceDialog").find(R.id.iv_pk_rank_back))
        // Hiding the drawer keeps the badge, and tapping the badge reopens the classic drawer.
        assertNull(TestHost.dialog("PKNormalEntranceDialog"))
        tap(badge)
        shown("PKNormalEntranceDialog")

        clock.advanceTimeBy(2, TimeUnit.SECONDS)
        TestHost.idle()
        assertEquals("00:00:01", badge.text(R.id.radar_title))
        clock.advanceTimeBy(2, TimeUnit.SECONDS)
        TestHost.idle()
        assertFalse(badge.isAttachedToWindow)
        idleFor(7)
        // After the countdown ends, the plug-in is still open at 7 seconds of main-looper time and
        // closed at 8.
        assertTrue(center.closedTaskIds.isEmpty())
        idleFor(1)
        assertTrue(closed())
    }

    @Test fun radarCountdownWindow() {
        RxJavaPlugins.setComputationSchedulerHandler { TestScheduler() }
        TestHost.start(extend = bundleOf("cmd" to "teamPKJoinGame"))
        val team = listOf(seat(me, "我"))
        // The badge shows only in phase 1 with states 1 to 3; phase 0, state 0, state 4 and phase
        // 2 all keep it hidden.
        val shows = listOf(0 to 1, 1 to 0, 1 to 1, 1 to 2, 1 to 3, 1 to 4, 2 to 0).map { (phase, state) ->
            teamInfo(phase, state, team, mapOf("signupEndTime" to "60"))
            radarShown()
        }
        assertEquals(listOf(false, false, true, true, true, false, false), shows)
        // A signupEndTime of 0, a negative one or a missing one each removes a badge that is
        // showing.
        for (end in listOf(mapOf("signupEndTime" to "0"), mapOf("signupEndTime" to "-5"), emptyMap())) {
            teamInfo(1, 1, team, mapOf("signupEndTime" to "60"))
            assertTrue(radarShown())
            teamInfo(1, 1, team, end)
            assertFalse(radarShown())
        }
    }
}
