/*
 * Base for team-PK dialogs that must be built with a FragmentActivity context. The constructor
 * keeps that activity and its fragment manager, makes the window transparent and lets a touch
 * outside or back close it, then registers the dialog as a core client. dismiss unregisters the
 * dialog and then calls the subclass's clear, so subclasses put their teardown there. The other
 * methods show tips, hide the dialog only while the activity is still alive, check that the
 * activity is usable, and dock the window to the right in landscape.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.plugin.pluginteampk.ChannelpkDataCenter
import com.yy.mobile.ui.widget.toast.Toast
import com.yy.mobile.util.SafeDispatchHandler
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase

abstract class BasePkDialog(context: Context?, themeResId: Int) : Dialog(context, themeResId),EventCompat {
    private val TAG = "BasePkDialog"
    var mHandler: SafeDispatchHandler? = null
    var mContext: Context? = null
    var fragmentManager: FragmentManager? = null

    init {
    mContext = context
    // The cast throws if the context is not a FragmentActivity, so every subclass must be created
    // with one.
    fragmentManager = (mContext as FragmentActivity).supportFragmentManager
    getWindow().setBackgroundDrawableResource(android.R.color.transparent)
    setCanceledOnTouchOutside(true)
    setCancelable(true)
    // Paired with removeClient in dismiss.
    ICoreManagerBase.addClient(this)
    }

    fun showTips(tips: String) {
    if (mContext != null) {
    Toast.makeText(mContext, tips, 0).show()
    }
    }

    fun hideDialog() {
    // Skips dismiss while the activity is finishing, so no window work runs against a closing
    // activity.
    if (mContext != null && getWindow() != null && !(mContext as FragmentActivity).isFinishing()) {
    dismiss()
    }
    }

    /**
     * Returns false, with a warning log, when the context is missing, the window is null, or the
     * activity is finishing or (on API 17 and up) destroyed; otherwise returns true.
     */
    fun checkActivityValid(): Boolean {
    if (mContext == null) {
    MLog.warn(TAG, "Fragment $this not attached to Activity")
    return false
    }
    if (getWindow() == null) {
    MLog.warn(TAG, "window null")
    return false
    }
    if (mContext != null && mContext is Activity && (mContext as FragmentActivity).isFinishing) {
    MLog.warn(TAG, "mContext is finishing")
    return false
    }
    if (Build.VERSION.SDK_INT >= 17) {
    if ((mContext as FragmentActivity) != null && mContext is Activity && (mContext as FragmentActivity).isDestroyed) {
    MLog.warn(TAG, "mContext is isDestroyed")
    return false
    }
    }
    return true
    }

    fun isLandScape(): Boolean {
    return ChannelpkDataCenter.isLandScape()
    }

    /**
     * In landscape, docks the dialog to the right edge with full height and the given width in dp.
     */
    fun supportLandScape(landScapeWidth: Int) {
    if (isLandScape() && getWindow() != null) {
    val window = getWindow()
    val lp = window!!.attributes
    if (lp != null) {
    lp.height = ViewGroup.LayoutParams.MATCH_PARENT
    // Converts dp to pixels with the system density; for example, 300 dp at density 3.0 gives 900
    // px.
    lp.width = (landScapeWidth * Resources.getSystem().displayMetrics.density).toInt()
    lp.gravity = Gravity.RIGHT
    }
    }
    }

    override fun dismiss() {
        super.dismiss()
        ICoreManagerBase.removeClient(this)
        // Teardown runs after unregistering, so clear is reached on every dismiss path, including
        // hideDialog.
        clear()
    }

    abstract fun clear()

    override fun onEventBind() {

    }

    override fun onEventUnBind() {

    }

}
