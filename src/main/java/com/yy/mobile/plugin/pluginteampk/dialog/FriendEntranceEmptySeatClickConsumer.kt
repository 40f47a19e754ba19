/*
 * Turns a click on one seat into an RxBus request to show the INVITEDFRIEND dialog. The team info
 * and the seat id are fixed when the consumer is built, so there is one instance per seat.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import com.yy.mobile.RxBus
import com.yy.mobile.plugin.pluginteampk.component.manager.DialogManger.DIALOG_ACTION
import com.yy.mobile.plugin.pluginteampk.core.model.FriendModTeamInfoNotify
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnDialogShow_EventArgs

import io.reactivex.functions.Consumer

import org.jetbrains.anko.bundleOf

internal class FriendEntranceEmptySeatClickConsumer(private val info: FriendModTeamInfoNotify, private val seatId: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        // The bundle holds "mode" as the Int 2, the gameId read from info when accept runs, and
        // the seat id. For example, seat 3 gives seatId=3.
        RxBus.getDefault().post(TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.INVITEDFRIEND, bundleOf("mode" to 2,
                "gameId" to info.gameId,
                "seatId" to seatId)))
    }
}
