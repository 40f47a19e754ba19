package com.yy.mobile.plugin.pluginteampk.dialog

import io.reactivex.functions.Consumer

/**
 * Errors from the retry stream are swallowed without logging.
 */
object SwitchLayoutRetryErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
