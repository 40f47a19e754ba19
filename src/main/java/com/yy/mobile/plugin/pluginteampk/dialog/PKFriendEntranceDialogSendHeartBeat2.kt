package com.yy.mobile.plugin.pluginteampk.dialog

import io.reactivex.functions.Consumer

/**
 * Heartbeat errors are swallowed.
 */
internal object PKFriendEntranceDialogSendHeartBeat2 : Consumer<Throwable> {
    override fun accept(it: Throwable) {
    }
}
