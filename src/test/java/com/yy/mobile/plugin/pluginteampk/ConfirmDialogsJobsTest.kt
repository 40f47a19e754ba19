/*
 * Checks the team PK dialogs that the plug-in opens when TeamPK_OnDialogShow_EventArgs is posted.
 * Each test posts an action number with a bundle of parameters and lets the main looper run. It
 * then reads the newest AlertDialog through Robolectric's ShadowAlertDialog, or the shown
 * DialogFragments through TestHost. Confirm dialogs are judged by the request their positive
 * button sends, counted in EntTransport.SENT. Notices, the practice result, the web view popup and
 * the invite popup are judged by their texts and by whether they close.
 */
package com.yy.mobile.plugin.pluginteampk

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAPlayer
import com.yy.mobile.RxBus
import com.yy.mobile.liveapi.pk.common.SampleIWebViewEventExtListener
import com.yy.mobile.plugin.pluginteampk.TestHost.map
import com.yy.mobile.plugin.pluginteampk.dialog.PKPractiseResultDialog
import com.yy.mobile.plugin.pluginteampk.dialog.PKPractiseResultInviteDialog
import com.yy.mobile.plugin.pluginteampk.dialog.PKWebViewDialog
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnDialogShow_EventArgs
import com.yy.mobile.util.javascript.apiModule.IApiModule
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi
import com.yymobile.core.HostCores
import com.yymobile.core.ent.EntTransport
import com.yymobile.core.mobilelive.IMobileLiveCore
import org.jetbrains.anko.bundleOf
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

/** Confirm and notice dialogs, the practice result, the web view popup and the practice result invite popup. */
@RunWith(RobolectricTestRunner::class)
class ConfirmDialogsJobsTest {
    @Before fun setUp() = TestHost.setUp()
    @After fun tearDown() {
        TestHost.close()
        // One test marks the user as broadcasting, so the core is replaced before the next test.
        HostCores.mobileLive = IMobileLiveCore.StandIn()
    }

    private fun post(action: Int, vararg p: Pair<String, Any?>) {
        // Idling after the post lets the dialog appear before the caller reads it; the pairs
        // become the event's bundle.
        RxBus.getDefault().post(TeamPK_OnDialogShow_EventArgs(action, bundleOf(*p))); TestHost.idle()
    }
    /**
     * The newest AlertDialog Robolectric has seen, which may already be dismissed, so the tests
     * check isShowing on it.
     */
    private val alert: AlertDialog? get() = ShadowAlertDialog.getLatestAlertDialog()
    private fun message() = shadowOf(alert).message.toString()
    /**
     * Clicks the button and idles, so the resulting request or dismissal has happened by the time
     * the caller asserts.
     */
    private fun press(button: Int) { alert!!.getButton(button).performClick(); TestHost.idle() }

    @Test
    fun confirmDialogsSendTheirRequests() {
        TestHost.start(positive = false)
        // Each triple is the action, the confirm text it shows, and the single min type its
        // positive button sends; for example, action 18 sends min type 21.
        listOf(
                Triple(5, "是否退出当前队伍？", 4),
                Triple(6, "组队中，退出将导致组队失败，是否仅隐藏窗口(不退出组队)？", 4),
                Triple(7, "当前未满3人组队条件，点击报名将随机匹配队友，是否报名", 6),
                Triple(18, "退出本场团战会影响队友，确定退出本场团战？", 21),
                Triple(10, "是否退出当前队伍？", 13)
        ).forEach { (action, text, min) ->
            EntTransport.SENT.clear()
            post(action, "pk_mod" to "3")
            assertEquals(text, message())
            press(AlertDialog.BUTTON_POSITIVE)
            assertFalse(alert!!.isShowing)
            // The action number in the message names the failing case inside the loop.
            assertEquals("action $action", listOf(min), EntTransport.SENT.map { it.minType.toInt() })
        }
        // Only action 10's request, min type 13, is checked for the bundle; it carries pk_mod
        // through unchanged.
        assertEquals(mapOf("pk_mod" to "3"), TestHost.sent(13).single().map())

        EntTransport.SENT.clear()
        post(5)
        // The negative button closes the same confirm without sending any request.
        press(AlertDialog.BUTTON_NEGATIVE)
        assertFalse(alert!!.isShowing)
        assertTrue(EntTransport.SENT.isEmpty())
    }

    @Test
    fun noticesAndCloseAll() {
        TestHost.start(positive = false)
        post(11, "content" to "队伍已满")
        val full = alert!!
        assertEquals("队伍已满", message())
        // An empty content does not replace the notice: the first dialog stays the newest and
        // keeps showing.
        post(11, "content" to "")
        assertSame(full, alert)
        assertTrue(full.isShowing)
        // Without a message, action 17 shows its own default text; a message in the bundle
        // replaces that text.
        post(17)
        assertEquals("无法退出比赛", message())
        post(17, "message" to "比赛中不可退出")
        assertEquals("比赛中不可退出", message())
        post(30)
        assertEquals("申请加入/邀请加入/创建友邻请移步PC客户端操作哦", message())
        post(31)
        // Action 31 closes the notice that is showing.
        assertFalse(alert!!.isShowing)

        post(3, "mode" to 1)
        post(5)
        assertNotNull(TestHost.dialog("InvitedFriendDialog"))
        // After actions 3 (mode 1) and 5 the invite dialog is up; action 66 then closes every
        // fragment dialog and the alert alike.
        post(66)
        assertTrue(TestHost.dialogs().isEmpty())
        assertFalse(alert!!.isShowing)
    }

    @Test
    fun practiceResult_winPartnersAndNeighbourButton() {
        HostCores.mobileLive.loginUserMobileLive = true
        TestHost.start(positive = false)
        // showButton 1 gives the invite button, 2 gives the create button, and 0 gives none; a
        // neighbour name is cut to three characters plus an ellipsis before its suffix, and an
        // empty one shows the not-joined label.
        fun anchor(uid: Int, nick: String, button: Int, neighbor: String = "") =
                mapOf("uid" to "$uid", "nick" to nick, "logoUrl" to "", "level" to "1", "seatId" to "1", "showButton" to "$button", "neighborName" to neighbor)
        // A min type 27 message for team 0 with these anchors brings up the result dialog with the
        // success animation.
        TestHost.server(27, 0, "", System.currentTimeMillis(), "g1", 1,
                listOf(anchor(10001, "我", 1, "友邻队伍名"), anchor(20002, "队友二", 2), anchor(20003, "队友三", 0)), mapOf("team" to "0"))
        val v = TestHost.dialogs().filterIsInstance<PKPractiseResultDialog>().single().requireView()
        assertEquals("svga/team_pk_success.svga", (v.findViewById<SVGAPlayer>(R.id.result_svga).drawable as SVGADrawable).videoItem.name)
        assertEquals(listOf("我", "友邻队…的队伍", "邀请加入", "队友二", "未加入友邻", "创建友邻", "队友三", "未加入友邻"), TestHost.texts(v))

        // The invite button on partner 1 opens the notice that sends the user to the PC client;
        // confirming it closes only the notice, and the result stays shown.
        v.findViewById<View>(R.id.partner_1).findViewById<View>(R.id.partner_invite).performClick()
        TestHost.idle()
        assertEquals("申请加入/邀请加入/创建友邻请移步PC客户端操作哦", message())
        press(AlertDialog.BUTTON_POSITIVE)
        assertFalse(alert!!.isShowing)
        assertTrue(v.isShown)
    }

    @Test
    fun practiceResult_aViewersResultClosesAfter2sAndTheNextResultShowsAgain() {
        TestHost.start(positive = false)
        fun result(now: Long, nick: String) =
                TestHost.server(27, 0, "", now, "g1", 1, listOf(mapOf("uid" to "20002", "nick" to nick, "seatId" to "1")), mapOf("team" to "0"))
        result(1000L, "第一场")
        // With the user not broadcasting, the result closes itself after two seconds of
        // main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(TestHost.dialogs().filterIsInstance<PKPractiseResultDialog>().isEmpty())
        // A later result with a newer time opens the dialog again and shows its own names.
        result(2000L, "第二场")
        val v = TestHost.dialogs().filterIsInstance<PKPractiseResultDialog>().single().requireView()
        assertTrue(TestHost.texts(v).contains("第二场"))
    }

    @Test
    fun webViewPopup_hostsThePageAndClosesOnCloseHalfWindow() {
        val web = PKWebViewDialog.newInstance("https://rule.example/teampk")
        web.show(TestHost.activity.supportFragmentManager, "rule")
        TestHost.idle()
        // The page is hosted as a child fragment tagged TEAMPK_WEBVIEW, and the only text shown is
        // the URL.
        val page = web.childFragmentManager.findFragmentByTag("TEAMPK_WEBVIEW") as WebViewFragmentApi.UrlFragment
        assertEquals(listOf("https://rule.example/teampk"), TestHost.texts(web.requireView()))
        val listener = page.listener as SampleIWebViewEventExtListener
        // openWindow returns an empty string and leaves the popup open.
        assertEquals("", listener.invokeFromWebPage("ui", "openWindow", "{}", null, TestHost.activity))
        TestHost.idle()
        assertNotNull(TestHost.dialog("rule"))

        var answer: String? = null
        // closeHalfWindow dismisses the popup, and its return value, wrapped in single quotes, is
        // also handed to the JS callback.
        val result = listener.invokeFromWebPage("ui", "closeHalfWindow", "{}", IApiModule.IJSCallback { answer = it }, TestHost.activity)
        TestHost.idle()
        assertNull(TestHost.dialog("rule"))
        assertEquals("'$result'", answer)
    }

    @Test
    fun practiceResultInvitePopup_okClosesTheNotice() {
        TestHost.start(positive = false)
        // Opens the notice first, so that the popup's OK button can be seen closing it.
        post(30)
        val notice = alert!!
        PKPractiseResultInviteDialog().show(TestHost.activity.supportFragmentManager, "invite")
        TestHost.idle()
        val v = TestHost.dialog("invite")!!.requireView()
        assertEquals(listOf("申请加入/邀请加入/创建友邻请移步PC客户端操作哦", "确认"), TestHost.texts(v))
        // OK closes the notice opened by action 30 as well as its own popup's purpose.
        v.findViewById<View>(R.id.invite_tips_ok).performClick()
        TestHost.idle()
        assertFalse(notice.isShowing)
    }
}
