package com.yy.mobile.plugin.pluginteampk.dialog

import io.reactivex.functions.Consumer

/**
 * Errors from the query stream are swallowed without logging.
 */
object SwitchLayoutErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
