/*
 * Drives the team PK anchor stream-link flow end to end under Robolectric. TestHost starts the
 * plug-in and feeds PK notifications. The test watches the RxBus events it collects and the call
 * records kept on the shared StreamPublisherManager singleton. setUp subscribes to the PK start,
 * template change and anchor-position events before any test posts them. tearDown disposes those
 * subscriptions and resets every singleton the tests touch, because those objects outlive a single
 * test. Each test sets the login uid first, since whether the user is one of the six PK anchors,
 * and which seat they hold, decides every later assertion.
 */
package com.yy.mobile.plugin.pluginteampk

import com.duowan.mobile.entlive.events.IPKClient_onTeamPKStart_EventArgs
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.liveapi.teampk.AnchorUpdatePositionEvent
import com.yy.mobile.liveapi.teampk.ChangeToTeamPKTemplateArgs
import com.yy.mobile.plugin.main.events.IMobileLiveClient_mobileLiveStopped_EventArgs
import com.yy.mobile.plugin.pluginteampk.live.ui.TeamPkAnchorVideoComponent
import com.yy.mobile.startlive.api.anchor.LiveBizType
import com.yy.mobile.startlive.api.anchor.LiveBizTypeHolder
import com.yy.mobile.startlive.api.manager.StreamPublisherManager
import com.yy.mobile.ui.teampk.TeamPkContract
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yymobile.core.HostCores
import com.yymobile.core.mobilelive.IMobileLiveCore
import com.yymobile.liveapi.plugincenter.PluginCenterApi
import io.reactivex.disposables.CompositeDisposable
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tv.athena.live.api.LiveConfigSwitchCallback
import tv.athena.live.api.entity.ChannelNum
import tv.athena.live.streamanagerchor.Publisher
import tv.athena.live.streamanagerchor.bean.LiveConfig

/** A live anchor in the PK links its stream to the other anchors' channels (PkBarController → TeamPkLiveCoreImpl → AnchorPreviewController). */
@RunWith(RobolectricTestRunner::class)
class AnchorLinkJobsTest {
    /**
     * Holds the three bus subscriptions so that tearDown can dispose them together; without this,
     * a later test would still have this test's listeners.
     */
    private val subs = CompositeDisposable()
    /**
     * Each template switch as (enter, anchorPos) in arrival order: entering gives the anchor's
     * position, and leaving shows up as false to -1.
     */
    private val templates = mutableListOf<Pair<Boolean, Int>>()
    /**
     * Positions carried by AnchorUpdatePositionEvent, in order; -1 appears when the anchor no
     * longer holds any seat.
     */
    private val moves = mutableListOf<Int>()
    /**
     * Singleton shared by every test: its video state and its forward and publish records persist
     * between tests, which is why tearDown clears each of them.
     */
    private val publisher = StreamPublisherManager.getInstance()

    @Before
    fun setUp() {
        TestHost.setUp()
        HostCores.mobileLive.loginUserMobileLive = true
        // Every PK start opens the host's PK view, so the video component that the seat checks
        // read from TeamPkContract exists once the PK begins.
        subs.add(RxBus.getDefault().register(IPKClient_onTeamPKStart_EventArgs::class.java, true).subscribe { TestHost.pkView() })
        subs.add(RxBus.getDefault().register(ChangeToTeamPKTemplateArgs::class.java, true).subscribe { templates += it.enter to it.anchorPos })
        subs.add(RxBus.getDefault().register(AnchorUpdatePositionEvent::class.java, true).subscribe { moves += it.anchorPos })
    }

    @After
    fun tearDown() {
        TestHost.close()
        subs.clear()
        // A fresh core undoes the loginUserMobileLive = true from setUp and any change a test made
        // to it.
        HostCores.mobileLive = IMobileLiveCore.StandIn()
        publisher.videoState = Publisher.VideoState.Idle
        publisher.forwardStarts.clear()
        publisher.forwardStops.clear()
        publisher.videoPublishes.clear()
        // The link switches the business type to TEAM_PK_BIG and one test sets it by hand, so it
        // is put back to NORMAL_LIVE here.
        LiveBizTypeHolder.getInstance().liveBizType = LiveBizType.NORMAL_LIVE
    }

    /**
     * Channel pair for anchor n is (n*10, n*10+1), so anchor 3 gives ("30", "31"); the list keeps
     * the order of the arguments.
     */
    private fun channels(vararg anchor: Int) = anchor.map { ChannelNum("${it * 10}", "${it * 10 + 1}") }
    /**
     * Asks the request's switch callback to choose between LiveConfig(1) and LiveConfig(2) and
     * returns the chosen gear; the !! makes a missing callback fail the test.
     */
    private fun gear(callback: LiveConfigSwitchCallback?) = callback!!.getLiveConfig(mutableListOf(LiveConfig(1), LiveConfig(2)))?.gear

    /** The six anchors, uids 20001..20006, in the order given (index i gets the seat POSITION_MAPPING[i]). */
    private fun anchorsInOrder(vararg n: Int) = n.map { TestHost.anchors()[it - 1] }

    @Test
    fun liveAnchorInPk_switchesTemplate_forwardsPerSeat_followsPositions_finishesAndReleases() {
        // 20001 is the first anchor, so after the start the user holds index 0, which maps to
        // position 0 and business seat 1.
        LoginUtil.setUid(20001)
        // Video is already out, so the forward starts as soon as the PK begins instead of waiting
        // for a publish success.
        publisher.videoState = Publisher.VideoState.Publishing
        TestHost.start()
        TestHost.pkNotify(state = 2)
        assertEquals(listOf(true to 0), templates)
        // The video component knows each anchor's business seat from the start on.
        val seats = (TeamPkContract.getAnchorVideoComponent() as TeamPkAnchorVideoComponent).seatIndexMap
        assertEquals(mapOf(20001L to 1, 20002L to 2, 20003L to 3, 20004L to 4, 20005L to 5, 20006L to 6), seats)
        // single() also checks that only one forward was started: it covers the other five
        // anchors' channels in a single request.
        val forward = publisher.forwardStarts.single()
        assertEquals(channels(2, 3, 4, 5, 6), forward.channelNum)
        assertEquals(LiveBizType.TEAM_PK_SMALL.type, forward.type)
        // The forward itself is typed small, while its extra map carries the big type together
        // with the user's business seat 1.
        assertEquals(mapOf("type" to LiveBizType.TEAM_PK_BIG.type, "seat" to 1), forward.extraMap)
        assertEquals(LiveBizType.TEAM_PK_BIG, LiveBizTypeHolder.getInstance().liveBizType)
        // The big seat picks gear 2 from the two offered configs; the small seat in the republish
        // below picks gear 1.
        assertEquals(2, gear(forward.liveConfigSwitchCallback))

        // The anchor moves from index 0 (seat 0, big) to index 1 (seat 2, small).
        TestHost.pkNotify(state = 2, phase = 2, anchors = anchorsInOrder(2, 1, 3, 4, 5, 6))
        // Moving to index 1 posts position 2, and the seat map is updated in place on the same
        // object read earlier.
        assertEquals(listOf(2), moves)
        // ... and follows the seats as they change.
        assertEquals(mapOf(20002L to 1, 20001L to 2, 20003L to 3, 20004L to 4, 20005L to 5, 20006L to 6), seats)
        // A seat change republishes the video as small, with gear 1, instead of starting another
        // forward; the forward count stays at one.
        val republish = publisher.videoPublishes.single()
        assertEquals(LiveBizType.TEAM_PK_SMALL.type, republish.type)
        assertEquals(1, gear(republish.liveConfigSwitchCallback))
        assertEquals(1, publisher.forwardStarts.size)

        // The server ends the game (plugin_state 0): back to the normal template, forwards stopped, plug-in closed.
        val stops = publisher.stopAllForwardCount
        TestHost.pkNotify(state = 2, phase = 8, pluginState = 0)
        assertEquals(false to -1, templates.last())
        // Finishing the game also removes the video component from TeamPkContract.
        assertNull(TeamPkContract.getAnchorVideoComponent())
        assertEquals(LiveBizType.NORMAL_LIVE, LiveBizTypeHolder.getInstance().liveBizType)
        assertEquals(stops + 1, publisher.stopAllForwardCount)
        // Closing the plug-in shows up as task id 130 in the plug-in center's closed ids.
        assertEquals(listOf(130L), (CoreApiManager.getInstance().getApi(PluginCenterApi::class.java) as PluginCenterApi.Impl).closedTaskIds)

        // Stop-live releases the live core.
        LiveBizTypeHolder.getInstance().liveBizType = LiveBizType.TEAM_PK_BIG
        // Stop-live resets the type that was set by hand and stops all forwards once more, which
        // gives the second increase of the count.
        RxBus.getDefault().post(IMobileLiveClient_mobileLiveStopped_EventArgs())
        assertEquals(LiveBizType.NORMAL_LIVE, LiveBizTypeHolder.getInstance().liveBizType)
        assertEquals(stops + 2, publisher.stopAllForwardCount)
    }

    @Test
    fun linkRules_onlyLiveAnchorsInThePk_waitForVideoPublish_smallSeatGear() {
        // 20003 is the third anchor in the default order, which gives position 3 and seat 3 in the
        // assertions below.
        LoginUtil.setUid(20003)
        // Without phone broadcasting, a PK anchor gets no template switch.
        HostCores.mobileLive.loginUserMobileLive = false
        TestHost.start()
        TestHost.pkNotify(state = 2)
        // A PK anchor who is not broadcasting from the phone gets no link.
        assertTrue(templates.isEmpty())
        // A live anchor not in the PK neither.
        HostCores.mobileLive.loginUserMobileLive = true
        // 10001 is not among the PK anchors 20001..20006, so no link is made.
        LoginUtil.setUid(10001)
        TestHost.pkNotify(state = 2, phase = 2)
        assertTrue(templates.isEmpty())
        // A live anchor in the PK whose video is not out yet: the forward waits for the video stream (type 2).
        LoginUtil.setUid(20003)
        // The video state is still at the value tearDown reset it to, so the template switches but
        // the forward is held back.
        TestHost.pkNotify(state = 2, phase = 2)
        assertEquals(listOf(true to 3), templates)
        assertTrue(publisher.forwardStarts.isEmpty())
        publisher.videoState = Publisher.VideoState.Publishing
        // A publish success of type 1 leaves the held forward waiting; only type 2 releases it.
        publisher.notifyPublishSuccess(1)
        assertTrue(publisher.forwardStarts.isEmpty())
        publisher.notifyPublishSuccess(2)
        val forward = publisher.forwardStarts.single()
        assertEquals(channels(1, 2, 4, 5, 6), forward.channelNum)
        assertEquals(mapOf("type" to LiveBizType.TEAM_PK_BIG.type, "seat" to 3), forward.extraMap)
        // Seat 3 is a small seat, so the callback picks gear 1.
        assertEquals(1, gear(forward.liveConfigSwitchCallback))
        // A repeated type 2 success starts nothing more, so the held forward runs only once.
        publisher.notifyPublishSuccess(2)
        assertEquals(1, publisher.forwardStarts.size)
    }

    @Test
    fun seatRules_newcomerForwarded_leaverStopped_losingOwnSeatFinishes() {
        LoginUtil.setUid(20001)
        publisher.videoState = Publisher.VideoState.Publishing
        TestHost.start()
        TestHost.pkNotify(state = 2)
        // Cleared so that the single() below sees only the newcomer's forward.
        publisher.forwardStarts.clear()
        // Anchor 4 is replaced by a newcomer (uid 20009, channel 90/91) on the same seat.
        val newcomer = mapOf("uid" to "20009", "nick" to "新人", "num" to "0", "topCid" to "90", "subCid" to "91")
        // The newcomer takes index 3, anchor 4's place, and all other anchors keep their order.
        TestHost.pkNotify(state = 2, phase = 2, anchors = anchorsInOrder(1, 2, 3) + newcomer + anchorsInOrder(5, 6))
        // Only the replaced anchor's channels are stopped and only the newcomer's are started; no
        // position event follows, because the user's own seat did not change.
        assertEquals(listOf(channels(4)), publisher.forwardStops)
        assertEquals(listOf(ChannelNum("90", "91")), publisher.forwardStarts.single().channelNum)
        assertTrue(moves.isEmpty())
        // The anchor's own seat goes to someone else: the link finishes, the anchor has no position left.
        val stops = publisher.stopAllForwardCount
        // Index 0, the user's seat, now holds uid 20010: the newcomer map with its uid key
        // replaced, since + on maps overwrites an existing key.
        TestHost.pkNotify(state = 2, phase = 3, anchors = listOf(newcomer + ("uid" to "20010")) + anchorsInOrder(2, 3) + newcomer + anchorsInOrder(5, 6))
        // Losing the seat posts -1, stops all forwards once and resets the business type.
        assertEquals(listOf(-1), moves)
        assertEquals(stops + 1, publisher.stopAllForwardCount)
        assertEquals(LiveBizType.NORMAL_LIVE, LiveBizTypeHolder.getInstance().liveBizType)
    }
}
