/*
 * Starts a friend-mode PK when clicked by sending the start request through ITeamPKCore. Replies
 * go to FriendModStartPkRspConsumer and errors go to FriendModStartPkErrorConsumer.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import com.yy.mobile.plugin.pluginteampk.core.ITeamPKCore
import com.yymobile.core.CoreFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

internal object FriendEntranceStartClickConsumer : Consumer<Any> {
    override fun accept(value: Any) {
        // getCore must return a core, or !! throws. observeOn delivers the reply on the Android
        // main thread, where the response consumer may show a toast.
        CoreFactory.getCore(ITeamPKCore::class.java)!!.teamPkFriendModStartPkReq()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FriendModStartPkRspConsumer, FriendModStartPkErrorConsumer)
    }
}
