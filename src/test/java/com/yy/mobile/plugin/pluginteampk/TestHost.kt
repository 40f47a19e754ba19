/*
 * Builds a Robolectric FragmentActivity whose content is a black FrameLayout, points the host
 * singletons (app context, login uid, CoreApiManager, dialog link manager) at it and initializes
 * the plug-in, so the remaining helpers can drive the plug-in the way the host would.
 * Plug-in-center and view intents go through mainEntry, and server messages are marshalled and
 * handed to EntTransport.receive; each of these then flushes the main looper so that posted work
 * has run before the caller checks anything. setUp must come first, since activity and liveRoom
 * are lateinit and throw if read earlier. The other helpers read back the results: recorded
 * requests, showing dialogs and visible text.
 */
package com.yy.mobile.plugin.pluginteampk

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.yy.android.small.pluginbase.IPluginManager
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.ui.dialog.DialogLinkManager
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.yyprotocol.core.*
import com.yymobile.core.HostCores
import com.yymobile.core.ent.EntTransport
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The host's part for the example and the tests: a live-room activity, the host state a plug-in expects, the
 * plug-in center's intents (task 130), and the team PK server stand-in's messages as marshalled bytes.
 */
object TestHost {
    lateinit var activity: FragmentActivity
    lateinit var liveRoom: FrameLayout
    /**
     * Read from BasePluginEntryPoint.INSTANCE on every access rather than stored, so every helper
     * talks to whatever that field holds at the time.
     */
    val plugin get() = BasePluginEntryPoint.INSTANCE

    /**
     * Clearing EntTransport.SENT comes last, after initialize, so sent() reports only requests
     * made after setUp returns and not any made while the plug-in initializes or in an earlier
     * test.
     */
    fun setUp(uid: Long = 10001L) {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        liveRoom = FrameLayout(activity).apply { setBackgroundColor(Color.BLACK) } // the live room's video area
        activity.setContentView(liveRoom)
        BasicConfig.getInstance().setAppContext(activity.applicationContext)
        LoginUtil.setUid(uid)
        CoreApiManager.reset()
        CoreApiManager.currentActivity = activity
        CoreApiManager.loadedEntryPoint = plugin
        HostCores.dialogLinkManager.dialogLinkManager = DialogLinkManager(activity)
        plugin.initialize(object : IPluginManager {})
        EntTransport.SENT.clear()
    }

    /**
     * Every plug-in-center and view intent carries taskid 130 as a Long extra.
     */
    fun intent(action: String) = Intent(action).putExtra("taskid", 130L)

    /**
     * The extend bundle is added only when non-null, and configure runs last on the intent, so a
     * test can still override positive or any other extra set before it.
     */
    fun start(positive: Boolean = true, extend: Bundle? = null, configure: Intent.() -> Unit = {}) {
        plugin.mainEntry(intent("PLUGINCNETER_PLUGIN_START").putExtra("positive", positive).apply {
            if (extend != null) putExtra("extend", extend)
            configure()
        }, activity, null)
        idle()
    }

    /**
     * Passing a null method still puts the key, with a null String value.
     */
    fun pkView(parent: ViewGroup? = liveRoom, method: String? = null) {
        plugin.mainEntry(intent("PK_VIEW_LIVE").putExtra("VIEW_LIFE_FUNCTION_NAME_KET", method), activity, parent)
        idle()
    }

    fun close() {
        plugin.mainEntry(intent("PLUGINCENTER_PLUGIN_CLOSE"), activity, null)
        idle()
    }

    /**
     * Runs the tasks queued on Robolectric's paused main looper, so work the plug-in posted during
     * the preceding call has finished.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A server message: the fields in wire order (Uint32, Uint64, String, a map, or a list of maps). */
    fun server(minType: Int, vararg fields: Any) {
        // The max type is always 9887; only the min type varies, widened to Long for the
        // transport.
        EntTransport.receive(9887, minType.toLong(), marshal(*fields))
        idle()
    }

    @Suppress("UNCHECKED_CAST")
    fun marshal(vararg fields: Any): ByteArray = Pack().apply {
        // Int becomes one Uint32, while Long and Uint64 become two Uint32s, the value first and
        // then the value shifted right by 32. For example, 5_000_000_000L gives
        // Uint32(5_000_000_000) followed by Uint32(1). A list is written as its size followed by
        // each map. A value of any other type adds no bytes.
        fields.forEach { v ->
            when (v) {
                is Int -> push(Uint32(v))
                is Uint32 -> push(v)
                is Uint64 -> { push(Uint32(v.toLong())); push(Uint32(v.toLong() ushr 32)) }
                is Long -> { push(Uint32(v)); push(Uint32(v ushr 32)) }
                is String -> push(v)
                is List<*> -> { push(Uint32(v.size)); v.forEach { MarshalContainer.marshalMapStringString(this, it as Map<String, String>) } }
                is Map<*, *> -> MarshalContainer.marshalMapStringString(this, v as Map<String, String>)
            }
        }
    }.toBytes()

    /** A PK notify (min type 2): plugin_state 1 and the given state/phase, with six anchors. */
    fun pkNotify(state: Int, phase: Int = 1, now: Long = System.currentTimeMillis(), ltime: Int = 60,
                 anchors: List<Map<String, String>> = anchors(), extend: Map<String, String> = emptyMap(), pluginState: Int = 1) =
        server(2, 0, pluginState, state, phase, "团战", ltime, 300, now, anchors, extend)

    /**
     * Anchor n (1 to 6) gets uid 20000+n, num n*100, topCid n*10 and subCid n*10+1; anchor 3 is
     * uid 20003, num 300, topCid 30, subCid 31. The extra pairs go into every map and, being added
     * last, replace keys of the same name.
     */
    fun anchors(vararg extra: Pair<String, String>) = (1..6).map {
        mapOf("uid" to "${20000 + it}", "nick" to "主播$it", "num" to "${it * 100}", "topCid" to "${it * 10}",
                "subCid" to "${it * 10 + 1}") + extra
    }

    /** The requests of this min type the server stand-in received, as readers positioned at their body. */
    fun sent(minType: Int): List<Unpack> = EntTransport.SENT.filter { it.minType == minType.toLong() }.map { Unpack(it.bytes) }

    /**
     * Reads one string map from the reader's current position and advances it, so calls must
     * follow the request's wire order.
     */
    fun Unpack.map(): Map<String, String> = HashMap<String, String>().also { UnmarshalContainer.unmarshalMapStringString(this, it) }

    /**
     * Only DialogFragments whose dialog exists and is showing count; dismissed ones and ones not
     * yet shown are left out.
     */
    fun dialogs(): List<DialogFragment> = activity.supportFragmentManager.fragments
            .filterIsInstance<DialogFragment>().filter { it.dialog?.isShowing == true }

    fun dialog(tag: String): DialogFragment? = dialogs().firstOrNull { it.tag == tag }

    /**
     * Collects depth first in child order. A view that is not shown, itself or through a hidden
     * ancestor, contributes nothing, and blank texts are dropped. TextView is tested before
     * ViewGroup, so a text view's own text is taken as one entry.
     */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
