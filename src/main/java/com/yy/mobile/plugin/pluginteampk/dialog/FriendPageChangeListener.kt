/*
 * On page selection, switches the dialog to that page, then asks the pager's adapter to refresh
 * its first page.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import androidx.viewpager.widget.ViewPager
import com.yy.mobile.plugin.pluginteampk.R

class FriendPageChangeListener(private val dialog: InvitedFriendDialog) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        dialog.switchPager(position)
        // If the pager is not found or its adapter is another type, the refresh is skipped.
        val pager = dialog.view!!.findViewById<ViewPager>(R.id.friend_view_pager)
        (pager?.adapter as? InvitedFriendDialog.FriendsPagerAdapter)?.autoRefreshFirstPage()
    }
}
