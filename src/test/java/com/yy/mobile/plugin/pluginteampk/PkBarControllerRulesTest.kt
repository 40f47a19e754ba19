/*
 * Checks how PkBarController reacts to PK notifies and how its protection timers behave, with time
 * stepped on the main looper. The tests cover when the bar is reloaded with a min-1 load request,
 * when plug-in task 130 is closed and the room emptied, and which state, phase and plugin_state
 * values load, keep or drop the bar. The getters read shared objects each time they are used:
 * closed task ids, the live-room background flag, and whether the bar or result view is visible.
 * pkOnScreen clears the sent packets so that only reloads started by the timers are counted.
 */
package com.yy.mobile.plugin.pluginteampk

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.duowan.mobile.entlive.events.IPKClient_onTeamPKStart_EventArgs
import com.yy.mobile.RxBus
import com.yy.mobile.liveapi.revenue.OnUpdateLeftTopActWebContainerOffset_EventArgs
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yymobile.core.ent.EntTransport
import com.yymobile.liveapi.plugincenter.PluginCenterApi
import com.yymobile.liveapi.uniformconfig.ILiveRoomBgApi
import io.reactivex.disposables.CompositeDisposable
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** PkBarController (the reload protection and the rules of the PK bar): the plugin_state/state/phase switch and the protection timers. */
@RunWith(RobolectricTestRunner::class)
class PkBarControllerRulesTest {
    private val subs = CompositeDisposable()
    /**
     * The list grows across a test, so assertions compare it with running totals.
     */
    private val closed get() = (CoreApiManager.getInstance().getApi(PluginCenterApi::class.java) as PluginCenterApi.Impl).closedTaskIds
    private val bg get() = CoreApiManager.getInstance().getApi(ILiveRoomBgApi::class.java) as ILiveRoomBgApi.Impl
    private val room get() = TestHost.liveRoom
    private val barShown get() = room.findViewById<View>(R.id.pk_bar_title)?.isShown == true
    private val resultShown get() = room.findViewById<ViewGroup>(R.id.module_pk_result).findViewById<View>(R.id.main).isShown

    @Before fun setUp() = TestHost.setUp()

    @After fun tearDown() {
        subs.clear()
        TestHost.close()
    }

    /**
     * Collects every post of the given type into a list that lives until tearDown clears the
     * subscription.
     */
    private fun <T : Any> record(type: Class<T>) = mutableListOf<T>().also { l -> subs.add(RxBus.getDefault().register(type, true).subscribe { l += it }) }

    /**
     * Fractional seconds become milliseconds, for example 34.9 becomes 34900 ms, so a test can
     * stop just before or just after a deadline.
     */
    private fun advance(seconds: Double) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((seconds * 1000).toLong()))

    /** Started, a running PK (state 2, phase 1, ltime as given) and the bar in the live room. */
    private fun pkOnScreen(ltime: Int = 60) {
        TestHost.start()
        TestHost.pkNotify(state = 2, ltime = ltime)
        TestHost.pkView()
        EntTransport.SENT.clear()
    }

    @Test fun reloadAfterTheCountdownThenResetAndCloseWhenNotifiesStop() {
        pkOnScreen(ltime = 30)
        // With ltime 30 the reload is due at 35 s: there is none at 34.9 s and exactly one by 35.1
        // s.
        advance(34.9)
        assertTrue(TestHost.sent(1).isEmpty())
        advance(0.2)
        assertEquals(1, TestHost.sent(1).size)
        assertTrue(closed.isEmpty() && barShown)
        // With no further notify, 5 s after the reload task 130 is closed and the room loses all
        // its children.
        advance(5.0)
        assertEquals(listOf(130L), closed)
        assertEquals(0, room.childCount)
    }

    @Test fun closeDisarmsTheReloadAfterTheCountdown() {
        pkOnScreen(ltime = 30)
        // Closing cancels the pending reload, so 40 s later nothing has been sent.
        TestHost.close()
        advance(40.0)
        assertTrue(TestHost.sent(1).isEmpty())
    }

    @Test fun protectionIsReArmedByEachNotifyAndAMissingBarIsReloadedEverySecond() {
        TestHost.start()
        // State 3 with no bar in the room starts a reload every second until the bar appears.
        TestHost.pkNotify(state = 3, ltime = 30)
        EntTransport.SENT.clear()
        advance(1.0)
        assertEquals(1, TestHost.sent(1).size)
        advance(1.0)
        assertEquals(2, TestHost.sent(1).size)
        // Once the bar exists the per-second reloads stop, and the count stays at 2.
        TestHost.pkView()
        advance(3.0)
        assertEquals(2, TestHost.sent(1).size)

        advance(20.0)
        // This notify arrives 25 s in and starts the 30 s protection again from there; 20 s later
        // nothing has fired yet.
        TestHost.pkNotify(state = 3, phase = 2, ltime = 30)
        advance(20.0)
        assertEquals(2, TestHost.sent(1).size)
        assertTrue(closed.isEmpty() && barShown)
        // 40.5 s after that notify, the reload at 35 s and the close 5 s after it have both run.
        advance(20.5)
        assertEquals(3, TestHost.sent(1).size)
        assertEquals(listOf(130L), closed)
    }

    @Test fun pluginState0ClosesAndState0ActsOnlyOnAByeRound() {
        pkOnScreen()
        // plugin_state 0 closes the task right away, even while state 2 is running.
        TestHost.pkNotify(state = 2, pluginState = 0)
        assertEquals(listOf(130L), closed)
        assertEquals(0, room.childCount)

        pkOnScreen()
        TestHost.pkNotify(state = 0)
        // A plain state 0 leaves the bar and the background in place.
        assertTrue(barShown && bg.isSet)
        // State 0 with pk_mod 1 removes the bar and the background, then closes the task about 20
        // s later: one close at 19.9 s and two by 20.1 s.
        TestHost.pkNotify(state = 0, ltime = 10, extend = mapOf("pk_mod" to "1"))
        assertFalse(barShown || bg.isSet)
        advance(19.9)
        assertEquals(1, closed.size)
        advance(0.2)
        assertEquals(2, closed.size)
    }

    @Test fun states2To4LoadTheBarAndItsPhasesDriveIt() {
        val pkStarts = record(IPKClient_onTeamPKStart_EventArgs::class.java)
        val offsets = record(OnUpdateLeftTopActWebContainerOffset_EventArgs::class.java)
        TestHost.start()
        TestHost.pkNotify(state = 1)
        // State 1 neither starts the PK nor sets the room background.
        assertTrue(pkStarts.isEmpty() && !bg.isSet)
        TestHost.pkNotify(state = 4)
        assertEquals(1, pkStarts.size)
        // State 4 posts onTeamPKStart, sets the background and pushes the top-left container down
        // by a positive offset.
        assertTrue(bg.isSet && offsets.last().offsetPx > 0)

        TestHost.pkView()
        assertTrue(barShown && !resultShown)
        // Phase 8 swaps the bar for the result view; state 3 phase 5 brings the bar back.
        TestHost.pkNotify(state = 2, phase = 8, extend = mapOf("win_info" to "1"))
        assertTrue(resultShown)
        TestHost.pkNotify(state = 3, phase = 5)
        assertTrue(barShown && !resultShown)
        // Later notifies do not post onTeamPKStart again.
        assertEquals(1, pkStarts.size)
    }
}
