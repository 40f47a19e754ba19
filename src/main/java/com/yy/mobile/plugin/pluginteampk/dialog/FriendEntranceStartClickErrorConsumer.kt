/*
 * Consumes the error and does nothing with it.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import io.reactivex.functions.Consumer

internal object FriendEntranceStartClickErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
