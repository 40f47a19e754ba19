/*
 * Accepts a heartbeat stream error and silently drops it.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import io.reactivex.functions.Consumer

internal object HeartBeatErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
