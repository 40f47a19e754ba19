/*
 * Handles a level click by recording the code "0007" through TeamPkHiido. It then requests the
 * same dialog and bundle as the back-click consumer.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import com.yy.mobile.RxBus
import com.yy.mobile.plugin.pluginteampk.TeamPkHiido
import com.yy.mobile.plugin.pluginteampk.component.manager.DialogManger.DIALOG_ACTION
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnDialogShow_EventArgs

import io.reactivex.functions.Consumer

import org.jetbrains.anko.bundleOf

internal object FriendEntranceLevelClickConsumer : Consumer<Any> {
    override fun accept(value: Any) {
        // The click value is ignored, so every click records the code once and then posts the
        // event once.
        TeamPkHiido.post("0007")
        RxBus.getDefault().post(TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.FRIENDMOD_LEVEANDMIXISCOMFIRE, bundleOf("pk_mod" to "2")))
    }
}
