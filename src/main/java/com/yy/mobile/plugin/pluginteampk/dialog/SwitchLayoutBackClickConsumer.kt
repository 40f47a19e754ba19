/*
 * For each item the back-click stream emits, calls queryPKLeaveTeam on the ITeamPKCore instance
 * and ignores the item's value.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import com.yy.mobile.plugin.pluginteampk.core.ITeamPKCore
import com.yymobile.core.ICoreManagerBase

import io.reactivex.functions.Consumer

object SwitchLayoutBackClickConsumer : Consumer<Any> {
    override fun accept(value: Any) {
        ICoreManagerBase.getCore(ITeamPKCore::class.java).queryPKLeaveTeam()
    }
}
