/*
 * Builds the invite-friend drawer: onViewCreated picks the friend types from the mode, shows one
 * tab per type and gives the ViewPager a FriendsPagerAdapter that creates one
 * InvitedFriendsFragment per type. The adapter tracks the page on screen in currentPage, and
 * sendSearchText hands each edit or IME search action to that page. FriendPageChangeListener
 * receives page changes and HideKeyboardAndDismiss handles the close click, while switchPager
 * recolours the tabs. mTabs is rebuilt on every view creation and shared between the view setup
 * and switchPager.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import android.app.Dialog
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.yy.mobile.plugin.pluginteampk.R
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent
import com.yy.mobile.util.log.MLog
import tv.athena.util.common.KeyboardUtils

/**
 * 邀请好友抽屉 (action 3)
 *
 * Arguments: "mode" (1 组队PK, 2 好友模式, 3 练习模式), "gameId" and "seatId". One page per friend
 * type: "1" friends and "2" guild anchors, plus "3" neighbours in practice mode. The search text
 * goes to the page on screen.
 */
class InvitedFriendDialog : BasePopupComponent() {

    private val TAG = "[151-团战PK-InvitedFriendDialog]"

    private var mPagerAdapter: FriendsPagerAdapter? = null
    private val mTabs = arrayListOf<TextView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(true)
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.let {
                it.setBackgroundDrawableResource(R.color.transparent)
                it.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                // Landscape: a full-height panel at the right edge; portrait: a bottom sheet.
                if (this@InvitedFriendDialog.requireContext().resources.configuration.orientation
                        == Configuration.ORIENTATION_LANDSCAPE) {
                    it.setGravity(Gravity.RIGHT or Gravity.BOTTOM)
                    // The width is 415dp converted to pixels with the system density; for example,
                    // density 3.0 gives a 1245 px wide panel.
                    it.setLayout((415 * Resources.getSystem().displayMetrics.density).toInt(),
                            ViewGroup.LayoutParams.MATCH_PARENT)
                } else {
                    it.setGravity(Gravity.BOTTOM)
                    it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                // With no dim, the content behind the drawer stays at full brightness.
                it.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_invite_friend, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments fall back to an empty bundle, so mode defaults to 1 and each page
        // copies an empty bundle.
        val args = arguments ?: Bundle()
        val mode = args.getInt("mode", 1)
        // Mode 3 adds a third type; for example, mode 3 gives three tabs and pages, while mode 1
        // or 2 gives two.
        val friendTypes = if (mode == 3) arrayOf("1", "2", "3") else arrayOf("1", "2")
        MLog.info(TAG, "onViewCreated mode:$mode, gameId:${args.getString("gameId")}, seatId:${args.getInt("seatId")}")

        val pager = view.findViewById<ViewPager>(R.id.friend_view_pager)

        mTabs.clear()
        // Tab index i matches page index i. Tabs past friendTypes.size are hidden and left out of
        // mTabs, so switchPager only colours visible tabs.
        arrayOf(R.id.tab_friend, R.id.tab_guild, R.id.tab_neighbor).forEachIndexed { index, id ->
            val tab = view.findViewById<TextView>(id)
            if (index < friendTypes.size) {
                tab.visibility = View.VISIBLE
                tab.setOnClickListener { pager.currentItem = index }
                mTabs.add(tab)
            } else {
                tab.visibility = View.GONE
            }
        }

        mPagerAdapter = FriendsPagerAdapter(childFragmentManager, args, friendTypes)
        pager.adapter = mPagerAdapter
        pager.addOnPageChangeListener(FriendPageChangeListener(this))
        // Colours the tabs for the page the pager starts on, before any page change is reported.
        switchPager(pager.currentItem)

        val searchEdt = view.findViewById<EditText>(R.id.et_search)
        // The IME search action sends the text and hides the keyboard; returning true consumes it,
        // and any other action falls through.
        searchEdt.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                sendSearchText(v.text.toString())
                KeyboardUtils.hideSoftInput(activity)
                true
            } else {
                false
            }
        }
        searchEdt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Every edit also searches, so clearing the field sends an empty string to the
                // page.
                sendSearchText(s?.toString() ?: "")
            }
        })

        val hideAndDismiss = HideKeyboardAndDismiss(this)
        view.findViewById<View>(R.id.close).setOnClickListener { hideAndDismiss(it) }
    }

    /**
     * 搜索文字交给当前页
     */
    private fun sendSearchText(text: String) {
        // The trimmed text is both stored on the page and delivered to it; when no page is primary
        // yet, the text is dropped.
        val searchText = text.trim()
        mPagerAdapter?.currentPage?.let {
            it.mSearchText = searchText
            it.onRevSearchText(searchText)
        }
    }

    /**
     * 选中第 position 个标签
     */
    fun switchPager(position: Int) {
        // The selected tab turns yellow and all others grey; a position outside the tab range
        // leaves every tab unselected.
        mTabs.forEachIndexed { index, tab ->
            val selected = index == position
            tab.isSelected = selected
            tab.setTextColor(Color.parseColor(if (selected) "#FFDD00" else "#999999"))
        }
    }

    /**
     * One InvitedFriendsFragment per friend type, each with the dialog's arguments plus
     * "friendType".
     */
    @Suppress("DEPRECATION")
    class FriendsPagerAdapter(
            fm: FragmentManager,
            private val args: Bundle,
            private val friendTypes: Array<String>
    ) : FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

        /**
         * The page on screen.
         */
        var currentPage: InvitedFriendsFragment? = null
            private set

        override fun getCount(): Int = friendTypes.size

        override fun getItem(position: Int): Fragment {
            // Bundle(args) copies the dialog's arguments, so putting friendType for one page
            // leaves the other pages and the dialog's bundle untouched.
            return InvitedFriendsFragment.newInstance(Bundle(args).apply {
                putString("friendType", friendTypes[position])
            })
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
            super.setPrimaryItem(container, position, obj)
            // The pager calls setPrimaryItem for the page it shows, so currentPage follows swipes
            // and tab clicks; an object of another type leaves it null.
            currentPage = obj as? InvitedFriendsFragment
        }

        /**
         * 刷新当前页的第一页
         */
        fun autoRefreshFirstPage() {
            // Skipped while the current page has no view.
            currentPage?.takeIf { it.view != null }?.autoRefreshFirstPage()
        }
    }
}
