/*
 * Sends a friend-mode heartbeat for one fixed game id each time a tick arrives.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import com.yy.mobile.plugin.pluginteampk.core.ITeamPKCore
import com.yymobile.core.CoreFactory

import io.reactivex.functions.Consumer

internal class HeartBeatTickConsumer(private val gameId: String) : Consumer<Long> {
    override fun accept(tick: Long) {
        // The tick value is ignored, so ticks 0, 1 and 2 make three identical calls.
        CoreFactory.getCore(ITeamPKCore::class.java)!!.teamPkFriendModHeartBeat(gameId)
    }
}
