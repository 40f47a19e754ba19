/*
 * Plays a timed AR effect. startPlayAr loads the files for a url through ArFileManager on an io
 * thread. On the main thread it applies a single returned file as an effect and starts a countdown
 * whose expiry calls stopPlayAr. The flag isPlaying and the two disposables are shared between
 * start, countdown and stop. stopPlayAr cancels any pending load and timer, and removes the effect
 * only if one was applied.
 */
package com.yy.mobile.plugin.pluginteampk.core

import com.yy.mobile.liveapi.mobilelive.api.IVideoEffectCompatCore
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory
import com.yymobile.core.sticker.ArFileManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * AR特效播放控制器
 */
class ArController {
    /**
     * Lazy, so the manager is built on the first load, not at construction.
     */
    private val arFileManager by lazy { ArFileManager(DIR_NAME) }

    /**
     * Disposed on every new load and on stop, so a late load result cannot apply an effect after
     * stopPlayAr.
     */
    private var loadFileDisposable: Disposable? = null
    private var countDownDisposable: Disposable? = null
    /**
     * Set only once an effect is applied, and it decides whether stopPlayAr removes one.
     */
    private var isPlaying: Boolean = false

    fun startPlayAr(url: String, durationSecond: Int) {
        if (durationSecond <= 0) {
            // 时长小于等于0时直接停止播放
            stopPlayAr()
            return
        }
        // While playing, the url is not used; only the remaining time is reset, for example 10
        // seconds left becomes durationSecond.
        if (isPlaying) {
            // 正在播放时按最新时长重新倒计时
            MLog.info(TAG, "already playing, restart play Vr, duration:$durationSecond")
            countDownDisposable?.dispose()
            startCountDown(durationSecond)
            return
        }
        // 未在播放时先加载AR文件再播放
        loadFileDisposable?.dispose()
        // If getArFiles returns null, the chain yields null and nothing is loaded or counted down.
        loadFileDisposable = arFileManager.getArFiles(url)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    if (!it.isNullOrEmpty()) {
                        // With two or more files nothing is applied and isPlaying stays false. The
                        // countdown still runs, and its expiry reaches stopPlayAr, which then
                        // skips removal.
                        when (it.size) {
                            1 -> {
                                MLog.info(TAG, "start play ar file: $it")
                                CoreFactory.getCore(IVideoEffectCompatCore::class.java)?.setJoyPkEffect(it[0], 2, AR_TAG)
                                isPlaying = true
                            }
                            else -> {
                                MLog.info(TAG, "size is ${it.size}, $it")
                            }
                        }
                        startCountDown(durationSecond)
                    } else {
                        MLog.warn(TAG, "startPlayAr, found no ar files")
                    }
                }, {
                    isPlaying = false
                    MLog.error(TAG, "startPlayAr", it)
                })
    }

    /**
     * Cancels any earlier timer first, so only the newest duration can end playback.
     */
    private fun startCountDown(durationSecond: Int) {
        countDownDisposable?.dispose()
        countDownDisposable = Observable.timer(durationSecond.toLong(), TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    stopPlayAr()
                }, {
                    MLog.error(TAG, "startCountDown error", it)
                })
    }

    fun stopPlayAr() {
        loadFileDisposable?.dispose()
        countDownDisposable?.dispose()
        // Removal by AR_TAG is skipped when no effect was applied.
        if (isPlaying) {
            CoreFactory.getCore(IVideoEffectCompatCore::class.java)?.removeJoyPkEffectWithTag(AR_TAG)
        }
        MLog.info(TAG, "stopPlayAr")
        isPlaying = false
    }


    companion object {
        private const val TAG = "ArController"
        private const val DIR_NAME = "teampkarres"
        /**
         * The same tag is used to add the effect and to remove it.
         */
        private const val AR_TAG = "teampkloser"
    }
}
