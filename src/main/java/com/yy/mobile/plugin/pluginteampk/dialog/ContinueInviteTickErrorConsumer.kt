/*
 * Ignores every error from the continue-invite countdown subscription without logging.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import io.reactivex.functions.Consumer

object ContinueInviteTickErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }

}
