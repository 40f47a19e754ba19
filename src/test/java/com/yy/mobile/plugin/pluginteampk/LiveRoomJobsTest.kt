/*
 * Drives the team-PK plug-in inside a Robolectric live room through TestHost and checks what a
 * viewer or anchor sees: the PK bar, the six-anchor main zone, queued notices, the phase-8 result
 * animations, the practice matching float and the help pop. Server messages go in through
 * TestHost.pkNotify or TestHost.server, and outgoing requests are read back by min type from
 * TestHost.sent. UI timers are stepped on the main looper with idleFor or TestHost.idle.
 * Heartbeats and match timeouts run on the TestScheduler, which a test installs as the RxJava
 * computation scheduler. tearDown restores the globals these tests change: the subscription, the
 * host, RxJavaPlugins, the top-mic id and the play status of uid 20003.
 */
package com.yy.mobile.plugin.pluginteampk

import android.app.AlertDialog
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.duowan.mobile.entlive.events.IPKClient_onTeamPKStart_EventArgs
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAPlayer
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnDialogShow_EventArgs
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnWebPopShow_EventArgs
import com.yy.mobile.plugin.pluginteampk.utils.DrawableUtils
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.playstatus.VideoPlayStatusEventHandler
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yymobile.core.ent.EntTransport
import com.yymobile.liveapi.plugincenter.PluginCenterApi
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import org.json.JSONObject
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.file.Files
import java.time.Duration
import java.util.Base64
import java.util.zip.DeflaterOutputStream
import javax.imageio.ImageIO
import java.util.concurrent.TimeUnit

/** The live-room jobs: PK bar, main zone, notices, result, matching float, help pop. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomJobsTest {
    /**
     * Holds the onTeamPKStart subscription from setUp; clearing it in tearDown stops a later post
     * from inflating a PK view into a closed host.
     */
    private val subs = CompositeDisposable()
    /**
     * A virtual clock that has effect only after a test installs it with
     * setComputationSchedulerHandler; RxJavaPlugins.reset in tearDown removes it again.
     */
    private val scheduler = TestScheduler()

    @Before
    fun setUp() {
        TestHost.setUp()
        // The host loads the PK layout when the plug-in asks for it.
        subs.add(RxBus.getDefault().register(IPKClient_onTeamPKStart_EventArgs::class.java, true).subscribe { TestHost.pkView() })
    }

    @After
    fun tearDown() {
        subs.clear()
        TestHost.close()
        RxJavaPlugins.reset()
        // pkBarSkin sets the top-mic id to 20002, so it is put back to 0 for the tests that
        // follow.
        ChannelApi.Factory.get().currentTopMicId = 0
        // mainZone stops the stream of uid 20003; setting it back to PLAYING keeps that anchor
        // from showing as offline in later tests.
        VideoPlayStatusEventHandler.getInstance().setVideoPlayStatus(20003, VideoPlayStatus.PLAYING)
    }

    /**
     * Typed lookup in the live room's tree; the call site picks the type, as in v<TextView>(id).
     */
    private fun <T : View> v(id: Int): T = TestHost.liveRoom.findViewById(id)
    private fun txt(id: Int) = v<TextView>(id).text.toString()
    /**
     * Moves the main looper's clock forward and runs every task that falls due in that window,
     * which is how the countdown and notice timers are stepped.
     */
    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    /**
     * Decodes each sent packet of that min type into its property map through TestHost's map
     * extension, in the order they were sent.
     */
    private fun requests(min: Int) = TestHost.sent(min).map { with(TestHost) { it.map() } }
    /**
     * The two bars share the width by layout weight, so their weights show the score ratio
     * directly.
     */
    private fun weight(id: Int) = (v<View>(id).layoutParams as LinearLayout.LayoutParams).weight
    /**
     * Compares constantState so that two drawables loaded from the same resource count as equal,
     * even though they are different instances.
     */
    private fun drawn(id: Int, res: Int) = v<ImageView>(id).drawable.constantState == TestHost.activity.getDrawable(res)!!.constantState

    /** Plug-in started, then the server's PK notify; the host answers onTeamPKStart with PK_VIEW_LIVE. */
    private fun enterPk(phase: Int, extend: Map<String, String> = emptyMap(), anchors: List<Map<String, String>> = TestHost.anchors()) {
        // The plug-in starts first so that its core is listening when the notify arrives.
        TestHost.start()
        TestHost.pkNotify(state = 2, phase = phase, extend = extend, anchors = anchors)
    }

    @Test
    fun pkBar_showsScoresCountdownBuffWinIcons_andQuitReachesServer() {
        // Uid 20001 is the first entry of TestHost.anchors, so this user counts as a PK anchor and
        // can get the quit button.
        LoginUtil.setUid(20001)
        // b_num and r_num are the left and right scores; b_buff puts a 10% buff on the left side
        // only.
        enterPk(2, mapOf("b_num" to "12345", "r_num" to "4000", "b_buff" to "10", "quit_show" to "1"))
        assertEquals("团战", txt(R.id.pk_bar_title))
        // Scores are grouped by thousands, so 12345 is shown as "12,345".
        assertEquals(listOf("12,345", "4,000"), listOf(txt(R.id.left_bar_number), txt(R.id.right_bar_number)))
        // The weights are the raw scores: 12345 against 4000, so the left bar takes 12345/16345,
        // about 75.5%, of the width.
        assertEquals(listOf(12345f, 4000f), listOf(weight(R.id.left_bar), weight(R.id.right_bar)))
        // This notify gives no ltime, and the bar starts at 60s. Three looper seconds later it
        // reads 57s, so the countdown ticks once per second on the main looper.
        assertEquals("60s", txt(R.id.pk_bar_count_down))
        idleFor(3)
        assertEquals("57s", txt(R.id.pk_bar_count_down))
        assertTrue(v<View>(R.id.layout_left_bar_addition).isShown)
        assertEquals("加成10%", txt(R.id.left_bar_addition))
        assertFalse(v<View>(R.id.layout_right_bar_addition).isShown)
        // The effect animation plays only on the side that has a buff.
        assertEquals(listOf(true, false), listOf(v<View>(R.id.team_pk_effect_left).isShown, v<View>(R.id.team_pk_effect_right).isShown))

        // At phase 8, win_info 1 marks the left side as the winner: the left side gets the success
        // icon and the right side the fail icon.
        TestHost.pkNotify(state = 2, phase = 8, extend = mapOf("win_info" to "1", "quit_show" to "1"))
        assertTrue(v<View>(R.id.left_bar_win_info).isShown && v<View>(R.id.right_bar_win_info).isShown)
        assertTrue(drawn(R.id.left_bar_win_info, R.drawable.team_pk_result_success))
        assertTrue(drawn(R.id.right_bar_win_info, R.drawable.team_pk_result_fail))

        // Quit: the button, the warning (action 18), its OK, the quit request (min 21).
        v<View>(R.id.tv_quit).performClick()
        // The click only posts the warning dialog; idling the looper lets it show.
        TestHost.idle()
        val warning = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(warning.isShowing)
        assertEquals("退出本场团战会影响队友，确定退出本场团战？", shadowOf(warning).message.toString())
        // Nothing is sent while the warning is open, so the quit is only sent after the user
        // confirms it.
        assertTrue(TestHost.sent(21).isEmpty())
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestHost.idle()
        // The quit request carries one empty extend map and no other fields.
        assertEquals(listOf(emptyMap<String, String>()), requests(21))
    }

    @Test
    fun pkBarRules_evenSplitOnZero_buffSide_drawAndNoResult_quitOnlyForPkAnchors() {
        // A cut-off skin payload is dropped; the notify still updates the bar.
        val zipped = ByteArrayOutputStream().also { out -> DeflaterOutputStream(out).use { it.write(ByteArray(4000) { i -> (i * 31).toByte() }) } }.toByteArray()
        enterPk(2, mapOf("r_buff" to "5", "quit_show" to "1", "win_info" to "0",
                "skin_url_zip" to Base64.getEncoder().encodeToString(zipped.copyOf(zipped.size / 2))))
        // With no scores both weights fall back to 1f, so the bars split evenly and there is no
        // 0/0 ratio.
        assertEquals(listOf(1f, 1f), listOf(weight(R.id.left_bar), weight(R.id.right_bar)))
        assertEquals(listOf("0", "0"), listOf(txt(R.id.left_bar_number), txt(R.id.right_bar_number)))
        // r_buff 5 puts both the effect and the addition label on the right side only.
        assertEquals(listOf(false, true), listOf(v<View>(R.id.team_pk_effect_left).isShown, v<View>(R.id.team_pk_effect_right).isShown))
        assertEquals(listOf(false, true), listOf(v<View>(R.id.layout_left_bar_addition).isShown, v<View>(R.id.layout_right_bar_addition).isShown))
        // win_info 0 is a draw, and both sides show the fail icon.
        assertTrue(drawn(R.id.left_bar_win_info, R.drawable.team_pk_result_fail) && drawn(R.id.right_bar_win_info, R.drawable.team_pk_result_fail))
        // A viewer (uid 10001 is no PK anchor) gets no quit button even when the server says quit_show.
        assertFalse(v<View>(R.id.tv_quit).isShown)

        // A notify without win_info or any buff clears both win icons and both effects, so nothing
        // stays over from the previous notify.
        TestHost.pkNotify(state = 2, phase = 3)
        assertFalse(v<View>(R.id.left_bar_win_info).isShown || v<View>(R.id.right_bar_win_info).isShown)
        assertFalse(v<View>(R.id.team_pk_effect_left).isShown || v<View>(R.id.team_pk_effect_right).isShown)
    }

    /** Glide decodes on its own threads: let the main looper take its results, for at most 5 s. */
    private fun await(done: () -> Boolean) {
        // Up to 500 rounds of idling plus a 10 ms sleep, about 5 s in all. It returns as soon as
        // done() holds.
        repeat(500) { TestHost.idle(); if (done()) return; Thread.sleep(10) }
        fail("not done in 5 s")
    }

    @Test
    fun pkBarSkin_fromTheServersZip_whenTheTopMicAnchorShowsIt() {
        val dir = Files.createTempDirectory("skin").toFile()
        // Writes a 4x4 RGB PNG into the temp directory and returns its absolute path; the skin map
        // points at these local files.
        fun png(name: String) = File(dir, name).apply { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", this) }.absolutePath
        val bg = png("bg.png")
        val frame = png("frame.png")
        // Three bar backgrounds, plus six left and six right effect frames numbered 01 to 06.
        val mobSkin = JSONObject(mapOf("team_pk_bar_bg.png" to bg, "team_pk_bar_bg_left.png" to bg, "team_pk_bar_bg_right.png" to bg) +
                (1..6).flatMap { listOf("left_effect_0$it.png" to frame, "right_effect_0$it.png" to frame) })
        // mobSkin is nested as a JSON string inside the outer object, then deflated and
        // Base64-encoded into skin_url_zip.
        val json = JSONObject(mapOf("mobSkin" to mobSkin.toString())).toString().toByteArray()
        val zipped = ByteArrayOutputStream().also { out -> DeflaterOutputStream(out).use { it.write(json) } }.toByteArray()
        // The top mic is 20002, the anchor at index 1, and only that anchor is given show_skin 1
        // below.
        ChannelApi.Factory.get().currentTopMicId = 20002
        enterPk(2, mapOf("skin_url_zip" to Base64.getEncoder().encodeToString(zipped), "b_buff" to "3"),
                TestHost.anchors().mapIndexed { i, a -> if (i == 1) a + ("show_skin" to "1") else a })
        // The left effect becomes an AnimationDrawable with one frame per left_effect file, six in
        // all; b_buff 3 makes that side show it.
        await { (v<ImageView>(R.id.team_pk_effect_left).drawable as? AnimationDrawable)?.numberOfFrames == 6 }
        assertTrue(v<View>(R.id.team_pk_effect_left).isShown)
        // The three bar backgrounds are replaced by BitmapDrawables decoded from the skin PNGs.
        await { listOf(R.id.pk_bar, R.id.left_bar, R.id.right_bar).all { v<View>(it).background is BitmapDrawable } }
    }

    @Test
    fun mainZone_showsSixAnchors_andNameTapOpensInfoCard() {
        // Uid 20003 is the third anchor, so its stopped stream should put the blue_3 slot offline.
        VideoPlayStatusEventHandler.getInstance().setVideoPlayStatus(20003, VideoPlayStatus.STOP)
        val anchors = TestHost.anchors().mapIndexed { i, a ->
            a + when (i) {
                // The first anchor is ready with 12345 points, is the MVP, has an identity badge
                // path and a combo of 5.
                0 -> mapOf("state" to "1", "num" to "12345", "mvp" to "1", "identityUrl" to "/nowhere/badge.png", "addnum" to "5")
                1 -> mapOf("nick" to "很长的名字啊", "state" to "1", "num" to "10000")
                // The sixth anchor fills red_3 and has quit.
                5 -> mapOf("quit" to "1")
                else -> emptyMap()
            }
        }
        enterPk(1, anchors = anchors)
        assertTrue(v<View>(R.id.main_zone).isShown)
        // A long name keeps its first three characters plus "...": the six-character nick of the
        // second anchor becomes three characters and the dots.
        assertEquals(listOf("主播1", "很长的...", "主播3", "主播4", "主播5", "主播6"),
                listOf(R.id.blue_name_1, R.id.blue_name_2, R.id.blue_name_3, R.id.red_name_1, R.id.red_name_2, R.id.red_name_3).map { txt(it) })
        // Values (short form above 10000) for the ready ones, "准备中" for the others.
        assertEquals(listOf("1.2w", "10,000"), listOf(txt(R.id.blue_value_1), txt(R.id.blue_value_2)))
        assertTrue(v<View>(R.id.blue_value_1).isShown && !v<View>(R.id.blue_prepare_1).isShown)
        assertTrue(v<View>(R.id.blue_prepare_3).isShown && !v<View>(R.id.blue_value_3).isShown)
        // The blue_c_1 marker shows only for the anchor flagged mvp.
        assertEquals(listOf(true, false), listOf(v<View>(R.id.blue_c_1).isShown, v<View>(R.id.blue_c_2).isShown))
        // Offline (stream stopped) and quit.
        assertTrue(v<View>(R.id.blue_offline_3).isShown)
        assertEquals("离线中...", txt(R.id.tv_blue_offline_3))
        assertTrue(v<View>(R.id.red_offline_3).isShown)
        assertEquals("已退出", txt(R.id.tv_red_offline_3))
        assertFalse(v<View>(R.id.blue_offline_1).isShown)
        // The stream coming back clears the offline cover.
        VideoPlayStatusEventHandler.getInstance().setVideoPlayStatus(20003, VideoPlayStatus.PLAYING)
        assertFalse(v<View>(R.id.blue_offline_3).isShown)
        // The badge shows wherever identityUrl is given, even when the path points at no file.
        assertEquals(listOf(true, false), listOf(v<View>(R.id.blue_identity_1).isShown, v<View>(R.id.blue_identity_2).isShown))
        // The combo value (addnum) has floated up and faded (Robolectric runs the animation at once); no combo, no float.
        assertEquals(listOf(0f, 1f), listOf(R.id.blue_combo_value_1, R.id.blue_combo_value_2).map { v<View>(it).alpha })
        assertTrue(v<View>(R.id.blue_combo_value_1).translationY < 0 && v<View>(R.id.blue_combo_value_2).translationY == 0f)
        // The combo label is as wide as the digit drawables for 'x' and '5' laid side by side.
        assertEquals("x5".sumOf { DrawableUtils.getNumDrawable(it)!!.intrinsicWidth }, v<View>(R.id.blue_combo_value_1).width)

        v<View>(R.id.blue_name_2).performClick()
        TestHost.idle()
        // The info card is found by its fragment tag; it names the anchor whose name was tapped,
        // uid 20002.
        val card = TestHost.dialog("PersonalInfoCard")!!
        assertTrue("20002" in TestHost.texts(card.dialog!!.window!!.decorView))
    }

    @Test
    fun notices_queued_oneAtATimeForFiveSeconds() {
        // The first notice arrives with the phase-1 notify and shows at once.
        enterPk(1, mapOf("pk_notice_text" to "第一条"))
        assertTrue(v<View>(R.id.notice).isShown)
        assertEquals("第一条", txt(R.id.notice))
        // A second notice arriving while the first is on screen waits in the queue instead of
        // replacing it.
        TestHost.pkNotify(state = 2, phase = 2, extend = mapOf("pk_notice_text" to "第二条"))
        assertEquals("第一条", txt(R.id.notice))
        // After 5 s the queued notice takes over; 5 s after that the queue is empty and the notice
        // view hides.
        idleFor(5)
        assertEquals("第二条", txt(R.id.notice))
        idleFor(5)
        assertFalse(v<View>(R.id.notice).isShown)

        // Closing tears the notices down, but the live room's own posts on the window's handler still run.
        var ran = false
        // This callback is posted on the live room view's own handler before the plug-in closes.
        TestHost.liveRoom.postDelayed({ ran = true }, 1000)
        TestHost.close()
        idleFor(1)
        // Close removes only the notice callbacks, so the room's own delayed post still runs.
        assertTrue(ran)
    }

    @Test
    fun result_playsWinAndLoseOnEachSideAtPhase8() {
        enterPk(2)
        // The result view stays hidden until a phase-8 notify arrives.
        assertFalse(v<View>(R.id.main).isShown)
        // win_info 2 makes the right side the winner, so the left side plays the fail animation
        // and the right side the success one.
        TestHost.pkNotify(state = 2, phase = 8, extend = mapOf("win_info" to "2"))
        assertTrue(v<View>(R.id.main).isShown)
        // Asserts that the player is animating and returns the asset name of the SVGA item it
        // loaded.
        fun played(id: Int) = v<SVGAPlayer>(id).let { assertTrue(it.isAnimating); (it.drawable as SVGADrawable).videoItem.name }
        assertEquals("svga/team_pk_fail.svga", played(R.id.left_result))
        assertEquals("svga/team_pk_success.svga", played(R.id.right_result))
    }

    /**
     * The key under which PluginCenterApi.Impl keeps the matching float view in its views map.
     */
    private val matchingFloatTag = "TAG_TEAMPK_MATCHING_FLOAT_VIEW"
    /**
     * Null when no float view is registered under that key.
     */
    private fun floatView() = (CoreApiManager.getInstance().getApi(PluginCenterApi::class.java) as PluginCenterApi.Impl).views[matchingFloatTag]

    /** The server's practice-team notify (min 31): the user (10001) owns the team; matchStatus given. */
    private fun practiceTeam(matchStatus: Int) = TestHost.server(31, 0, "", System.currentTimeMillis(), "g1",
            listOf(mapOf("uid" to "10001", "nick" to "我", "seatId" to "1", "owner" to "1")),
            mapOf("matchStatus" to "$matchStatus", "ltime" to "30", "heartBeatFrequency" to "5", "pk_mod" to "3"))

    /** Matching with the practice drawer shown, then close-all hides the drawer: the float view takes over. */
    private fun matchingFloat(): View {
        // matchStatus 1 means matching has started, which opens the practice drawer.
        practiceTeam(1)
        assertNotNull(TestHost.dialog("PKPracticeEntranceDialog"))
        // Dialog-show type 66 closes all the plug-in's pop-ups; the drawer goes and the float view
        // is registered in its place.
        RxBus.getDefault().post(TeamPK_OnDialogShow_EventArgs(66, null))
        TestHost.idle()
        assertNull(TestHost.dialog("PKPracticeEntranceDialog"))
        return floatView()!!
    }

    @Test
    fun matchingFloat_onActivityContent_heartbeat_tapReopensDrawer() {
        // Installed before start so that the heartbeat interval runs on the virtual clock.
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        TestHost.start()
        val float = matchingFloat()
        assertTrue(float.isShown)
        // The float view is added straight to the activity's content frame, not to the live room.
        assertSame(TestHost.activity.findViewById<ViewGroup>(android.R.id.content), float.parent)
        // Clears the earlier packets so that only heartbeats are counted.
        EntTransport.SENT.clear()
        scheduler.advanceTimeBy(5, TimeUnit.SECONDS)
        // One heartbeat period (5 s) sends exactly one min-20 packet, which carries the team's
        // gameId g1.
        assertEquals(listOf("g1"), TestHost.sent(20).map { it.popString() })
        float.performClick()
        TestHost.idle()
        assertNotNull(TestHost.dialog("PKPracticeEntranceDialog"))
    }

    @Test
    fun matchingFloatRules_successRemovesIt_timeoutAndFailLeaveTheTeamAndClose() {
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        val center = CoreApiManager.getInstance().getApi(PluginCenterApi::class.java) as PluginCenterApi.Impl
        TestHost.start()
        matchingFloat()
        EntTransport.SENT.clear()
        // matchStatus 3 is a match: the float goes and a toast shows, but no leave request is sent
        // and no task is closed.
        practiceTeam(3)
        assertNull(floatView())
        assertEquals("成功匹配", ShadowToast.getTextOfLatestToast())
        assertTrue(TestHost.sent(13).isEmpty() && center.closedTaskIds.isEmpty())

        // Timeout: a matching notify restarts the countdown from its ltime (30 s).
        matchingFloat()
        // A fresh matching notify restarts the countdown at ltime 30: the float is still there at
        // 29 s and is removed at 30 s.
        practiceTeam(1)
        scheduler.advanceTimeBy(29, TimeUnit.SECONDS)
        TestHost.idle()
        assertNotNull(floatView())
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS)
        TestHost.idle()
        assertNull(floatView())
        assertEquals("匹配失败", ShadowToast.getTextOfLatestToast())
        // The timeout leaves the team with a min-13 request carrying pk_mod 3, and plug-in task
        // 130 is closed.
        assertEquals(listOf(mapOf("pk_mod" to "3")), requests(13))
        assertEquals(listOf(130L), center.closedTaskIds)
        // Runs the close through to the end before the plug-in is started again.
        TestHost.idle()

        // Fail from the server, after the plug-in is started again.
        TestHost.start()
        matchingFloat()
        EntTransport.SENT.clear()
        // matchStatus 2 is a failure reported by the server, and it takes the same path as the
        // timeout: the same leave request and another closed task. closedTaskIds adds up across
        // the test, so it now holds more than one id.
        practiceTeam(2)
        assertNull(floatView())
        assertEquals(listOf(mapOf("pk_mod" to "3")), requests(13))
        assertTrue(center.closedTaskIds.size > 1)
    }

    @Test
    fun helpTap_showsTrackedHelpPop_closeAllHidesIt() {
        TestHost.start()
        val entrance = TestHost.dialog("PKEntranceMainDialog")!!
        // The help icon sits on the entrance drawer.
        entrance.requireView().findViewById<View>(R.id.iv_help).performClick()
        TestHost.idle()
        // The help pop is looked up by the tag of its component.
        val help = TestHost.dialog("[151-团战PK-PKHelpComponent]")!!
        // The help pop shows the team_battle/index.html page, found in the texts of its window.
        assertTrue(TestHost.texts(help.dialog!!.window!!.decorView).any { it.contains("team_battle/index.html") })
        // Web-pop show type 66 closes the help pop but leaves the entrance drawer open.
        RxBus.getDefault().post(TeamPK_OnWebPopShow_EventArgs(66))
        TestHost.idle()
        assertNull(TestHost.dialog("[151-团战PK-PKHelpComponent]"))
        assertNotNull(TestHost.dialog("PKEntranceMainDialog"))
    }
}
