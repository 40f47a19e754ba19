/*
 * Robolectric tests for the plugin's invite flows. They cover the invite-friends dialog with its
 * paged lists, search and per-mode invite request, and the be-invited dialogs with accept, refuse
 * and timeout. They also cover the start countdown dialogs and the continue-invite dialogs. Each
 * test starts the plugin passively through TestHost. It opens dialogs by posting
 * TeamPK_OnDialogShow_EventArgs or feeding server messages, then checks view texts, request fields
 * from TestHost.sent, toasts, and the task ids the plug-in center records as closed. Timed
 * behaviour is driven by advancing the main looper one second at a time.
 */
package com.yy.mobile.plugin.pluginteampk

import android.graphics.Color
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.pluginteampk.TestHost.map
import com.yy.mobile.plugin.pluginteampk.dialog.InvitedFriendsAdapter.CountDownRecorder.TeamPk_onRecordTick_EventArgs
import com.yy.mobile.plugin.pluginteampk.dialog.InvitedFriendsFragment
import com.yy.mobile.plugin.pluginteampk.dialog.StartFinallyGameDialog
import com.yy.mobile.plugin.pluginteampk.dialog.StartGameDialog
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnDialogShow_EventArgs
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.yyprotocol.core.Unpack
import com.yymobile.liveapi.plugincenter.PluginCenterApi
import org.jetbrains.anko.bundleOf
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Invite friends, be invited, the start countdowns, the continue-invite dialogs, and their rules. */
@RunWith(RobolectricTestRunner::class)
// RxJava's periodic timers (Observable.interval/intervalRange) pace themselves by System.currentTimeMillis; instrumenting
// io.reactivex makes that read Robolectric's clock, so the countdowns follow the looper time the tests advance.
@Config(instrumentedPackages = ["io.reactivex"])
class InviteDialogsJobsTest {
    @Before fun setUp() = TestHost.setUp()
    @After fun tearDown() = TestHost.close()

    /**
     * Read once per test instance and used as the base timestamp. Later messages add 1, 2 or 3, so
     * each arrives with a strictly larger time than the one before.
     */
    private val now = System.currentTimeMillis()
    private val closed get() = (CoreApiManager.getInstance().getApi(PluginCenterApi::class.java) as PluginCenterApi.Impl).closedTaskIds

    private fun post(action: Int, vararg p: Pair<String, Any?>) {
        // The action selects the dialog and the pairs become its arguments; idle lets the show run
        // before the test asserts.
        RxBus.getDefault().post(TeamPK_OnDialogShow_EventArgs(action, bundleOf(*p))); TestHost.idle()
    }
    /** Runs s seconds of main-looper time, a second at a time so chained postDelayed ticks keep pace. */
    private fun advance(s: Long) = repeat(s.toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
    private fun texts(tag: String) = TestHost.texts(TestHost.dialog(tag)!!.requireView())
    private fun click(tag: String, id: Int) { TestHost.dialog(tag)!!.requireView().findViewById<View>(id).performClick(); TestHost.idle() }
    /**
     * Pops one field per kind in order, 's' as a string and any other char as an unsigned 32-bit
     * int, then appends the map sorted by key so the text is stable. For example ('u','u','u') on
     * a friend-list request gives "0 1 20 {ftype=1}".
     */
    private fun Unpack.fields(vararg kinds: Char) = kinds.joinToString(" ") { if (it == 's') popString() else "${popUint32()}" } + " " + map().toSortedMap()
    /** A pushed message as the plug-in center hands it over in a passive start. */
    private fun push(min: Int, vararg fields: Any) = TestHost.start(positive = false) {
        // Flag 0 is Base64.DEFAULT, unlike the NO_WRAP used in EntryPointJobsTest.
        putExtra("msgtype", hashMapOf("sMaxType" to "9887", "sMinType" to "$min", "base64_data" to Base64.encodeToString(TestHost.marshal(*fields), 0)))
    }

    /**
     * With the default status 3 a row shows "邀请"; status 6 instead shows a running "邀请中"
     * countdown.
     */
    private fun friend(uid: Int, status: Int = 3) = mapOf("uid" to "$uid", "nick" to "友$uid", "logoUrl" to "http://a/$uid.png", "level" to "1", "inviteStatus" to "$status")
    /**
     * Feeds a type-9 friend-list response. is_end "0" lets scrolling request another page, and
     * type 1 is used for search results.
     */
    private fun friends(vararg f: Map<String, String>, end: Int = 1, type: Int = 0) = TestHost.server(9, 0, type, f.toList(), mapOf("is_end" to "$end"))
    /**
     * Picks the page fragment by its friendType argument, "1" for the first tab and "3" for the
     * neighbour tab.
     */
    private fun page(type: String) = TestHost.dialog("InvitedFriendDialog")!!.childFragmentManager.fragments
            .filterIsInstance<InvitedFriendsFragment>().first { it.arguments?.getString("friendType") == type }
    private fun list() = page("1").requireView().findViewById<RecyclerView>(R.id.friend_list)
    private fun row(pos: Int) = list().findViewHolderForAdapterPosition(pos)!!.itemView
    private fun invite(pos: Int) { row(pos).findViewById<View>(R.id.invited_btn).performClick(); TestHost.idle() }

    @Test
    fun inviteFriends_pagesSearchInviteAndRefusal() {
        TestHost.start(positive = false)
        post(3, "mode" to 1)
        assertEquals(listOf("0 1 20 {ftype=1}", "0 1 20 {ftype=2}"), TestHost.sent(8).map { it.fields('u', 'u', 'u') })
        friends(*(30001..30020).map { friend(it) }.toTypedArray(), end = 0)
        assertEquals(listOf("友30001", "邀请"), TestHost.texts(row(0)))

        invite(0)
        assertEquals("1 30001 {}", TestHost.sent(5).single().fields('u', 'u'))
        TestHost.server(11, 0, 1, "", mapOf("toUid" to "30001"))
        assertEquals(listOf("友30001", "邀请中 15s"), TestHost.texts(row(0)))
        TestHost.server(7, 0, 0, 1, now, listOf(mapOf("uid" to "10001", "nick" to "我")), "",
                mapOf("noticeType" to "2", "noticeUid" to "30001", "noticeNick" to "友30001"))
        assertEquals(listOf("友30001", "已拒绝"), TestHost.texts(row(0)))
        TestHost.server(7, 0, 0, 1, now + 1, listOf(mapOf("uid" to "10001"), mapOf("uid" to "30002")), "",
                mapOf("noticeType" to "1", "noticeUid" to "30002", "noticeNick" to "友30002"))
        assertEquals(listOf("友30002", "已组队"), TestHost.texts(row(1)))

        // Scrolling past the 20 rows asks for page 2, because the first response had is_end 0.
        list().scrollBy(0, 100000); TestHost.idle()
        assertEquals("0 2 20 {ftype=1}", TestHost.sent(8).last().fields('u', 'u', 'u'))
        friends(friend(30021))
        list().scrollToPosition(20); TestHost.idle()
        assertEquals(listOf("友30021", "邀请"), TestHost.texts(row(20)))

        TestHost.dialog("InvitedFriendDialog")!!.requireView().findViewById<EditText>(R.id.et_search).setText("友3000")
        TestHost.idle()
        // Search text sends type 8 with a leading 1 and a text entry; the type-1 response then
        // replaces the list with its single row.
        assertEquals("1 1 20 {ftype=1, text=友3000}", TestHost.sent(8).last().fields('u', 'u', 'u'))
        friends(friend(30005), type = 1)
        assertEquals(1, list().adapter!!.itemCount)
        assertEquals(listOf("友30005", "邀请"), TestHost.texts(row(0)))
    }

    @Test
    fun inviteClick_sendsTheInviteOfTheDialogsMode() {
        TestHost.start(positive = false)
        post(3, "mode" to 2, "gameId" to "g2", "seatId" to 4)
        friends(friend(30001), friend(30002))
        invite(0)
        assertEquals("1 30001 g2 4 {pk_mod=2}", TestHost.sent(17).single().fields('u', 'u', 's', 'u'))
        TestHost.server(18, 0, 1, "", mapOf<String, String>())
        assertEquals(listOf("友30001", "邀请中 15s"), TestHost.texts(row(0)))
        invite(1) // the seat already has an invite pending
        assertEquals("该座位已经有正在邀请中的主播", ShadowToast.getTextOfLatestToast())
        assertEquals(1, TestHost.sent(17).size)

        click("InvitedFriendDialog", R.id.close)
        post(3, "mode" to 3, "gameId" to "g3", "seatId" to 5)
        friends(friend(30003))
        invite(0)
        assertEquals("1 30003 g3 5 {pk_mod=3}", TestHost.sent(17).last().fields('u', 'u', 's', 'u'))
        TestHost.server(18, 1, 1, "对方不在线", mapOf<String, String>())
        assertEquals("对方不在线", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("友30003", "邀请"), TestHost.texts(row(0)))
    }

    @Test
    fun countDownRecorder_ticksEndsAndStops() {
        TestHost.start(positive = false)
        post(3, "mode" to 1)
        var ticks = 0
        val d = RxBus.getDefault().register(TeamPk_onRecordTick_EventArgs::class.java, true).subscribe { ticks++ }
        friends(friend(30001, status = 6), friend(30002))
        assertEquals(listOf("友30001", "邀请中 15s"), TestHost.texts(row(0)))
        advance(1)
        assertEquals(listOf("友30001", "邀请中 14s"), TestHost.texts(row(0)))
        advance(14)
        assertEquals(listOf("友30001", "邀请"), TestHost.texts(row(0)))
        val atEnd = ticks
        advance(3)
        assertEquals(atEnd, ticks)
        d.dispose()
    }

    @Test
    fun invitedFriendDialog_tabAndPagePerFriendType() {
        TestHost.start(positive = false)
        post(3, "mode" to 3, "gameId" to "g", "seatId" to 4)
        val v = TestHost.dialog("InvitedFriendDialog")!!.requireView()
        val tabs = listOf(R.id.tab_friend, R.id.tab_guild, R.id.tab_neighbor).map { v.findViewById<TextView>(it) }
        fun selected() = tabs.map { if (it.currentTextColor == Color.parseColor("#FFDD00")) 1 else 0 }
        assertEquals(listOf("好友", "公会主播", "友邻"), TestHost.texts(v).take(3))
        assertEquals(listOf(1, 0, 0), selected())
        tabs[2].performClick(); TestHost.idle()
        assertEquals(listOf(0, 0, 1), selected())
        assertEquals("0 1 20 {ftype=3}", TestHost.sent(8).last().fields('u', 'u', 'u'))
        friends()
        assertEquals(View.VISIBLE, page("3").requireView().findViewById<View>(R.id.empty_layout).visibility)

        click("InvitedFriendDialog", R.id.close)
        post(3, "mode" to 1)
        assertEquals(listOf("好友", "公会主播"), texts("InvitedFriendDialog").take(2))
        assertEquals(View.GONE, TestHost.dialog("InvitedFriendDialog")!!.requireView().findViewById<View>(R.id.tab_neighbor).visibility)
    }

    @Test
    fun beInvited_acceptRefuseAndTimeoutPerMode() {
        TestHost.start(positive = false)
        TestHost.server(10, 20001, 5, "邀请人", "", mapOf<String, String>())
        assertTrue(texts("BeInvitedDialog").containsAll(listOf("赛道模式·邀请你加入他的战队", "邀请人", "拒绝 (15s)")))
        click("BeInvitedDialog", R.id.accpet_btn)
        assertEquals("3 20001 {}", TestHost.sent(5).single().fields('u', 'u'))
        assertNull(TestHost.dialog("BeInvitedDialog"))

        TestHost.server(24, 20002, 1, "练习邀请人", "", 5, "g9", mapOf("neighborName" to "很长的友邻名字"))
        assertTrue(texts("PracticeModBeInvitedDialog").containsAll(listOf("练习模式·邀请你加入他的战队", "很长的友邻...")))
        click("PracticeModBeInvitedDialog", R.id.refuse_btn)
        assertEquals("2 20002 g9 5 {pk_mod=3}", TestHost.sent(17).single().fields('u', 'u', 's', 'u'))
        assertTrue(TestHost.dialogs().isEmpty())
        assertEquals(listOf(130L), closed)

        push(19, 20003, 2, "好友邀请人", "", 3, "g7", mapOf<String, String>())
        assertTrue(texts("BeInvitedDialog").contains("好友模式·邀请你加入他的战队"))
        advance(5)
        assertTrue(texts("BeInvitedDialog").contains("拒绝 (10s)"))
        advance(10)
        assertNull(TestHost.dialog("BeInvitedDialog"))
        assertEquals(listOf(130L, 130L), closed)
    }

    @Test
    fun startCountdowns() {
        TestHost.start(positive = false)
        TestHost.pkNotify(state = 2, ltime = 3, now = now, anchors = TestHost.anchors("logoUrl" to ""))
        val start = ShadowDialog.getLatestDialog() as StartGameDialog
        assertTrue(start.isShowing)
        assertEquals(listOf("VS", "团战即将开始", "3s"), TestHost.texts(start.window!!.decorView))
        val avatars = listOf(R.id.avatar_1, R.id.avatar_2, R.id.avatar_3, R.id.avatar_4, R.id.avatar_5, R.id.avatar_6)
        assertTrue(avatars.all { shadowOf(start.findViewById<ImageView>(it).drawable).createdFromResId == R.drawable.default_portrait_140_140 })
        advance(1)
        assertTrue(TestHost.texts(start.window!!.decorView).contains("2s"))
        advance(2)
        assertFalse(start.isShowing)

        TestHost.pkNotify(state = 2, ltime = 2, now = now + 1, extend = mapOf("new_state" to "5", "ready_title1" to "第一轮", "ready_title2" to "准备"))
        val last = ShadowDialog.getLatestDialog() as StartFinallyGameDialog
        assertEquals(listOf("第一轮", "准备", "VS", "团战即将开始", "2s"), TestHost.texts(last.window!!.decorView))
        advance(2)
        assertFalse(last.isShowing)
    }

    @Test
    fun startGameDialog_endsAtZeroAndClearStopsTheReplacedCountdown() {
        TestHost.start(positive = false)
        TestHost.pkNotify(state = 2, ltime = 0, now = now)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        TestHost.pkNotify(state = 3, ltime = 5, now = now + 1)
        val old = ShadowDialog.getLatestDialog() as StartGameDialog
        TestHost.pkNotify(state = 3, ltime = 3, now = now + 2)
        val new = ShadowDialog.getLatestDialog() as StartGameDialog
        assertFalse(old.isShowing)
        advance(2)
        assertEquals("5s", old.findViewById<TextView>(R.id.tv_count_down).text)
        assertEquals("1s", new.findViewById<TextView>(R.id.tv_count_down).text)
        advance(1)
        assertFalse(new.isShowing)
    }

    /**
     * Six seats with uid 10001 on seat 2; the seat field of the type-29 requests below follows
     * that uid, 2 here and 0 when it sits on seat 0.
     */
    private val seats = (1..6).map { mapOf("uid" to "${if (it == 2) 10001 else 20000 + it}", "nick" to "队员$it", "logoUrl" to "", "seatId" to "$it") }
    /**
     * A type-28 message: mode, status, start time, end 15 s later, game id, seats and an empty
     * map.
     */
    private fun continueInvite(mode: Int, status: Int, at: Long = now) = TestHost.server(28, mode, status, at, at + 15000, "g1", seats, mapOf<String, String>())
    private fun visible(tag: String, id: Int) = TestHost.dialog(tag)!!.requireView().findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun continueInvite_friendAcceptWaitSuccess_practiceRefuse() {
        TestHost.start(positive = false)
        continueInvite(2, 1)
        val tag = "PKFriendMatchDialog"
        assertTrue(texts(tag).containsAll(listOf("好友模式·邀请你继续好友团战", "队员1", "队员6", "拒绝 (15s)")))
        advance(3)
        click(tag, R.id.accpet_btn)
        assertEquals("2 3 g1 2 {}", TestHost.sent(29).single().fields('u', 'u', 's', 'u'))
        TestHost.server(30, 0, 2, 3, "", mapOf<String, String>())
        assertEquals(listOf(false, false, true), listOf(R.id.accpet_btn, R.id.refuse_btn, R.id.waiting_btn).map { visible(tag, it) })
        assertTrue(texts(tag).contains("等待好友操作 (12s)"))
        continueInvite(2, 3, now + 1)
        assertTrue(texts(tag).containsAll(listOf("续场成功", "惩罚结束后，将开启新1轮好友团战")))
        advance(2)
        assertNull(TestHost.dialog(tag))
        assertTrue(closed.isEmpty())

        push(28, 3, 1, now + 2, now + 17000, "g2", seats.take(3), mapOf<String, String>())
        assertTrue(texts("PKPractiseMatchDialog").containsAll(listOf("练习模式·邀请你继续以当前战队PK", "队员1", "队员3", "拒绝 (15s)")))
        click("PKPractiseMatchDialog", R.id.refuse_btn)
        assertEquals("3 2 g2 2 {}", TestHost.sent(29).last().fields('u', 'u', 's', 'u'))
        assertTrue(TestHost.dialogs().isEmpty())
        assertEquals(listOf(130L), closed)
        // An anchor on seat 0 is refused for too.
        push(28, 3, 1, now + 3, now + 18000, "g3", seats.take(3).map { if (it["uid"] == "10001") it + ("seatId" to "0") else it }, mapOf<String, String>())
        click("PKPractiseMatchDialog", R.id.refuse_btn)
        assertEquals("3 2 g3 0 {}", TestHost.sent(29).last().fields('u', 'u', 's', 'u'))
    }

    @Test
    fun continueInviteAgree_waitingTicksThenFails_orHidesOnError() {
        TestHost.start(positive = false)
        val tag = "PKFriendMatchDialog"
        continueInvite(2, 1)
        advance(5)
        click(tag, R.id.accpet_btn)
        TestHost.server(30, 0, 2, 3, "", mapOf<String, String>())
        assertTrue(texts(tag).contains("等待好友操作 (10s)"))
        advance(1)
        assertTrue(texts(tag).contains("等待好友操作 (9s)"))
        advance(9)
        assertTrue(texts(tag).containsAll(listOf("续场失败", "您的好友拒绝邀请，请重新组队")))
        advance(2)
        assertNull(TestHost.dialog(tag))

        continueInvite(2, 1, now + 1)
        click(tag, R.id.accpet_btn)
        TestHost.server(30, 1, 2, 3, "邀请已过期", mapOf<String, String>())
        assertEquals("邀请已过期", ShadowToast.getTextOfLatestToast())
        assertNull(TestHost.dialog(tag))
    }
}
