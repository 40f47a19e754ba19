/*
 * Throwable consumer whose accept ignores every error handed to it.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import io.reactivex.functions.Consumer

object PractiseMatchRefuseCountDownErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }

}
