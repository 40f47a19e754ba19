package com.yy.mobile.plugin.pluginteampk.module

import android.view.View
import android.widget.TextView
import com.yy.mobile.plugin.pluginteampk.R
import com.yy.mobile.plugin.pluginteampk.core.ITeamPKCore
import com.yy.mobile.plugin.pluginteampk.module.base.LayoutModule
import com.yy.mobile.util.goneIf
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase

class PKNoticeModule : LayoutModule() {

    private val TAG = "[151-团战PK-PKNoticeModule]"

    override fun onGetLayoutResId(): Int {
        return R.layout.module_pk_notice
    }

    override fun onViewAttach(): Int {
        return R.id.module_pk_notice
    }

    private var mNotice: TextView? = null
    /**
     * Notices wait in arrival order; only one is on screen at a time, and an empty mCurNoticeStr
     * means nothing is showing.
     */
    private val mNotices = mutableListOf<String>()
    private var mCurNoticeStr: String = ""

    // The 5 s timer of the notice on show: it clears it and moves the queue on.
    private val mNoticeTimer = Runnable {
        mCurNoticeStr = ""
        postNextNotice()
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        mNotice = view.findViewById(R.id.notice)
        mNotice?.visibility = View.GONE
    }

    override fun onPkEmpty() {
        mRootView.visibility = View.INVISIBLE
    }

    override fun onPkStart() {
        // Clearing the current notice and its timer lets the first notice of a new PK show at once
        // for its full 5 s.
        mCurNoticeStr = ""
        mNotice?.handler?.removeCallbacks(mNoticeTimer)
        onUpdate()
    }

    override fun onPkGoing(phase: Int) {
        onUpdate()
    }

    override fun onPkEnd() {
        onUpdate()
    }

    private fun onUpdate() {
        val pkInfo = ICoreManagerBase.getCore(ITeamPKCore::class.java).pkInfo
        mRootView.visibility = View.VISIBLE
        // An empty pk_notice is not queued, but the queue is still drained.
        if (pkInfo.pk_notice.isNotEmpty()) {
            MLog.debug(TAG, "add pkNotice:${pkInfo.pk_notice}")
            mNotices.add(pkInfo.pk_notice)
        }
        showNoticeIfNotEmpty()
    }

    private fun showNoticeIfNotEmpty() {
        if (mNotices.isEmpty().not()) {
            // While a notice is showing, new ones stay queued until its 5 s timer clears
            // mCurNoticeStr.
            if (mCurNoticeStr.isEmpty()) {
                mCurNoticeStr = mNotices.removeAt(0)
                MLog.debug(TAG, "showNotice:$mCurNoticeStr")
                mNotice?.let { notice ->
                    notice.text = mCurNoticeStr
                    notice.visibility = View.VISIBLE
                    // If the TextView has no handler yet, mCurNoticeStr stays set and later
                    // notices wait until the next onPkStart clears it.
                    notice.handler?.postDelayed(mNoticeTimer, 5000)
                }
            }
        }
        mNotice?.goneIf(mNotices.isEmpty() && mCurNoticeStr.isEmpty())
    }

    private fun postNextNotice() {
        // Posted rather than called directly, so the next notice is shown on a later message after
        // the timer callback returns.
        mNotice?.handler?.post {
            showNoticeIfNotEmpty()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mCurNoticeStr = ""
        mNotices.clear()
        // Drops only this module's pending 5 s timer; the handler is the window's, shared by its views.
        mNotice?.handler?.removeCallbacks(mNoticeTimer)
    }

}
