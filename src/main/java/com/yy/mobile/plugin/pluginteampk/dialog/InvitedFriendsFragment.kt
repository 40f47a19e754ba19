/*
 * Shows a paged, searchable list of friends who can be invited to a team PK, in one of three modes
 * taken from the fragment arguments. onViewCreated reads those arguments, builds the adapter for
 * the mode over the shared mFriendList, starts the debounced search pipeline and requests page 1.
 * Later pages come from the load-more listener, which calls either the keyword search or the plain
 * query. Both request paths dispose any page request still running, advance mCurPage, clear the
 * list when fetching page 1 and append valid items on success. Bus events from the team PK core
 * then change single item statuses in place, and onDestroyView disposes requests and resets
 * paging.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.pluginteampk.R
import com.yy.mobile.plugin.pluginteampk.core.ITeamPKCore
import com.yy.mobile.plugin.pluginteampk.core.TeamPKProtocol
import com.yy.mobile.plugin.pluginteampk.dialog.InvitedFriendsAdapter.FriendItem
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnFriendModTeamInfoNotify_EventArgs
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnInviteFriendRsp_EventArgs
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnPracticeModTeamInfoNotify_EventArgs
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnTeamInfoNotify_EventArgs
import com.yy.mobile.sniper.EventBaseFragment
import com.yy.mobile.util.ScreenUtil
import com.yy.mobile.util.log.MLog
import com.yymobile.core.CoreFactory
import com.yymobile.core.ICoreManagerBase

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import java.net.URLEncoder
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.dialog_invite_friend_list.*

import org.reactivestreams.Subscription

import tv.athena.util.common.KeyboardUtils
import tv.athena.util.toast.ToastUtil

class InvitedFriendsFragment : EventBaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_invite_friend_list, container, false)
    }

    companion object {

        /**
         * The Bundle is attached as-is and is read only in onViewCreated, so keys such as "mode",
         * "friendType", "seatId" and "gameId" must be set before the view is created.
         */
        fun newInstance(args: Bundle?): InvitedFriendsFragment {
            return InvitedFriendsFragment().apply {
                arguments = args
            }
        }
    }

    internal val TAG: String = "InvitedFriendsFragment"

    /**
     * Number of friends asked for per page in both the plain query and the keyword search.
     */
    private val DEFAULT_SIZE = 20

    /**
     * Holds the next page to request, starting at 1. Each request passes the current value and
     * then increments it. It is 0 after clear() until onViewCreated or autoRefreshFirstPage sets
     * it back to 1.
     */
    private var mCurPage = 0

    /**
     * The last keyword that was acted on. Both search entry points compare against it, so
     * submitting the same text twice sends no second request.
     */
    private var mLastSearchKey: CharSequence = ""

    /**
     * Only one page request is kept alive: starting a query or search disposes the previous one,
     * so a late response for an older page or keyword is dropped.
     */
    private var mPageRequestDisposable: Disposable? = null
    /**
     * Holds the debounced search subscription. onDestroyView clears it.
     */
    private var mCd: CompositeDisposable = CompositeDisposable()

    private val mSubmitSubject: Subject<String> by lazy(SubmitSubjectInitializer)

    internal var mAdapter: InvitedFriendsAdapter? = null
    /**
     * The same list instance is handed to the adapter, so the request callbacks change it in place
     * and then call notifyDataSetChanged instead of swapping in a new list.
     */
    private val mFriendList = arrayListOf<FriendItem>()

    /**
     * 1、组队PK
     * 2、好友模式组队
     * 3、练习模式组队
     */
    internal var mMode = 1
    internal var mInviteSeatId = 0
    /**
     * Reset to 0 when an invite is refused in modes 2 and 3, when every countdown stops, and when
     * the view is destroyed.
     */
    internal var mPendingInviteSeatId = 0
    internal var mGameId = ""
    /**
     * Compared as a string: "1" and "2" select the empty-list toast text, and "3" turns on the
     * neighbour views in setNeighborInfo.
     */
    private var mFriendType = "1"

    private var mNeighborName: String? = null
    internal var mSearchText = ""


    /**
     * 是否对用户可见
     */
    private var mIsVisibleToUser = false

    //bus
    private var mEventBinder: EventBinder<InvitedFriendsFragment>? = null

    /**
     * The arguments are read before onInitListView, because the adapter type depends on mMode.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.run {
            mMode = getInt("mode", 1)
            mFriendType = getString("friendType", "1")
            mInviteSeatId = getInt("seatId", 0)
            mGameId = getString("gameId", "")
        }
        // Paging restarts at 1 here because clear() leaves mCurPage at 0 when the view is
        // destroyed and created again.
        mCurPage = 1
        mLastSearchKey = ""
        // Refresh stays off, and load-more stays off until a response reports that more pages
        // exist. The listener goes on in search mode whenever mSearchText is not empty.
        refreshLayout?.run {
            setEnableRefresh(false)
            setEnableLoadmore(false)
            setOnLoadmoreListener {
                if (mSearchText.isNotEmpty()) {
                    searchTeamPkFriend(mSearchText)
                } else {
                    queryTeamPkFriend()
                }
            }
        }

        empty_layout?.run {
            // Tapping the empty view opens a fixed rule page: the page address is URL-encoded and
            // embedded in a router URI, which ARouter resolves with the activity as context.
            setOnClickListener {
                activity?.run {
                    val url = "http://web.partyroom.example/youlin/index.html#/rule"
                    val encodedUrl = URLEncoder.encode(url, "UTF-8")
                    val uriStr = "yymobile://Web/Features/5/Url/$encodedUrl"
                    ARouter.getInstance()
                            .build(Uri.parse(uriStr))
                            .navigation(this as Context)
                }

            }
        }
        onInitListView()
        doSearchSubmit()
        queryTeamPkFriend()
        KeyboardUtils.hideSoftInput(activity)
    }

    /**
     * The listener hides the keyboard when the list is touched. The decoration draws 1dp dividers
     * inset 16dp from the left in a semi-transparent colour.
     */
    private fun onInitListView() {
        friend_list?.let {
            it.setOnTouchListener(KeyboardHideOnTouchListener(it))
            val dividerHeight = ScreenUtil.getInstance().dip2px(1)
            val marginLeft = ScreenUtil.getInstance().dip2px(16)
            val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            mPaint.color = Color.parseColor("#26FFFFFF")
            it.addItemDecoration(InsetDividerDecoration(marginLeft, dividerHeight, mPaint))

            // One action object is passed in both the click and the action slots of every adapter.
            val block = InviteFriendAction(this)

            // Each mode has its own adapter, which decides team membership its own way, and the
            // invite action is passed as the item click. A mode outside 1 to 3 leaves mAdapter
            // null.
            if (mMode == 1) {
                mAdapter = InTeamFriendsAdapter(block, mFriendList, block, this)
            } else if (mMode == 2) {
                mAdapter = InFriendModTeamFriendsAdapter(block, mFriendList, block, this)
            } else if (mMode == 3) {
                mAdapter = InPracticeModTeamFriendsAdapter(block, mFriendList, block, this)
            }

            it.adapter = mAdapter
            it.layoutManager = LinearLayoutManager(context)
        }
    }

    /**
     * The stored flag controls only whether showNoDataToast shows anything, so a page that is not
     * visible stays silent when its list is empty.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        MLog.debug(TAG, "setUserVisibleHint:%b, mFriendType:%s", isVisibleToUser, mFriendType)
        mIsVisibleToUser = isVisibleToUser
    }

    private fun doSearchSubmit() {
        // A burst of submissions within 1000 ms yields only the last one, delivered on the main
        // thread. An error is only logged, and it ends the subscription, so later submissions are
        // ignored.
        mCd.add(mSubmitSubject
                .debounce(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<String> {
                    override fun accept(searchTxt: String) {
                        // A new key restarts at page 1. The key is stored even when it is
                        // unchanged, so repeated text triggers nothing.
                        if (searchTxt != mLastSearchKey) {
                            mCurPage = 1
                            searchTeamPkFriend(searchTxt)
                        }
                        mLastSearchKey = searchTxt
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(it: Throwable?) {
                        MLog.info(TAG, "mSubmitSubject error:$it")
                    }

                }))
    }

    /**
     * 触发搜索
     */
    fun onRevSearchText(searchTxt: String) {
        // Same rule as the debounced path but without the delay: a new key resets paging and
        // searches at once.
        if (searchTxt != mLastSearchKey) {
            mCurPage = 1
            searchTeamPkFriend(searchTxt)
        }
        mLastSearchKey = searchTxt
    }


    private fun queryTeamPkFriend() {
        MLog.info(TAG, "queryTeamPkFriend: mFriendType:$mFriendType")
        // Captured before mCurPage is incremented below: true only when this call fetches page 1,
        // which decides both list clearing and the empty toast.
        val isClearList = mCurPage == 1
        mPageRequestDisposable?.dispose()
        // Post-increment: with mCurPage at 1, page 1 is requested and mCurPage becomes 2, ready
        // for the next load-more.
        mPageRequestDisposable = ICoreManagerBase.getCore(ITeamPKCore::class.java)
                .queryTeamPKFriend(0, mCurPage++, DEFAULT_SIZE, "", mFriendType)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(object : Consumer<Subscription> {
                    override fun accept(it: Subscription?) {
                        if (isClearList) {
                            mFriendList.clear()
                        }
                    }
                })
                .subscribe(object : Consumer<TeamPKProtocol.PTeamPkFriendQryRsp> {
                    override fun accept(it: TeamPKProtocol.PTeamPkFriendQryRsp) {
                        it.run {
                            // Only a result of 0 for a type 0 (non-search) response fills the
                            // list. Any other response only ends the load-more spinner and is
                            // logged.
                            if (result.intValue() == 0 && type.intValue() == 0) {
                                MLog.debug(TAG, "queryTeamPkFriend : $it")
                                it.listInfo.forEach { info ->
                                    val item = toFriendItem(info)
                                    if (item.isValid()) {
                                        mFriendList.add(item)
                                    }
                                }

                                // The neighbour name and the list size after appending are passed
                                // on, so the neighbour views follow the total shown, not just this
                                // page.
                                mNeighborName = extendInfo["neighborName"]
                                setNeighborInfo(mNeighborName, mFriendList.size)

                                // A missing "is_end" counts as 0, so load-more stays on. For
                                // example, "1" gives isEnd true and turns load-more off.
                                val isEnd = (extendInfo["is_end"]?.toInt() ?: 0) == 1
                                refreshLayout?.setEnableLoadmore(!isEnd)
                                mAdapter?.notifyDataSetChanged()
                                refreshLayout?.finishLoadmore()

                                // The toast only follows page 1 being empty. Empty later pages
                                // stay silent.
                                if (isClearList && mFriendList.size == 0) {
                                    showNoDataToast()
                                }
                            } else {
                                refreshLayout?.finishLoadmore()
                                MLog.info(TAG, "queryTeamPkFriend error, result:$result")
                            }
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(it: Throwable?) {
                        MLog.info(TAG, "queryTeamPkFriend error: $it")
                        // The failed page is asked for again on the next load-more.
                        mCurPage--
                        refreshLayout?.finishLoadmore()
                    }
                })


    }

    /**
     * Only friend type "3" changes any views: an empty list shows empty_layout and hides the
     * neighbour row and the list, and otherwise the reverse. A null name keeps the previously
     * shown text.
     */
    private fun setNeighborInfo(neighborName: String?, itemSize: Int) {
        if (mFriendType == "3") {
            if (itemSize == 0) {
                empty_layout.visibility = View.VISIBLE
                ll_neighbor_info.visibility = View.GONE
                refreshLayout.visibility = View.GONE
            } else {
                empty_layout.visibility = View.GONE
                ll_neighbor_info.visibility = View.VISIBLE
                refreshLayout.visibility = View.VISIBLE
                if (neighborName != null) {
                    tv_neighbor_name.text = neighborName
                }
            }
        }
    }

    private fun showNoDataToast() {
        if (mIsVisibleToUser) {
            var text: String? = null
            activity?.run {
                // Friend types other than "1" and "2" leave text null, so nothing is shown.
                when (mFriendType) {
                    "1" -> text = "暂无好友"
                    "2" -> text = "公会暂无在播主播"
                }
                text?.run {
                    ToastUtil.showToast(this, Toast.LENGTH_SHORT)
                }
            }
        }
    }

    /**
     * Mirrors queryTeamPkFriend, including the same page, clear and disposal rules, but passes the
     * keyword and search type.
     */
    private fun searchTeamPkFriend(keyword: String) {
        MLog.info(TAG, "searchTeamPkFriend keywork: $keyword")
        val isClearList = mCurPage == 1
        mPageRequestDisposable?.dispose()
        // An empty keyword falls back to search type 0, the same as a plain query, and the
        // response check below then expects a type 0 response.
        val searchType = if (TextUtils.isEmpty(keyword)) 0 else 1

        mPageRequestDisposable = ICoreManagerBase.getCore(ITeamPKCore::class.java)
                .queryTeamPKFriend(searchType, mCurPage++, DEFAULT_SIZE, keyword, mFriendType)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(object : Consumer<Subscription> {
                    override fun accept(it: Subscription?) {
                        if (isClearList) {
                            mFriendList.clear()
                        }
                    }
                })
                .subscribe(object : Consumer<TeamPKProtocol.PTeamPkFriendQryRsp> {
                    override fun accept(it: TeamPKProtocol.PTeamPkFriendQryRsp) {
                        it.run {
                            // The response type must equal the search type sent, so a type 0 reply
                            // to a keyword search (type 1) is treated as a failure.
                            if (result.intValue() == 0 && type.intValue() == searchType) {
                                MLog.debug(TAG, "searchTeamPkFriend : $it")
                                it.listInfo.forEach { info ->
                                    val item = toFriendItem(info)
                                    if (item.isValid()) {
                                        mFriendList.add(item)
                                    }
                                }
                                val isEnd = (extendInfo["is_end"]?.toInt() ?: 0) == 1
                                refreshLayout?.setEnableLoadmore(!isEnd)
                                mAdapter?.notifyDataSetChanged()
                                refreshLayout?.finishLoadmore()
                                if (isClearList && mFriendList.size == 0) {
                                    showNoDataToast()
                                }

                                mNeighborName = extendInfo["neighborName"]
                                setNeighborInfo(mNeighborName, mFriendList.size)
                            } else {
                                refreshLayout?.finishLoadmore()
                                MLog.info(TAG, "searchTeamPkFriend error, result:$result")

                            }
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(it: Throwable?) {
                        MLog.info(TAG, "searchTeamPkFriend error, keyword:$keyword, exception:$it")
                        mCurPage--
                        refreshLayout?.finishLoadmore()
                    }
                })


    }

    /**
     * 自动刷新首页
     */
    fun autoRefreshFirstPage() {
        // Paging restarts at 1, then the last keyword decides between a search and the plain
        // query, so the first page shown matches the current search.
        mCurPage = 1
        if (!TextUtils.isEmpty(mLastSearchKey)) {
            searchTeamPkFriend(mLastSearchKey as String)
        } else {
            queryTeamPkFriend()
        }
    }

    /**
     * Missing keys fall back to 0 or an empty string. For example, a map holding only "uid" to
     * "42" gives FriendItem(42, "", "", 0, 0, 0). A non-numeric value in a numeric field throws
     * while converting.
     */
    private fun toFriendItem(map: Map<String, String>): FriendItem {
        with(map) {
            return FriendItem(get("uid")?.toLong() ?: 0L, get("nick")
                    ?: "", get("logoUrl") ?: "", get("level")?.toInt()
                    ?: 0, get("inviteStatus")?.toInt() ?: 0, get("neighborIdentity")?.toInt()
                    ?: 0)
        }

    }

    /**
     * 好友接受/拒绝邀请后刷新状态
     */
    @BusEvent
    fun onTeamInfoNotify(eventArgs: TeamPK_OnTeamInfoNotify_EventArgs) {
        // Only the mode 1 list reacts. Modes 2 and 3 have their own notify events below.
        if (mMode != 1) {
            return
        }

        val teamInfo = CoreFactory.getCore(ITeamPKCore::class.java).teamInfo
        val notice = teamInfo.notice

        // Reacts only when the signed-in user owns the team and the notice type is 1 (join, shown
        // as joined) or 2 (refusal, shown as refused).
        if (notice != null && LoginUtil.getUid() == teamInfo.ownUid && (notice.type == 1 || notice.type == 2)) {
            val invitedItem = findFriendItemByUid(notice.uid)
            invitedItem?.run {
                when (notice.type) {
                    1 -> status = FriendItem.STATUS_JOINED
                    2 -> status = FriendItem.STATUS_REFUSED
                }
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Searches the adapter's dataList, not mFriendList directly. A uid of 0 never matches, so a
     * notice or event without a uid changes nothing.
     */
    internal fun findFriendItemByUid(uid: Long): FriendItem? {
        return mAdapter?.dataList?.firstOrNull {
            it.uid == uid && uid != 0L
        }
    }

    @BusEvent
    fun onFirendModTeamInfoNotify(eventArgs: TeamPK_OnFriendModTeamInfoNotify_EventArgs) {
        // Unlike mode 1, there is no owner check here. A refusal also clears the pending seat id
        // before marking the item.
        if (mMode != 2) {
            return
        }

        val teamInfo = CoreFactory.getCore(ITeamPKCore::class.java).friendModTeamPkInfo
        val notice = teamInfo.notice
        if (notice != null && (notice.type == 1 || notice.type == 2)) {
            val invitedItem = findFriendItemByUid(notice.uid)
            invitedItem?.run {
                when (notice.type) {
                    1 -> status = FriendItem.STATUS_JOINED
                    2 -> {
                        mPendingInviteSeatId = 0
                        status = FriendItem.STATUS_REFUSED
                    }
                }
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    @BusEvent
    fun onPracticeModTeamInfoNotify(eventArgs: TeamPK_OnPracticeModTeamInfoNotify_EventArgs) {
        if (mMode != 3) {
            return
        }

        val teamInfo = CoreFactory.getCore(ITeamPKCore::class.java).practiceModTeamPkInfo
        val notice = teamInfo.notice
        if (notice != null && (notice.type == 1 || notice.type == 2)) {
            val invitedItem = findFriendItemByUid(notice.uid)
            invitedItem?.run {
                when (notice.type) {
                    1 -> status = FriendItem.STATUS_JOINED
                    2 -> {
                        mPendingInviteSeatId = 0
                        status = FriendItem.STATUS_REFUSED
                    }
                }
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Tick events from the adapter's countdown recorder: when all countdowns stop, the pending
     * seat is released, and a stopped item's uid sets that friend back to invitable. The list is
     * redrawn on every tick.
     */
    @BusEvent
    fun onRecordTick(eventArgs: InvitedFriendsAdapter.CountDownRecorder.TeamPk_onRecordTick_EventArgs) {
        if (eventArgs.isAllStop) {
            mPendingInviteSeatId = 0
        }

        if (eventArgs.stopItemUid != 0L) {
            findFriendItemByUid(eventArgs.stopItemUid)?.status = FriendItem.STATUS_CAN_INVITE
        }
        mAdapter?.notifyDataSetChanged()
    }

    @BusEvent
    fun onInviteFriendRsp(eventArgs: TeamPK_OnInviteFriendRsp_EventArgs) {
        // Only the mode 1 list reacts to invite responses. Modes 2 and 3 update statuses only
        // through their notify events.
        if (mMode != 1) {
            return
        }

        // A result of 0 with type 1 and a non-zero target uid marks that friend as being invited.
        if (eventArgs.result == 0 && eventArgs.type == 1 && eventArgs.toUid != 0L) {
            findFriendItemByUid(eventArgs.toUid)?.run {
                status = FriendItem.STATUS_BE_INVITING
                mAdapter?.notifyDataSetChanged()

            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clear()
    }

    /**
     * Resets paging to 0 and forgets the last key, so a recreated view starts afresh. It disposes
     * the page request and clears the search subscription but keeps mFriendList as it is.
     */
    private fun clear() {
        mPendingInviteSeatId = 0
        mCurPage = 0
        mLastSearchKey = ""

        mPageRequestDisposable?.dispose()
        mCd.clear()
    }

    override fun onEventBind() {
        super.onEventBind()
        // The generated binder is created once per fragment and reused, so binding again after an
        // unbind uses the same instance.
        if (mEventBinder == null) {
            mEventBinder = `InvitedFriendsFragment$$EventBinder`()
        }
        mEventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        mEventBinder?.unBindEvent()
    }


}
