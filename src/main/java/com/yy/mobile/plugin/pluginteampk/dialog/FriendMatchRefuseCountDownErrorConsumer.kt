/*
 * Ignores every error from the refuse countdown, with no logging.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import io.reactivex.functions.Consumer

object FriendMatchRefuseCountDownErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
