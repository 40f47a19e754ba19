/*
 * Shows the practise PK result as a full-screen popup that cannot be cancelled. It plays an SVGA
 * win or lose animation and fills up to three PartnerInfoView slots from ITeamPKCore's
 * pkResultTeamInfo. onViewCreated wires the close button, then runs updateClose, which either
 * shows the button or posts closeRunnable on the inherited handler, and then runs updateData. The
 * animation file is parsed through parserSvgaFile as a Maybe observed on the main thread, and each
 * subscription is kept in mCD. onDestroy clears mCD and removes the pending closeRunnable.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView

import androidx.fragment.app.DialogFragment

import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAPlayer
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.pluginteampk.R
import com.yy.mobile.plugin.pluginteampk.core.ITeamPKCore
import com.yy.mobile.plugin.pluginteampk.core.model.PkResultTeamInfoNotify
import com.yy.mobile.plugin.pluginteampk.module.PKResultModule
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.mobilelive.IMobileLiveCore

import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class PKPractiseResultDialog : BasePopupComponent() {
    private val TAG = "[151-\u56e2\u6218PKPKPractiseResultDialog]"
    /**
     * Holds every SVGA parse subscription so that onDestroy can dispose of them together; clear()
     * leaves the container reusable.
     */
    private val mCD = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keep the theme in step with the invite dialog, which uses the same one.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // With these two calls and the key listener below, neither an outside touch nor Back
        // dismisses the popup, so only hide() closes it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent)
            //全屏
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            window.setGravity(Gravity.CENTER)
            window.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        // Returning true for KEYCODE_BACK consumes both its down and up events; any other key
        // returns false and goes on to normal handling.
        dialog.setOnKeyListener { _, keyCode, _ ->
            //Filter the key event of back
            keyCode == KeyEvent.KEYCODE_BACK
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_pk_practise_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.close).setOnClickListener {
            hide()
        }
        // Both calls use requireView(), so they must run here, once the view exists.
        updateClose()
        updateData()
    }

    /**
     * 非主播在2秒后自动关闭
     */
    fun updateClose() {
        // A user for whom isLoginUserMobileLive(true) is true keeps the close button. Anyone else
        // gets no button, and closeRunnable hides the popup 2000 ms later. Each call posts one
        // more runnable, and onDestroy removes all pending copies.
        if (ICoreManagerBase.getCore(IMobileLiveCore::class.java).isLoginUserMobileLive(true)) {
            requireView().findViewById<ImageView>(R.id.close).visibility = View.VISIBLE
        } else {
            // 如果是观众就把当前的dialog隐藏
            requireView().findViewById<ImageView>(R.id.close).visibility = View.GONE
            handler.postDelayed(closeRunnable, 2000)
        }
    }

    /**
     * As a property it exists before onViewCreated posts it, and this same instance is what
     * onDestroy removes from the handler.
     */
    private val closeRunnable = Runnable {
        // 如果是观众就把当前的dialog隐藏
        hide()
    }

    /**
     * 更新数据
     */
    fun updateData() {
        // A winInfo of 0 picks the fail animation, and any other value, such as 1 or -1, picks the
        // win animation. The animation starts before the anchorInfo check, so it plays even when
        // that list is empty.
        val pkResultTeamInfo = ICoreManagerBase.getCore(ITeamPKCore::class.java).pkResultTeamInfo
        // 显示胜负
        if (pkResultTeamInfo.winInfo == 0) {
            startAnimation(requireView().findViewById<SVGAPlayer>(R.id.result_svga), false)
        } else {
            startAnimation(requireView().findViewById<SVGAPlayer>(R.id.result_svga), true)
        }
        // With no anchors the method logs and returns, and all three partner views stay unfilled.
        if (pkResultTeamInfo.anchorInfo.size == 0) {
            MLog.error(TAG, "getPkResultTeamInfo anchorSize = 0")
            return
        }
        // 是否有邻居PK
        val haveNeighbor = haveNeighbor(pkResultTeamInfo)
        // 显示数据
        pkResultTeamInfo.anchorInfo[0]?.apply {
            requireView().findViewById<PartnerInfoView>(R.id.partner_1).setData(this, haveNeighbor)
        }
        pkResultTeamInfo.anchorInfo.getOrNull(1)?.apply {
            requireView().findViewById<PartnerInfoView>(R.id.partner_2).setData(this, haveNeighbor)
        }
        pkResultTeamInfo.anchorInfo.getOrNull(2)?.apply {
            requireView().findViewById<PartnerInfoView>(R.id.partner_3).setData(this, haveNeighbor)
        }
    }

    /**
     * 是否有邻居PK
     */
    fun haveNeighbor(pkResultTeamInfo: PkResultTeamInfoNotify): Boolean {
        // Only the entry whose uid equals the logged-in uid counts, and only when its neighborName
        // is non-null and non-empty. For example, entries A (neighborName "x") and B (none) with B
        // logged in give false.
        for (anchor in pkResultTeamInfo.anchorInfo) {
            if (anchor.uid == LoginUtil.getUid()) {
                if (!anchor.neighborName.isNullOrEmpty()) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * A null playerView is only logged. Otherwise the player runs one loop, keeps its last frame
     * after stopping, and stops any running animation before the new file is parsed.
     */
    private fun startAnimation(playerView: SVGAPlayer?, win: Boolean) {
        MLog.debug(TAG, "startAnimation playerView:$playerView, win:$win")
        playerView?.loops = 1
        playerView?.clearsAfterStop = false
        playerView?.apply {
            stopAnimation()
            // On success the parsed entity is wrapped in an SVGADrawable and played; a failure is
            // only logged.
            mCD.add(
                parserSvgaFile(if (win) PKResultModule.winSVGAPath else PKResultModule.failSVGAPath)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        setImageDrawable(SVGADrawable(it))
                        startAnimation()
                    }, {
                        MLog.info(TAG, "parse svaga error:$it")
                    })
            )
        }
    }

    private fun parserSvgaFile(svgaFilePath: String): Maybe<SVGAVideoEntity> {
        // Nothing runs until subscription. With no activity or an empty path the Maybe errors at
        // once; otherwise SVGAParser parses with the activity as context.
        val maybe = Maybe.create<SVGAVideoEntity> { emitter ->
            if (activity == null) {
                emitter.onError(Throwable("context == null"))
            } else if (svgaFilePath.isEmpty()) {
                emitter.onError(Throwable("svga path isEmpty"))
            } else {
                SVGAParser(activity!!).parse(svgaFilePath, object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        // After mCD is cleared the emitter is disposed, so a late parse result is
                        // dropped instead of delivered.
                        if (!emitter.isDisposed) {
                            emitter.onSuccess(videoItem)
                            emitter.onComplete()
                        }
                    }

                    override fun onError() {
                        if (!emitter.isDisposed) {
                            emitter.onError(Throwable("parser error"))
                        }
                    }

                })
            }
        }
        return maybe
    }

    /**
     * Clearing mCD disposes of parses still in flight, and removeCallbacks cancels the two-second
     * auto-hide, so neither acts after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        mCD.clear()
        handler.removeCallbacks(closeRunnable)
    }
}
