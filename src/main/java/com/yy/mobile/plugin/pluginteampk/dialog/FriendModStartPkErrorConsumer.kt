/*
 * Errors from the start-PK request end here and are discarded.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import io.reactivex.functions.Consumer

internal object FriendModStartPkErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
