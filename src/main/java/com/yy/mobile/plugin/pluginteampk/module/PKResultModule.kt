/*
 * Shows the team PK result overlay, in which a left and a right SVGA player each play a one-shot
 * win or fail animation picked from the core's win_info when the PK ends. The host's lifecycle
 * calls drive it: onViewCreated binds the players and hides the container, onPkStart and onPkGoing
 * hide it and reset the started flag, and onPkEnd reveals it and starts both animations. Each
 * asset is parsed through a Maybe wrapping SVGAParser's callback and delivered on the main thread,
 * and the subscriptions are held in mCD, which is cleared on PK start and on destroy.
 */
package com.yy.mobile.plugin.pluginteampk.module

import android.content.Context
import android.view.View
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAPlayer
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.mobile.plugin.pluginteampk.R
import com.yy.mobile.plugin.pluginteampk.core.ITeamPKCore
import com.yy.mobile.plugin.pluginteampk.module.base.LayoutModule
import com.yy.mobile.util.ScreenUtil
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class PKResultModule : LayoutModule() {
    private val TAG = "[151-团战PK-PKResultModule]"
    private var leftResult: SVGAPlayer? = null
    private var rightResult: SVGAPlayer? = null
    private var main: View? = null
    override fun onGetLayoutResId(): Int {
        return R.layout.module_pk_result
    }

    override fun onViewAttach(): Int {
        return R.id.module_pk_result
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // Each result plays once, and its last frame is cleared when playback stops.
        leftResult = view.findViewById<SVGAPlayer>(R.id.left_result).apply {
            loops = 1
            clearsAfterStop = true
        }
        rightResult = view.findViewById<SVGAPlayer>(R.id.right_result).apply {
            loops = 1
            clearsAfterStop = true
        }
        main = view.findViewById(R.id.main)
        updateResultHeight()
        main?.visibility = View.GONE
    }

    private fun updateResultHeight() {
        // The container is sized to three quarters of the screen width, for example 1080 px wide
        // gives 810 px tall.
        val height = (ScreenUtil.getInstance().widthPixels * 3.0f / 4.0f).toInt()
        main?.apply {
            layoutParams?.height = height
            requestLayout()
        }
    }

    override fun onPkEmpty() {
        // Unlike the GONE used elsewhere, INVISIBLE hides the overlay but keeps its layout space.
        main?.visibility = View.INVISIBLE
    }

    override fun onPkStart() {
        mIsStartedAnim = false
        // Disposes parses still pending from a previous round, so a late result cannot start an
        // old animation on the players.
        mCD.clear()
        main?.visibility = View.GONE
    }

    override fun onPkGoing(phase: Int) {
        mIsStartedAnim = false
        main?.visibility = View.GONE
    }

    /**
     * Guards onPkEnd so that repeated end callbacks in one round start the animations only once;
     * onPkStart and onPkGoing reset it.
     */
    private var mIsStartedAnim: Boolean = false
    private val mCD = CompositeDisposable()
    override fun onPkEnd() {
        val pkNotify = ICoreManagerBase.getCore(ITeamPKCore::class.java).pkInfo
        // A win_info of -1 plays nothing and leaves the flag unset, so a later onPkEnd call can
        // still play the result.
        if (pkNotify.win_info != -1 && mIsStartedAnim.not()) {
            mIsStartedAnim = true
            main?.visibility = View.VISIBLE
            when (pkNotify.win_info) {
                //平局
                0 -> {
                    startAnimation(leftResult, false)
                    startAnimation(rightResult, false)
                }
                //主播赢
                1 -> {
                    startAnimation(leftResult, true)
                    startAnimation(rightResult, false)
                }
                //嘉宾赢
                2 -> {
                    startAnimation(leftResult, false)
                    startAnimation(rightResult, true)
                }
            }
        }
    }

    /**
     * A null player is skipped; otherwise the current playback is stopped, the win or fail asset
     * is parsed, and the result is set as the drawable and played.
     */
    private fun startAnimation(playerView: SVGAPlayer?, win: Boolean) {
        MLog.debug(TAG, "startAnimation playerView:${playerView}, win:${win}")
        playerView?.apply {
            stopAnimation()
            val disposable = parserSvgaFile(if (win) winSVGAPath else failSVGAPath)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ videoItem ->
                    setImageDrawable(SVGADrawable(videoItem))
                    // Inside apply this resolves to the player's own startAnimation(), not this
                    // module's two-argument method.
                    startAnimation()
                }, { error: Throwable? ->
                    MLog.info(TAG, "parse svaga error:${error}")
                }
                )
            // Tracking the subscription lets onPkStart and onDestroy cancel a parse that has not
            // finished.
            mCD.add(disposable)
        }
    }

    /**
     * Fails with an error when there is no activity or the path is empty; otherwise emits the
     * parsed entity, and the isDisposed checks stop a callback that arrives after cancellation
     * from emitting.
     */
    private fun parserSvgaFile(svgaFilePath: String): Maybe<SVGAVideoEntity> {
        return Maybe.create { e ->
            val context = activity
            if (context == null) {
                e.onError(Throwable("context == null"))
                return@create
            }
            if (svgaFilePath.isEmpty().not()) {
                SVGAParser(context).parse(svgaFilePath, object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        if (!e.isDisposed) {
                            e.onSuccess(videoItem)
                            e.onComplete()
                        }
                    }

                    override fun onError() {
                        if (!e.isDisposed) {
                            e.onError(Throwable("parser error"))
                        }
                    }
                })
            } else {
                e.onError(Throwable("svga path isEmpty"))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear() cancels pending parses but leaves mCD usable for later additions.
        mCD.clear()
    }

    companion object {
        /**
         * These names are passed to SVGAParser.parse as they stand.
         */
        const val winSVGAPath = "svga/team_pk_success.svga"
        const val failSVGAPath = "svga/team_pk_fail.svga"
    }
}
