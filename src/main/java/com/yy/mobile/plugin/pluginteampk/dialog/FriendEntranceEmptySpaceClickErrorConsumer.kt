/*
 * Takes any error and drops it, so nothing is reported.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import io.reactivex.functions.Consumer

internal object FriendEntranceEmptySpaceClickErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
