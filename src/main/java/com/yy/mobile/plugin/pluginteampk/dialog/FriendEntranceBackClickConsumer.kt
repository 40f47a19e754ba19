/*
 * Whatever value the click stream emits, posts a TeamPK_OnDialogShow_EventArgs on RxBus with
 * action FRIENDMOD_LEVEANDMIXISCOMFIRE and a bundle whose "pk_mod" is the string "2".
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import com.yy.mobile.RxBus
import com.yy.mobile.plugin.pluginteampk.component.manager.DialogManger.DIALOG_ACTION
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnDialogShow_EventArgs

import io.reactivex.functions.Consumer

import org.jetbrains.anko.bundleOf

internal object FriendEntranceBackClickConsumer : Consumer<Any> {
    override fun accept(value: Any) {
        RxBus.getDefault().post(TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.FRIENDMOD_LEVEANDMIXISCOMFIRE, bundleOf("pk_mod" to "2")))
    }
}
