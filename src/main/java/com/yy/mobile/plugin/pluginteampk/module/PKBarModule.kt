/*
 * Drives a team PK score bar that shows each side's score, its bonus, win/fail badges, a quit
 * button and a per-second countdown, all read from the team PK core's current notify. Each PK
 * lifecycle callback (start, going, end) calls updateView, which shows the root view, resyncs the
 * countdown and refreshes every part of the bar; an empty PK only hides the root. The countdown is
 * one self-rescheduling Runnable on the module handler, guarded by isAddRunnableInStart so only
 * one copy runs until onDestroy removes it. A skin from the notify is applied at most once per
 * instance: backgrounds and two six-frame effect animations load through Glide and call updateView
 * again once a side's frames are complete.
 */
package com.yy.mobile.plugin.pluginteampk.module

import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.utils.ScreenRotationUtils
import com.yy.mobile.plugin.pluginteampk.R
import com.yy.mobile.plugin.pluginteampk.core.ITeamPKCore
import com.yy.mobile.plugin.pluginteampk.core.model.TeamPKNotify
import com.yy.mobile.plugin.pluginteampk.module.base.LayoutModule
import com.yy.mobile.plugin.pluginteampk.utils.NumFormatUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.mobilelive.IMobileLiveCore

import org.json.JSONObject

/**
 * The base LayoutModule supplies mRootView, mHandler and activity, and calls the view and PK
 * callbacks overridden here.
 */
class PKBarModule : LayoutModule() {
    private var pkBar: RelativeLayout? = null

    private var leftBar: LinearLayout? = null
    private var leftBarNumber: TextView? = null
    private var rightBar: LinearLayout? = null
    private var rightBarNumber: TextView? = null

    private var pkBarTitle: TextView? = null
    private var pkBarCountDown: TextView? = null

    private var topTitleBar: RelativeLayout? = null

    private var lyRightBarAddition: RelativeLayout? = null
    private var lyLeftBarAddition: RelativeLayout? = null

    private var rightBarAddition: TextView? = null
    private var leftBarAddition: TextView? = null

    private var mImgEffectLeft: ImageView? = null
    private var mImgEffectRight: ImageView? = null

    private var leftWinInfo: ImageView? = null
    private var rightWinInfo: ImageView? = null

    /**
     * Set by the first startCountDown and cleared in onDestroy, so repeated updates never post a
     * second countdownRunnable.
     */
    var isAddRunnableInStart = false

    private var tvQuit: TextView? = null

    companion object {
        const val TAG = "PKBarModule"
    }

    override fun onViewAttach(): Int {
        return R.id.module_pk_bar
    }

    override fun onGetLayoutResId(): Int {
        return R.layout.module_pk_bar
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        pkBar = view.findViewById(R.id.pk_bar)
        leftBar = view.findViewById(R.id.left_bar)
        rightBar = view.findViewById(R.id.right_bar)
        leftBarNumber = view.findViewById(R.id.left_bar_number)
        rightBarNumber = view.findViewById(R.id.right_bar_number)
        pkBarTitle = view.findViewById(R.id.pk_bar_title)
        pkBarCountDown = view.findViewById(R.id.pk_bar_count_down)
        lyRightBarAddition = view.findViewById(R.id.layout_right_bar_addition)
        lyLeftBarAddition = view.findViewById(R.id.layout_left_bar_addition)
        rightBarAddition = view.findViewById(R.id.right_bar_addition)
        leftBarAddition = view.findViewById(R.id.left_bar_addition)
        mImgEffectLeft = view.findViewById(R.id.team_pk_effect_left)
        mImgEffectRight = view.findViewById(R.id.team_pk_effect_right)
        leftWinInfo = view.findViewById(R.id.left_bar_win_info)
        rightWinInfo = view.findViewById(R.id.right_bar_win_info)
        tvQuit = view.findViewById(R.id.tv_quit)
        topTitleBar = view.findViewById(R.id.pk_bar_top_center_title)

        // Both run once the views are found, so portrait is enforced and the title bar resized on
        // first display.
        forceScreenProtrait()
        updateTopTitleBarWidth()
    }

    /**
     * Only a switch to landscape triggers the check; a switch back to portrait needs nothing.
     */
    override fun onOrientationChanged(isLandscape: Boolean) {
        super.onOrientationChanged(isLandscape)
        if (isLandscape) {
            forceScreenProtrait()
        }
    }

    /**
     * 强制竖屏
     */
    private fun forceScreenProtrait() {
        // Portrait is forced only when the logged-in user is not the mobile-live broadcaster. A
        // null orientation result means it is unknown, and nothing is changed.
        // 当前用户不是手机开播主播时强制竖屏
        if (!CoreFactory.getCore(IMobileLiveCore::class.java).isLoginUserMobileLive) {
            val isPortrait = ScreenRotationUtils.isPortrait(activity)
            if (isPortrait != null) {
                if (!isPortrait) {
                    ScreenRotationUtils.setScreenPortrait(activity)
                }
            }
        }
    }

    private fun updateTopTitleBarWidth() {
        // Delayed by one second so the parent has been laid out and its width is no longer 0.
        mHandler.postDelayed({
            val bar = topTitleBar ?: return@postDelayed
            if (bar.parent is ViewGroup) {
                val parent: ViewGroup = (bar.parent as ViewGroup)
                // The title bar takes 390/750 of the parent's width with integer math, e.g. a 1080
                // px parent gives 1080*390/750 = 561 px.
                val targetWidth = parent.width * 390 / 750
                val params = bar.layoutParams
                params.width = targetWidth
                bar.layoutParams = params
                MLog.info(TAG, "setTopTitleBarWidth, bar.w/parent.w=${targetWidth}/${parent.width}")
            }
        }, 1000)
    }


    /**
     * Seconds left, reloaded from pkInfo.ltime on each startCountDown and decremented once per
     * run.
     */
    var countDown = 0
    val countDownRunnable: Runnable = object : Runnable {
        override fun run() {
            // Reschedules itself before updating, so it keeps ticking every second until onDestroy
            // removes it. Below 0 the text freezes at "0s".
            mHandler?.postDelayed(this, 1000)

            if (countDown >= 0) {
                showCoutDown(countDown)
            }
            // Example: with ltime 5 the first run shows "5s" and leaves 4, and one second later
            // "4s" appears. A later updateView resets the value to the server's ltime.
            countDown--
        }
    }


    override fun onDestroy() {
        // Clearing the flag lets a later startCountDown post the runnable again.
        isAddRunnableInStart = false
        mHandler?.removeCallbacks(countDownRunnable)
    }

    override fun onPkEmpty() {
        // INVISIBLE keeps the bar's layout space while hiding it.
        mRootView.visibility = View.INVISIBLE
    }

    override fun onPkStart() {
        updateView()
    }

    override fun onPkGoing(phase: Int) {
        updateView()
    }

    override fun onPkEnd() {
        updateView()
    }

    private var isSetSkin = false


    fun updateView() {
        val pkNotify = ICoreManagerBase.getCore(ITeamPKCore::class.java).pkInfo

        MLog.info(TAG, "No tile? tv: $pkBarTitle, title:${pkNotify.title}")
        mRootView.visibility = View.VISIBLE
        // Runs before the rest so the countdown matches the latest ltime on every notify.
        startCountDown()
        pkBarTitle?.text = pkNotify.title
        setPkData(pkNotify.b_num.toFloat(), pkNotify.r_num.toFloat())
        setPkEffectData(pkNotify.b_buff, pkNotify.r_buff, pkNotify.b_num.toFloat(), pkNotify.r_num.toFloat())
        setPkWinInfo(pkNotify.win_info)
        showAddtion(pkNotify.b_buff, pkNotify.r_buff)
        setQuitAction(pkNotify.quit_show)

        // 换肤
        MLog.info(TAG, "updateView pkNotify.anchors= " + pkNotify.anchors)
        // A skin is applied only when the anchor on the current top mic has show_skin set and no
        // skin has been applied yet. Parsing errors in updatePKSkin are caught and logged below.
        if (pkNotify.anchors.isNotEmpty()) {
            val info: TeamPKNotify.Anchor? = pkNotify.anchorsInfo.firstOrNull { it.uid == ChannelApi.Factory.get().currentTopMicId}

            if (info != null) {
                if (info.show_skin) {
                    try {
                        MLog.info(TAG, pkNotify.getSkinJson())
                        val skinJson = pkNotify.getSkinJson()
                        if (skinJson != null) {
                            // updatePKSkin sets isSetSkin before its loads finish, so the
                            // updateView calls made by its Glide callbacks do not parse the skin
                            // again.
                            if (!isSetSkin) {
                                updatePKSkin(skinJson)
                            }
                        }
                    } catch (e: Exception) {
                        MLog.error(TAG, e)
                    }
                }
            }
        }
    }

    /**
     * b_buff drives the left side and r_buff the right. An empty or null value hides that side's
     * bonus box, and "20" shows as "加成20%".
     */
    private fun showAddtion(b_buff: String?, r_buff: String?) {
        if (!TextUtils.isEmpty(b_buff)) {
            lyLeftBarAddition?.visibility = View.VISIBLE
            leftBarAddition?.text = "加成$b_buff%"
        } else {
            lyLeftBarAddition?.visibility = View.INVISIBLE
        }
        if (!TextUtils.isEmpty(r_buff)) {
            lyRightBarAddition?.visibility = View.VISIBLE
            rightBarAddition?.text = "加成$r_buff%"
        } else {
            lyRightBarAddition?.visibility = View.INVISIBLE
        }
    }

    /**
     * The two bars share space by layout weight, so scores 300 and 100 split the weighted space
     * 3:1. When both are 0 both weights become 1 for an even split. If only one is 0, the other
     * side takes all of the weighted space.
     */
    fun setPkData(leftNum: Float, rightNum: Float) {
        val leftP: LinearLayout.LayoutParams? = leftBar?.layoutParams as LinearLayout.LayoutParams
        val rightP: LinearLayout.LayoutParams? = rightBar?.layoutParams as LinearLayout.LayoutParams

        if (0f == leftNum && 0f == rightNum) {
            leftP?.weight = 1.0f
            rightP?.weight = 1.0f
        } else {
            leftP?.weight = leftNum
            rightP?.weight = rightNum
        }

        // Setting layoutParams again makes the new weights trigger a relayout.
        leftBar?.layoutParams = leftP
        rightBar?.layoutParams = rightP

        // Scores are cut to Long before formatting, so fractions are dropped.
        leftBarNumber?.text = NumFormatUtils.format(leftNum.toLong())
        rightBarNumber?.text = NumFormatUtils.format(rightNum.toLong())
    }

    /**
     * Only one side's effect shows. A non-empty b_buff wins even when r_buff is also set, and with
     * no buff both effects are hidden and their weights are left as they were.
     */
    fun setPkEffectData(b_buff: String, r_buff: String, leftNum: Float, rightNum: Float) {
        if (!TextUtils.isEmpty(b_buff)) {
            setEffectStyle(1)
            setPkEffectData(leftNum, rightNum)
        } else if (!TextUtils.isEmpty(r_buff)) {
            setEffectStyle(2)
            setPkEffectData(leftNum, rightNum)
        } else {
            setEffectStyle(0)
        }
    }

    /**
     * Same weighting rule as setPkData, so each effect image lines up with its bar's share of the
     * width.
     */
    fun setPkEffectData(leftNum: Float, rightNum: Float) {
        val paramsEggLeft: LinearLayout.LayoutParams? = mImgEffectLeft?.layoutParams  as LinearLayout.LayoutParams
        val paramsEggRight: LinearLayout.LayoutParams? = mImgEffectRight?.layoutParams as LinearLayout.LayoutParams

        if (0f == leftNum && 0f == rightNum) {
            paramsEggLeft?.weight = 1.0f
            paramsEggRight?.weight = 1.0f
        } else {
            paramsEggLeft?.weight = leftNum
            paramsEggRight?.weight = rightNum
        }

        mImgEffectLeft?.layoutParams = paramsEggLeft
        mImgEffectRight?.layoutParams = paramsEggRight
    }

    /**
     * -1 hides both badges; 0 shows fail on both; 1 shows success on the left; 2 shows success on
     * the right. Any other value leaves the badges as they were.
     */
    fun setPkWinInfo(win_info: Int) {
        when (win_info) {
            -1 -> {
                rightWinInfo?.visibility = View.INVISIBLE
                leftWinInfo?.visibility = View.INVISIBLE
            }
            0 -> {
                rightWinInfo?.visibility = View.VISIBLE
                leftWinInfo?.visibility = View.VISIBLE
                rightWinInfo?.setImageResource(R.drawable.team_pk_result_fail)
                leftWinInfo?.setImageResource(R.drawable.team_pk_result_fail)
            }
            1 -> {
                rightWinInfo?.visibility = View.VISIBLE
                leftWinInfo?.visibility = View.VISIBLE
                rightWinInfo?.setImageResource(R.drawable.team_pk_result_fail)
                leftWinInfo?.setImageResource(R.drawable.team_pk_result_success)
            }
            2 -> {
                rightWinInfo?.visibility = View.VISIBLE
                leftWinInfo?.visibility = View.VISIBLE
                rightWinInfo?.setImageResource(R.drawable.team_pk_result_success)
                leftWinInfo?.setImageResource(R.drawable.team_pk_result_fail)
            }
        }
    }


    fun startCountDown() {
        val pkNotify = ICoreManagerBase.getCore(ITeamPKCore::class.java).pkInfo

        countDown = pkNotify.ltime

        // The first call shows the value at once and posts the runnable immediately. Later calls
        // only replace countDown, which the running runnable picks up.
        if (!isAddRunnableInStart) {
            showCoutDown(countDown)
            // Removing first ensures at most one pending copy, even if one was left posted.
            mHandler?.removeCallbacks(countDownRunnable)
            mHandler?.post(countDownRunnable)
            this.isAddRunnableInStart = true
        }
    }

    fun showCoutDown(coutNum: Int) {
        pkBarCountDown?.text = "${coutNum}s"
    }

    /**
     * 0 hides both effects, 1 shows and animates the left, 2 the right; other values change
     * nothing. The cast requires the shown image's drawable to be an AnimationDrawable, as
     * updatePKSkin sets once frames load.
     */
    fun setEffectStyle(type: Int) {
        when (type) {
            0 -> {
                mImgEffectLeft?.visibility = View.INVISIBLE
                mImgEffectRight?.visibility = View.INVISIBLE
            }
            1 -> {
                mImgEffectLeft?.visibility = View.VISIBLE
                mImgEffectRight?.visibility = View.INVISIBLE
                val animationLeft: AnimationDrawable? = mImgEffectLeft?.drawable as AnimationDrawable
                animationLeft?.start()
            }
            2 -> {
                mImgEffectLeft?.visibility = View.INVISIBLE
                mImgEffectRight?.visibility = View.VISIBLE
                val animationRight: AnimationDrawable? = mImgEffectRight?.drawable as AnimationDrawable
                animationRight?.start()
            }
        }
    }

    private fun setQuitAction(quitShow: Boolean) {
        tvQuit?.visibility = if (quitShow) View.VISIBLE else View.INVISIBLE
        // The same listener is set again on every update, which has no extra effect. Clicking asks
        // for the quit warning dialog, whose confirm asks the core to quit the race.
        tvQuit?.setOnClickListener(onQuitClickListener)
    }

    private var onQuitClickListener: View.OnClickListener = PKBarModuleQuitClickListener


    // 解析皮肤数据，加载 PK 条背景及左右特效帧动画
    private fun updatePKSkin(skinJson: String) {
        val obj = JSONObject(skinJson)
        val mobSkin = obj.optString("mobSkin")

        // mobSkin holds a JSON object stored as a string, so it is parsed a second time. Its keys
        // are image file names that map to image URLs.
        val mobSkinObj = JSONObject(mobSkin)
        val bgSkin: String? = mobSkinObj.optString("team_pk_bar_bg.png")
        val pkBarLeftBg: String? = mobSkinObj.optString("team_pk_bar_bg_left.png")
        val pkBarRightBg: String? = mobSkinObj.optString("team_pk_bar_bg_right.png")

        MLog.info(TAG, "bgSkin = $bgSkin, pkBarLeftBg =$pkBarLeftBg,pkBarRightBg = $pkBarRightBg")

        // Set before any image arrives, so the skin is attempted only once per module even if a
        // load later fails.
        isSetSkin = true
        // Each target swaps a background once its drawable has loaded: the whole bar, the left bar
        // and the right bar.
        val simpleTargetBg: SimpleTarget<Drawable> =
                object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        pkBar?.setBackgroundDrawable(resource)
                    }
                }

        val simpleTargetLeft: SimpleTarget<Drawable> =
                object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        leftBar?.setBackgroundDrawable(resource)
                    }
                }
        val simpleTargetRight: SimpleTarget<Drawable> =
                object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        rightBar?.setBackgroundDrawable(resource)
                    }
                }
        if (bgSkin != null) {
            Glide.with(mRootView).load(bgSkin).into(simpleTargetBg)
        }

        if (pkBarLeftBg != null) {
            Glide.with(mRootView).load(pkBarLeftBg).into(simpleTargetLeft)
        }
        if (pkBarRightBg != null) {
            Glide.with(mRootView).load(pkBarRightBg).into(simpleTargetRight)
        }

        // 左右特效各 6 帧，每帧 200 毫秒
        //下发动画
        val frameAnimLeft = AnimationDrawable()
        val frameAnimRight = AnimationDrawable()
        frameAnimLeft.isOneShot = false
        frameAnimRight.isOneShot = false

        var pkBarLeftEffect: String?
        var pkBarRightEffect: String?

        val mhashmapLeft = HashMap<Int, Drawable>()
        val mhashmapRight = HashMap<Int, Drawable>()

        // Frames are keyed by index because Glide can finish in any order. The maps reach size 6
        // only once all six distinct frames of a side have arrived.
        for (index in 1..6) {
            pkBarLeftEffect = mobSkinObj.optString("left_effect_0$index.png")
            pkBarRightEffect = mobSkinObj.optString("right_effect_0$index.png")

            val simpleTargetLeftAnim: SimpleTarget<Drawable> =
                    object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            mhashmapLeft[index] = resource
                            if (mhashmapLeft.size == 6) {
                                // Frames are added in index order 1 to 6, whatever order they
                                // loaded in. If any one frame never loads, that side gets no
                                // animation.
                                for (i in 1..6) {
                                    frameAnimLeft.addFrame(mhashmapLeft[i], 200)
                                    mImgEffectLeft?.setImageDrawable(frameAnimLeft)
                                }
                                // Calling updateView reapplies setEffectStyle, which starts the
                                // newly set animation if that side's effect is showing.
                                updateView()
                            }
                        }
                    }

            val simpleTargetRightAnim: SimpleTarget<Drawable> =
                    object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            mhashmapRight[index] = resource
                            if (mhashmapRight.size == 6) {
                                for (i in 1..6) {
                                    frameAnimRight.addFrame(mhashmapRight[i], 200)
                                    mImgEffectRight?.setImageDrawable(frameAnimRight)
                                }
                                // Same completion step for the right side; the two sides finish
                                // independently, so updateView may run twice.
                                updateView()
                            }
                        }
                    }

            // Each pass requests both sides' frame for that index, e.g. index 3 loads the values
            // under left_effect_03.png and right_effect_03.png.
            Glide.with(mRootView).load(pkBarLeftEffect).into(simpleTargetLeftAnim)
            Glide.with(mRootView).load(pkBarRightEffect).into(simpleTargetRightAnim)
        }
    }
}
