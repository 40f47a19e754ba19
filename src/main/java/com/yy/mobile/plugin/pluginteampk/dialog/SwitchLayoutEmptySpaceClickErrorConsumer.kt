package com.yy.mobile.plugin.pluginteampk.dialog

import io.reactivex.functions.Consumer

/**
 * Errors from the empty-space click stream are swallowed without logging.
 */
object SwitchLayoutEmptySpaceClickErrorConsumer : Consumer<Throwable> {
    /**
     * The empty body means an error just ends the stream.
     */
    override fun accept(t: Throwable) {
    }
}
