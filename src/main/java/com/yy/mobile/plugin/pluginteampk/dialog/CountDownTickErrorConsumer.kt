/*
 * Throwable consumer whose empty accept discards every error passed to it.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import io.reactivex.functions.Consumer

internal object CountDownTickErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
    }
}
