package com.yy.mobile.plugin.pluginteampk.dialog

import io.reactivex.functions.Consumer

/**
 * Errors from the back click stream are swallowed without logging.
 */
object SwitchLayoutBackClickErrorConsumer : Consumer<Throwable> {
    /**
     * The empty body means an error just ends the stream.
     */
    override fun accept(t: Throwable) {
    }
}
