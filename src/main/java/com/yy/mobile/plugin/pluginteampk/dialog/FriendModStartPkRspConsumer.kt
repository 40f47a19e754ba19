/*
 * Shows the server's message as a toast when the start-PK reply reports a failure.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import com.yy.mobile.plugin.pluginteampk.core.TeamPKProtocol

import io.reactivex.functions.Consumer

import tv.athena.util.toast.ToastUtil

internal object FriendModStartPkRspConsumer : Consumer<TeamPKProtocol.PTeamPkFriendModStartPkRsp> {
    override fun accept(rsp: TeamPKProtocol.PTeamPkFriendModStartPkRsp) {
        // Only a nonzero result counts as failure. Result 5 with an empty message shows nothing,
        // and result 0 never shows a toast.
        if (0 != rsp.result.intValue()) {
            if (rsp.message.isNotEmpty()) {
                ToastUtil.showToast(rsp.message)
            }
        }
    }
}
