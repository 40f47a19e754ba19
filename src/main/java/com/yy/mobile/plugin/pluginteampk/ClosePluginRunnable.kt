/*
 * Releases the dispatcher and clears the invited-friends countdown record; closePlugin posts it on
 * the UI thread.
 */
package com.yy.mobile.plugin.pluginteampk

import com.yy.mobile.plugin.pluginteampk.dialog.InvitedFriendsAdapter

object ClosePluginRunnable : Runnable {
    override fun run() {
        ChannelPkDisPatcher.getInstance().unInit()
        InvitedFriendsAdapter.CountDownRecorder.clear()

    }
}
