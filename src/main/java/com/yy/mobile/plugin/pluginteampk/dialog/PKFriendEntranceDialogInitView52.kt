package com.yy.mobile.plugin.pluginteampk.dialog

import io.reactivex.functions.Consumer

/**
 * Request errors are dropped silently, so the user sees no feedback.
 */
internal object PKFriendEntranceDialogInitView52 : Consumer<Throwable> {
    override fun accept(it: Throwable) {
    }
}
