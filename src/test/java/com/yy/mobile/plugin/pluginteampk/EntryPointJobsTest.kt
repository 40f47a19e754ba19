package com.yy.mobile.plugin.pluginteampk

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Base64
import android.widget.TextView
import com.duowan.mobile.entlive.events.IPKClient_onTeamPKStart_EventArgs
import com.duowan.mobile.livebasebiz.event.IMobileLiveClient_onAnchorStopLiveResult_EventArgs
import com.yy.android.small.pluginbase.IPluginManager
import com.yy.android.sniper.api.darts.DartsFactory
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.liveapi.pk.IPkCore
import com.yy.mobile.liveapi.teampk.ChangeToTeamPKTemplateArgs
import com.yy.mobile.plugin.PluginEntryPointActionStepListenerAdapter
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs
import com.yy.mobile.plugin.pluginteampk.TestHost.map
import com.yy.mobile.plugin.pluginteampk.core.ITeamPKCore
import com.yy.mobile.plugin.pluginteampk.core.TeamPKCoreImpl
import com.yy.mobile.plugin.pluginteampk.dialog.StartGameDialog
import com.yy.mobile.plugin.pluginteampk.live.ITeamPkLiveCore
import com.yy.mobile.plugin.pluginteampk.live.TeamPkLiveCoreImpl
import com.yy.mobile.startlive.api.manager.StreamPublisherManager
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yymobile.core.CoreFactory
import com.yymobile.core.HostCores
import com.yymobile.core.ent.EntTransport
import com.yymobile.core.mobilelive.IMobileLiveCore
import com.yymobile.liveapi.plugincenter.PluginCenterApi
import com.yymobile.liveapi.uniformconfig.ILiveRoomBgApi
import io.reactivex.disposables.CompositeDisposable
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The entry point's jobs and the rules they rest on: stale broadcasts, the blacklist. */
@RunWith(RobolectricTestRunner::class)
class EntryPointJobsTest {
    /**
     * Owns every subscription made by record; clearing it in tearDown stops recorders from one
     * test collecting events posted in a later test.
     */
    private val subs = CompositeDisposable()
    /**
     * A getter, so each access re-reads the registered API. The cast to Impl exposes the counters
     * and lists the tests assert on: loadingFinishCount, closedTaskIds and playableInfo.
     */
    private val center get() = CoreApiManager.getInstance().getApi(PluginCenterApi::class.java) as PluginCenterApi.Impl
    private val bg get() = CoreApiManager.getInstance().getApi(ILiveRoomBgApi::class.java) as ILiveRoomBgApi.Impl
    private val room get() = TestHost.liveRoom

    @Before fun setUp() = TestHost.setUp()

    @After fun tearDown() {
        subs.clear()
        TestHost.close()
        HostCores.mobileLive = IMobileLiveCore.StandIn()
        HostCores.pk = IPkCore.StandIn()
    }

    /**
     * Appends every event of the given type posted on the default RxBus to the returned list, so a
     * test can check its size or last element after an action.
     */
    private fun <T : Any> record(type: Class<T>) = mutableListOf<T>().also { l -> subs.add(RxBus.getDefault().register(type, true).subscribe { l += it }) }

    /** A passive start carrying a pushed message of this min type, its fields base64-marshalled. */
    private fun passive(min: Int, vararg fields: Any) = TestHost.start(positive = false) {
        // Mimics the pushed-message map a passive start carries. sMaxType is fixed, sMinType picks
        // the message, and the fields are marshalled then base64 encoded with NO_WRAP.
        putExtra("msgtype", hashMapOf<String, Any>("sMaxType" to "9887", "sMinType" to "$min",
                "base64_data" to Base64.encodeToString(TestHost.marshal(*fields), Base64.NO_WRAP)))
    }

    /**
     * The non-null assertions make the test fail at once if the tagged dialog is absent or has no
     * window.
     */
    private fun texts(tag: String) = TestHost.texts(TestHost.dialog(tag)!!.dialog!!.window!!.decorView)

    private fun cmd(cmd: String) = Bundle().apply { putString("cmd", cmd) }

    @Test fun initializeRegistersTheCoresAroundTheListenerHooks() {
        // Records hook order. The expected list shows beforeDartsInitialize runs first, then
        // interceptDartsInitialize receives exactly the two core interfaces (sorted by simple
        // name), then afterDartsInitialize.
        val steps = mutableListOf<String>()
        TestHost.plugin.setListener(object : PluginEntryPointActionStepListenerAdapter() {
            override fun beforeDartsInitialize() { steps += "before" }
            override fun interceptDartsInitialize(factories: Array<DartsFactory>): Array<DartsFactory> {
                steps += factories.flatMap { it.dartsMap.keys }.map { it.simpleName }.sorted().joinToString()
                return factories
            }
            override fun afterDartsInitialize() { steps += "after" }
        })
        try {
            TestHost.plugin.initialize(object : IPluginManager {})
        } finally {
            // Restores a no-op listener even if initialize throws, so this recording listener does
            // not stay on the shared plugin.
            TestHost.plugin.setListener(PluginEntryPointActionStepListenerAdapter())
        }
        assertEquals(listOf("before", "ITeamPKCore, ITeamPkLiveCore", "after"), steps)
        assertNotNull(PluginBus.INSTANCE.get())
        assertTrue(CoreFactory.getCore(ITeamPKCore::class.java) is TeamPKCoreImpl)
        assertTrue(CoreFactory.getCore(ITeamPkLiveCore::class.java) is TeamPkLiveCoreImpl)
        // Shows the registered TeamPKCoreImpl is fed by notifies: a state-3 notify becomes
        // pkInfo.state 3.
        TestHost.pkNotify(state = 3)
        assertEquals(3, CoreFactory.getCore(ITeamPKCore::class.java).pkInfo.state)
    }

    @Test fun positiveStartJoinsTheTeamOrOpensTheEntranceDrawer() {
        // The teamPKJoinGame cmd sends one type-3 request with isNewRaceMod "1" and reports
        // loading finished once, without opening the entrance dialog. Any other cmd opens the
        // drawer with the three mode entries, and the finish count stays at 1.
        TestHost.start(extend = cmd("teamPKJoinGame"))
        assertEquals("1", TestHost.sent(3).single().map()["isNewRaceMod"])
        assertEquals(1, center.loadingFinishCount)
        assertNull(TestHost.dialog("PKEntranceMainDialog"))

        TestHost.start(extend = cmd("other"))
        assertTrue(texts("PKEntranceMainDialog").containsAll(listOf("赛道模式", "好友模式", "练习模式")))
        assertEquals(1, center.loadingFinishCount)
    }

    @Test fun passiveStartPostsEachPushedMessage() {
        // Each min type maps to its own UI. 10 and 19 open BeInvitedDialog, 24 opens
        // PracticeModBeInvitedDialog, 28 opens PKFriendMatchDialog, and 2 posts a team-PK start
        // event and shows StartGameDialog. close between pushes clears the previous dialog.
        passive(10, 30001, 5, "邀请人甲", "", emptyMap<String, String>())
        assertTrue(texts("BeInvitedDialog").contains("邀请人甲"))
        TestHost.close()
        passive(19, 30002, 5, "好友乙", "", 4, "game2", emptyMap<String, String>())
        assertTrue(texts("BeInvitedDialog").contains("好友乙"))
        TestHost.close()
        passive(24, 30003, 5, "练习丙", "", 5, "game3", mapOf("neighborName" to "友邻"))
        assertTrue(texts("PracticeModBeInvitedDialog").contains("练习丙"))
        TestHost.close()
        passive(28, 2, 1, System.currentTimeMillis(), System.currentTimeMillis() + 15000, "game4",
                TestHost.anchors(), emptyMap<String, String>())
        assertNotNull(TestHost.dialog("PKFriendMatchDialog"))
        TestHost.close()

        val pkStarts = record(IPKClient_onTeamPKStart_EventArgs::class.java)
        passive(2, 0, 1, 2, 1, "团战", 60, 300, System.currentTimeMillis(), TestHost.anchors(), emptyMap<String, String>())
        assertEquals(1, pkStarts.size)
        assertTrue(ShadowDialog.getLatestDialog() is StartGameDialog && ShadowDialog.getLatestDialog().isShowing)
        TestHost.close()

        // Clearing the sent log means the count below covers only this start: a passive start with
        // no msgtype extra still sends exactly one type-1 request.
        EntTransport.SENT.clear()
        TestHost.start(positive = false)
        assertEquals(1, TestHost.sent(1).size)
    }

    @Test fun pkViewInflatesTheBarRotatesAndTearsDown() {
        TestHost.start()
        TestHost.pkNotify(state = 2)
        TestHost.pkView()
        assertTrue(TestHost.texts(room).containsAll(listOf("团战", "60s")))
        assertTrue(bg.isSet && ShadowDialog.getLatestDialog().isShowing)

        // Both the host flag and the landscape qualifier are set before onOrientationChanged. The
        // result is that the activity is asked for portrait orientation.
        HostCores.pk.landScapeMode = true
        RuntimeEnvironment.setQualifiers("+land")
        TestHost.pkView(parent = null, method = "onOrientationChanged")
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, TestHost.activity.requestedOrientation)

        // onDestroy undoes everything the PK view set up: background reset, room children removed,
        // start dialog dismissed and the dispatcher no longer initialized.
        TestHost.pkView(parent = null, method = "onDestroy")
        assertFalse(bg.isSet)
        assertEquals(0, room.childCount)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(ChannelPkDisPatcher.getInstance().isInit)
    }

    @Test fun closeClearsTheCoreResetsTheBackgroundAndTearsDown() {
        TestHost.start()
        assertNotNull(TestHost.dialog("PKEntranceMainDialog"))
        TestHost.pkNotify(state = 2)
        TestHost.pkView()
        assertTrue(bg.isSet && room.childCount > 0 && ShadowDialog.getLatestDialog().isShowing)

        TestHost.close()
        assertEquals(0, CoreFactory.getCore(ITeamPKCore::class.java).pkInfo.state)
        assertFalse(bg.isSet)
        assertEquals(0, room.childCount)
        assertTrue(TestHost.dialogs().isEmpty())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // Registered after close so it only sees events from the next notify; an empty list shows
        // the closed plugin no longer reacts to state 2.
        val pkStarts = record(IPKClient_onTeamPKStart_EventArgs::class.java)
        TestHost.pkNotify(state = 2)
        assertTrue(pkStarts.isEmpty())
    }

    @Test fun stopLiveOrLeavingTheChannelTearsDownAndReleasesTheLiveCore() {
        // The local user is marked as live with uid 20001 before the loop; both host events are
        // then checked with the same setup and assertions.
        HostCores.mobileLive.loginUserMobileLive = true
        LoginUtil.setUid(20001)
        val templates = record(ChangeToTeamPKTemplateArgs::class.java)
        val liveCore = CoreFactory.getCore(ITeamPkLiveCore::class.java)
        for (hostEvent in listOf(IMobileLiveClient_onAnchorStopLiveResult_EventArgs(), IChannelLinkClient_leaveCurrentChannel_EventArgs())) {
            TestHost.start()
            TestHost.pkNotify(state = 2)
            TestHost.pkView()
            assertTrue(templates.last().enter && liveCore.isPKStart() && ShadowDialog.getLatestDialog().isShowing)
            // Read before the event so the assertion proves exactly one more stopAllForward call
            // per host event.
            val stopAll = StreamPublisherManager.getInstance().stopAllForwardCount

            RxBus.getDefault().post(hostEvent)
            TestHost.idle()
            assertEquals(0, room.childCount)
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            assertFalse(templates.last().enter || liveCore.isPKStart())
            assertEquals(stopAll + 1, StreamPublisherManager.getInstance().stopAllForwardCount)
        }
    }

    @Test fun staleBroadcastsAreDroppedFromTheServerAndFromAPassiveStart() {
        TestHost.start()
        // The notify at time 2000 becomes the reference. A server broadcast at 1999 and a passive
        // push at 1500 are older and leave the room showing 团战. A push at exactly 2000 replaces
        // it, so an equal time is not treated as stale.
        TestHost.pkNotify(state = 2, now = 2000L)
        TestHost.pkView()
        assertTrue(TestHost.texts(room).contains("团战"))

        TestHost.server(2, 0, 1, 2, 1, "旧服务器", 60, 300, 1999L, TestHost.anchors(), emptyMap<String, String>())
        passive(2, 0, 1, 2, 1, "旧推送", 60, 300, 1500L, TestHost.anchors(), emptyMap<String, String>())
        assertTrue(TestHost.texts(room).contains("团战"))

        passive(2, 0, 1, 2, 2, "同刻", 60, 300, 2000L, TestHost.anchors(), emptyMap<String, String>())
        assertTrue(TestHost.texts(room).contains("同刻"))
    }

    @Test fun blacklistedDeviceShowsTheNoticeAndInvitesAreRefusedAutomatically() {
        // With isPlayable false the start shows only the notice dialog. Task 130 is closed, the
        // entrance drawer is not opened, and the dispatcher is not initialized.
        TestHost.start { putExtra("isPlayable", false) }
        val notice = HostCores.dialogLinkManager.dialogLinkManager.currentDialog
        assertEquals("当前开播设备不支持参加团战玩法", notice.findViewById<TextView>(android.R.id.message).text.toString())
        assertNull(TestHost.dialog("PKEntranceMainDialog"))
        assertEquals(listOf(130L), center.closedTaskIds)
        assertFalse(ChannelPkDisPatcher.getInstance().isInit)

        // Each of the three invites is refused without a dialog. Each one also closes task 130
        // again: 1 from the start plus 3 gives 4 ids.
        center.playableInfo.isPlayable = false
        passive(10, 30001, 5, "邀请人甲", "", emptyMap<String, String>())
        passive(19, 30002, 5, "好友乙", "", 4, "game2", emptyMap<String, String>())
        passive(24, 30003, 5, "练习丙", "", 5, "game3", emptyMap<String, String>())
        assertTrue(TestHost.dialogs().isEmpty())
        assertEquals(List(4) { 130L }, center.closedTaskIds)
        // The min-type-10 invite is refused by a type-5 request carrying 2, the inviter uid 30001
        // and autoReject "1". The 19 and 24 invites go by type-17 requests carrying 2, uid, game
        // id, seat and pk_mod "2" and "3".
        TestHost.sent(5).single().run {
            assertEquals(listOf(2L, 30001L), listOf(popUint32().toLong(), popUint32().toLong()))
            assertEquals("1", map()["autoReject"])
        }
        val refusals = TestHost.sent(17).map { listOf(it.popUint32().toLong(), it.popUint32().toLong(), it.popString(), it.popUint32().toLong(), it.map()["pk_mod"]) }
        assertEquals(listOf(listOf(2L, 30002L, "game2", 4L, "2"), listOf(2L, 30003L, "game3", 5L, "3")), refusals)
    }
}
