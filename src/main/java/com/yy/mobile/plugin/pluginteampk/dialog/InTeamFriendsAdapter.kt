/*
 * Friend list adapter that passes items and onClick up to InvitedFriendsAdapter and only changes
 * how team membership is decided.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import com.yy.mobile.plugin.pluginteampk.core.ITeamPKCore
import com.yymobile.core.CoreFactory

class InTeamFriendsAdapter(
    block: (Long) -> Unit,
    items: List<InvitedFriendsAdapter.FriendItem>,
    onClick: (uid: Long) -> Unit,
    private val fragment: InvitedFriendsFragment
) : InvitedFriendsAdapter(items,onClick) {
    /**
     * Membership comes from ITeamPKCore.isInTeam, with the core fetched from CoreFactory on every
     * call.
     */
    override fun isInTeam(uid: Long): Boolean {
        return CoreFactory.getCore(ITeamPKCore::class.java).isInTeam(uid)
    }
}
