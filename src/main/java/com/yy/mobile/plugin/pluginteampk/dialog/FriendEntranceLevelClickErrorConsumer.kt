/*
 * Any Throwable passed in is ignored and not rethrown.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import io.reactivex.functions.Consumer

internal object FriendEntranceLevelClickErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
