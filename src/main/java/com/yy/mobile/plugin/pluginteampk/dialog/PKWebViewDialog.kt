/*
 * Shows a web page in a borderless, undimmed dialog pinned to the screen edge: a 415dp-wide panel
 * on the right in landscape or a 415dp-tall strip at the bottom in portrait. newInstance stores
 * the URL in the arguments, and onCreate reads it back. onCreateDialog sizes the window for the
 * current orientation, and onViewCreated places a web fragment from createFragemByUrl into the
 * layout. The page can close the dialog through a bridge call, and a rotation away from the sized
 * orientation hides it.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Resources
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.fragment.app.DialogFragment

import com.yy.mobile.plugin.pluginteampk.R
import com.yy.mobile.ui.BaseLinkFragment
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.javascript.ResultData
import com.yy.mobile.util.javascript.apiModule.IApiModule
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.MLog
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.mobile.liveapi.pk.common.SampleIWebViewEventExtListener
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi

open class PKWebViewDialog : BasePopupComponent() {

    val TAG = "PKWebViewDialog"
    /**
     * Empty until onCreate copies it from the arguments; an empty value stops the web fragment
     * from being created.
     */
    private var mUrl: String = ""
    /**
     * Orientation the window was last sized or checked for; onOrientationChanged compares against
     * it.
     */
    private var mIsLand = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before onCreateDialog builds the dialog, for the
        // fullscreen theme to apply.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        mUrl = arguments?.getString(KEY_URL,"")?:""
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.let { window ->
            window.setBackgroundDrawableResource(R.color.transparent)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            // Read once here. At density 2.0, landscape gives a window 830 px wide and full
            // height, and portrait gives one full width and 830 px tall.
            mIsLand = context!!.resources.configuration.orientation == ORIENTATION_LANDSCAPE
            // 415dp converted with the system display density
            if (mIsLand) {
                window.setGravity(Gravity.RIGHT or Gravity.BOTTOM)
                window.setLayout((415 * Resources.getSystem().displayMetrics.density).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
            } else {
                window.setGravity(Gravity.BOTTOM)
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (415 * Resources.getSystem().displayMetrics.density).toInt())
            }
            // Cleared so the screen behind the panel is not darkened.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        return dialog
    }

    override fun onOrientationChanged(isLandscape: Boolean) {
        // Example: the dialog was sized in portrait, so mIsLand is false; a rotation to landscape
        // hides the dialog, and the line below then stores true.
        if (mIsLand != isLandScapeMode()) {
            hide()
        }
        mIsLand = isLandScapeMode()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_pk_webview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no URL or no web view API there is nothing to show, and the layout stays empty.
        // A recreated dialog finds the web fragment its child manager restored under the tag.
        val mWVFragment = childFragmentManager.findFragmentByTag("TEAMPK_WEBVIEW") ?: createFragemByUrl() ?: return
        if (!isDetached) {
            // Attaches a fragment that was detached, adds one that is not yet in the manager, and
            // otherwise commits an empty transaction, so the same instance is never added twice.
            childFragmentManager.beginTransaction().apply {
                if (mWVFragment.isDetached) {
                    attach(mWVFragment)
                } else if (!mWVFragment.isAdded) {
                    add(R.id.webview_layout, mWVFragment, "TEAMPK_WEBVIEW")
                }
            }.commit()
        } else {
            MLog.info(TAG, "[initView],Can't not show mWVFragment")
        }
    }

    private fun createFragemByUrl(): BaseLinkFragment<*, *>? = if (!StringUtils.isEmpty(mUrl) && CoreApiManager.getInstance().getApi(WebViewFragmentApi::class.java) != null) {
        val listener: IWebViewEventListener = object :SampleIWebViewEventExtListener(){
            override fun invokeFromWebPage(moduleName: String?, methodName: String?, param: String?, ijsCallback: IApiModule.IJSCallback?, context: Context?): String {
                MLog.info(TAG, "$moduleName,$methodName,$param")
                // Only the ui.closeHalfWindow call is handled. On the main thread, where hide()
                // can touch views, the dialog is hidden and the page callback gets the JSON of an
                // empty ResultData wrapped in single quotes. The same JSON is returned at once,
                // and every other call gets an empty string.
                if (moduleName == "ui" && methodName == "closeHalfWindow") {
                    val resultData = ResultData()
                    YYTaskExecutor.postToMainThread {
                        hide()
                        ijsCallback?.invokeCallback("'" + JsonParser.toJson(resultData) + "'")
                    }
                    return JsonParser.toJson(resultData)
                }
                return ""
            }
        }
        CoreApiManager.getInstance().getApi(WebViewFragmentApi::class.java).createWebViewFragment(mUrl, true, listener, false)
    } else null

    companion object {
        const val KEY_URL = "keyUrl"

        @JvmStatic
        fun newInstance(url: String): PKWebViewDialog {
            val dialog = PKWebViewDialog()
            val bundle = Bundle().apply { putString(KEY_URL, url) }
            dialog.arguments = bundle
            return dialog
        }
    }
}
