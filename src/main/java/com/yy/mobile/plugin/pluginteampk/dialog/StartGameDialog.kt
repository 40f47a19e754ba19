package com.yy.mobile.plugin.pluginteampk.dialog

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.yy.mobile.plugin.pluginteampk.R
import com.yy.mobile.plugin.pluginteampk.core.ITeamPKCore
import com.yy.mobile.plugin.pluginteampk.widget.CircleCompatImageView
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory

/**
 * 经典模式 开始游戏 倒计时对话框
 *
 * The bundle's "url" list holds the six anchors' avatars, blue team first (three per side). The
 * countdown starts from the PK notify's ltime and ticks on mHandler once a second; at zero the
 * dialog hides itself. DialogManger sets mHandler before show().
 */
open class StartGameDialog(context: Context?, protected val data: Bundle?) :
    BasePkDialog(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar) {

    private val TAG = "[151-团战PK-StartGameDialog]"

    private var mCountDown = 0
    private var mCountDownTxv: TextView? = null

    /**
     * A single Runnable instance, so removeCallbacks can find and cancel the pending tick.
     */
    private val mTickRunnable = Runnable { onTick() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_start_game)
        window?.apply {
            setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        // initView must run first: showCountDown writes to mCountDownTxv, which initView looks up.
        initView()
        startCountDown()
    }

    protected open fun initView() {
        mCountDownTxv = findViewById(R.id.tv_count_down)
        val urls = data?.getStringArrayList("url")
        // 2dp in px, e.g. density 3.0 gives 6px.
        val borderWidth = (2 * Resources.getSystem().displayMetrics.density).toInt()
        AVATAR_IDS.forEachIndexed { index, id ->
            val avatarImg = findViewById<CircleCompatImageView>(id) ?: return@forEachIndexed
            // Blue team (indexes 0..2) on the left, red team (3..5) on the right.
            avatarImg.setBorderWidth(borderWidth)
            avatarImg.setBorderColor(Color.parseColor(if (index < 3) "#35FFDC" else "#FF5469"))
            val url = urls?.getOrNull(index)
            // The default portrait also stands in when checkActivityValid fails, and then Glide is
            // not called.
            if (url.isNullOrEmpty() || !checkActivityValid()) {
                avatarImg.setImageResource(R.drawable.default_portrait_140_140)
            } else {
                // Throws if mContext is null; only reached after checkActivityValid passed.
                Glide.with(mContext!!)
                    .load(url)
                    .apply(RequestOptions().error(R.drawable.default_portrait_140_140))
                    .into(avatarImg)
            }
        }
    }

    private fun startCountDown() {
        // Counted in seconds: ltime 5 shows "5s", then 4..1 on the next four ticks, and the fifth
        // tick, 5s in, hides the dialog.
        mCountDown = CoreFactory.getCore(ITeamPKCore::class.java).pkInfo.ltime
        MLog.info(TAG, "startCountDown ltime:$mCountDown, handler:$mHandler")
        showCountDown()
        // Cancels any pending tick, so starting again never runs two tick chains.
        mHandler?.removeCallbacks(mTickRunnable)
        // No time left: the first tick hides the dialog as soon as it is shown.
        mHandler?.postDelayed(mTickRunnable, if (mCountDown > 0) 1000L else 0L)
    }

    private fun onTick() {
        // A start value of 0 or below drops to zero or below on the first tick and hides at once.
        mCountDown--
        if (mCountDown <= 0) {
            MLog.info(TAG, "count down end")
            hideDialog()
            return
        }
        showCountDown()
        mHandler?.postDelayed(mTickRunnable, 1000L)
    }

    private fun showCountDown() {
        // Clamped so a negative value shows "0s".
        mCountDownTxv?.text = "${Math.max(mCountDown, 0)}s"
    }

    /**
     * Runs after every dismiss: stops the countdown.
     */
    override fun clear() {
        // Without this a pending tick could call hideDialog on a dialog already dismissed.
        mHandler?.removeCallbacks(mTickRunnable)
    }

    companion object {
        /**
         * Order matters: indexes 0..2 get the blue border and urls 0..2, indexes 3..5 red.
         */
        private val AVATAR_IDS = intArrayOf(
            R.id.avatar_1, R.id.avatar_2, R.id.avatar_3,
            R.id.avatar_4, R.id.avatar_5, R.id.avatar_6
        )
    }
}
