package example

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.duowan.mobile.entlive.events.IPKClient_onTeamPKStart_EventArgs
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.pluginteampk.TestHost
import com.yymobile.core.ent.EntTransport
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The host's part, and no more: the live-streaming app loads the plug-in, the plug-in center starts it (task 130),
 * the team PK server broadcasts a running PK, and on IPKClient_onTeamPKStart the host hands the plug-in the live
 * room's view. Then it prints what the plug-in shows and what the server stand-in received, and saves pictures to
 * target/example/. Run: mvn -B test -Dtest=TeamPkHostExample
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TeamPkHostExample {

    @Test
    fun run() {
        TestHost.setUp()
        // Acts as the host: whenever the plug-in posts its PK start event, hand it the live room's
        // view.
        RxBus.getDefault().register(IPKClient_onTeamPKStart_EventArgs::class.java, true).subscribe { TestHost.pkView() }
        // Creates the folder first, or the outputStream calls in save fail.
        val out = File("target/example").apply { mkdirs() }

        TestHost.start()
        show("After the plug-in center's start (positive, no cmd)", File(out, "start"))
        TestHost.pkNotify(state = 2)
        show("After the server's PK notify (state 2) and the host's PK_VIEW_LIVE", File(out, "pk"))
        println("== The team PK server received:")
        EntTransport.SENT.forEach { println("max ${it.maxType} min ${it.minType}: ${it.bytes.size} bytes") }
        println("== Pictures in ${out.absolutePath}")
    }

    private fun show(title: String, prefix: File) {
        println("== $title, the plug-in shows:")
        println("live room: " + TestHost.texts(TestHost.liveRoom))
        save(TestHost.activity.window.decorView, File("$prefix-activity.png"))
        TestHost.dialogs().forEach {
            // Every listed dialog is expected to be showing, so a missing dialog or window ends
            // the run here.
            val window = it.dialog!!.window!!
            println("dialog ${it.tag}: " + TestHost.texts(window.decorView))
            save(window.decorView, File("$prefix-${it.tag}.png"))
        }
    }

    private fun save(view: View, file: File) {
        // A view that is not laid out has width or height 0, which createBitmap rejects, so at
        // least 1 is used.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // PNG is lossless, so the quality argument 100 is ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
