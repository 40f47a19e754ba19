/*
 * Receives any Throwable and discards it without logging or rethrowing.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import io.reactivex.functions.Consumer

internal object FriendEntranceBackClickErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
