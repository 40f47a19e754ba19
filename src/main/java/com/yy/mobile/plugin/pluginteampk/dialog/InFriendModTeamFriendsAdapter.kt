/*
 * Friend list adapter that passes items and onClick up to InvitedFriendsAdapter and only changes
 * how team membership is decided.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import com.yy.mobile.plugin.pluginteampk.core.ITeamPKCore
import com.yymobile.core.CoreFactory

class InFriendModTeamFriendsAdapter(
    block: (Long) -> Unit,
    items: List<InvitedFriendsAdapter.FriendItem>,
    onClick: (uid: Long) -> Unit,
    private val fragment: InvitedFriendsFragment
) : InvitedFriendsAdapter(items,onClick) {
    /**
     * Asks ITeamPKCore whether the uid is in the friend-mode team, fetching the core from
     * CoreFactory on every call.
     */
    override fun isInTeam(uid: Long): Boolean {
        return CoreFactory.getCore(ITeamPKCore::class.java).isInFriendModTeam(uid)
    }
}
