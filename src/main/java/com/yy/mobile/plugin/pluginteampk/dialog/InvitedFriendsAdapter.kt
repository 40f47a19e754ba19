/*
 * Binds a list of friend rows for team invitations in a RecyclerView and runs a countdown per
 * invited user. Each row shows an avatar, nickname, rank icon, neighbor-team role icon and one
 * status button. onBindViewHolder first picks the button from FriendItem.status, then lets the
 * joined, refused and inviting flags and the abstract isInTeam override it, and last lets a
 * running countdown in CountDownRecorder override everything. CountDownRecorder is a single shared
 * object holding a uid-to-Recorder map and one one-second main-thread interval. start adds a
 * 15-second record and launches the interval if it is idle, stop drops one record, and clear stops
 * the interval and drops all records.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.yy.mobile.plugin.pluginteampk.R
import com.yy.mobile.plugin.pluginteampk.utils.RankLevelUtils
import com.yy.mobile.ui.utils.clicks
import com.yy.mobile.util.log.MLog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * Subclasses supply isInTeam. When clickItemBlock is given, it receives the uid of the row whose
 * invite button was tapped.
 */
abstract class InvitedFriendsAdapter(
    val dataList: List<FriendItem>,
    private val clickItemBlock: ((Long) -> Unit)? = null
) : RecyclerView.Adapter<InvitedFriendsAdapter.ViewHolder>() {
    private val TAG = "InvitedFriendsAdapter"

    /**
     * Each view is looked up once per holder, and findViewById returns null when the inflated
     * layout lacks the id, so every use of these fields goes through ?.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var avatar: ImageView?
        var nickname: TextView?
        var level: ImageView?
        var inviteBtn: View? = null
        var joinedBtn: TextView? = null
        var invitingBtn: TextView? = null
        var neighborTeamRole: ImageView? = null

        init {
            avatar = itemView.findViewById(R.id.avatar)
            nickname = itemView.findViewById(R.id.nickname)
            level = itemView.findViewById(R.id.level)
            inviteBtn = itemView.findViewById(R.id.invited_btn)
            joinedBtn = itemView.findViewById(R.id.joined_btn)
            invitingBtn = itemView.findViewById(R.id.inviting_btn)
            neighborTeamRole = itemView.findViewById(R.id.iv_neighbor_team_role)
        }

        /**
         * The joined, forming, battling and refused states all reuse joinedBtn with different
         * text. The other buttons are set INVISIBLE rather than GONE, so the row keeps its layout
         * space.
         */
        fun joinedBtnVisible() {
            joinedBtn?.apply {
                text = "已组队"
                isVisible = true
            }
            invitingBtn?.isInvisible = true
            inviteBtn?.isInvisible = true
        }

        fun joiningBtnVisible(){
            joinedBtn?.apply {
                text = "组队中"
                isVisible = true
            }
            invitingBtn?.isInvisible = true
            inviteBtn?.isInvisible = true
        }

        fun pkingBtnVisible(){
            joinedBtn?.apply {
                text = "团战中"
                isVisible = true
            }
            invitingBtn?.isInvisible = true
            inviteBtn?.isInvisible = true
        }

        fun inviteBtnVisible() {
            inviteBtn?.isVisible = true
            invitingBtn?.isInvisible = true
            joinedBtn?.isInvisible = true
        }

        fun invitingBtnVisible() {
            invitingBtn?.isVisible = true
            joinedBtn?.isInvisible = true
            inviteBtn?.isInvisible = true
        }

        fun refusedBtnVisible() {
            joinedBtn?.apply {
                text = "已拒绝"
                isVisible = true
            }
            invitingBtn?.isInvisible = true
            inviteBtn?.isInvisible = true
        }
    }

    /**
     * Returning true for a uid forces the joined button and ends that uid's countdown, whatever
     * its status.
     */
    abstract fun isInTeam(uid: Long): Boolean

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_firend_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val friendItem = dataList[position]

        holder.avatar?.let {
            Glide.with(holder.itemView.context).load(friendItem.logoUrl).into(it)
        }

        holder.nickname?.text = friendItem.nick

        holder.level?.setImageResource(RankLevelUtils.getRankLevelResId(friendItem.level))
        setNeighborTeamRole(holder, friendItem)
        // STATUS_REFUSED and STATUS_JOINED match no branch here. The checks below handle them, and
        // because those checks run later they win over this pass.
        when(friendItem.status){
            FriendItem.STATUS_FORMING -> {
                holder.joiningBtnVisible()
            }
            FriendItem.STATUS_PKING -> {
                holder.pkingBtnVisible()
            }
            FriendItem.STATUS_CAN_INVITE -> {
                holder.inviteBtnVisible()
            }
            FriendItem.STATUS_BE_INVITING -> {
                holder.invitingBtnVisible()
            }
        }
        if (friendItem.isJoined || isInTeam(friendItem.uid)) {
            // 已组队
            holder.joinedBtnVisible()
            CountDownRecorder.stop(friendItem.uid)
        } else if (friendItem.isRefused) {
            // 拒绝
            holder.refusedBtnVisible()
            CountDownRecorder.stop(friendItem.uid)
        } else if (friendItem.isInviting) {
            // 邀请中
            holder.invitingBtnVisible()
            // On the first bind of an inviting row there is no record yet, so the row shows 15s,
            // the same value start() stores. Later binds show the live count because start keeps
            // an existing record.
            val remainSecond = CountDownRecorder.recordCount(friendItem.uid) ?: 15L
            holder.invitingBtn?.text = "邀请中 ${remainSecond}s"
            CountDownRecorder.start(friendItem.uid)
        } else if (friendItem.canInvite) {
            // 未邀请
            holder.inviteBtnVisible()
        }

        // The lambda captures this bind's friendItem, so a tap reports that item's uid.
        holder.inviteBtn?.clicks(avoidFastOperate = true)?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
            clickItemBlock?.invoke(friendItem.uid)
        }, {
            MLog.error(TAG, "inviteBtn clicks error", it)
        })

        // A live countdown overrides every earlier choice. For example, status CAN_INVITE with a
        // record at 7 shows the inviting button reading 7s. Joined and refused rows have already
        // removed their record and fall to the else branch. A record that has reached 0 is removed
        // here, so the next bind shows the status-based button.
        if ((CountDownRecorder.recordCount(friendItem.uid) ?: 0L) > 0) {
            // 邀请中
            holder.invitingBtnVisible()
            holder.invitingBtn?.text = "邀请中 ${CountDownRecorder.recordCount(friendItem.uid)}s"
        } else {
            CountDownRecorder.stop(friendItem.uid)
        }

        MLog.debug(TAG, "create by friendItem:$friendItem")
    }

    /**
     * 设置邻居队伍身份图标
     */
    private fun setNeighborTeamRole(holder: ViewHolder, friendItem: FriendItem) {
        // Holders are recycled, so the GONE branch is needed to hide an icon left over from a
        // previous row. Any value other than 1 or 2 takes that branch.
        when (friendItem.neighborIdentity) {
            1 -> { // 邻居队伍队长
                holder.neighborTeamRole?.apply {
                    setImageResource(R.drawable.ic_team_header)
                    visibility = View.VISIBLE
                }
            }
            2 -> { // 邻居队伍队员
                holder.neighborTeamRole?.apply {
                    setImageResource(R.drawable.ic_team_member)
                    visibility = View.VISIBLE
                }
            }
            else -> { // 非邻居队伍或无身份
                holder.neighborTeamRole?.apply {
                    visibility = View.GONE
                }
            }
        }
    }

    /**
     * status is the only mutable field, and the flag properties below read it on every access, so
     * changing status changes them.
     */
    data class FriendItem(
        val uid: Long,
        val nick: String,
        val logoUrl: String,
        val level: Int,
        var status: Int,
        val neighborIdentity: Int, // 邻居队伍身份：0-无关系，1-邻居队伍队长，2-邻居队伍队员
    ){

        val isJoined: Boolean get() = status == STATUS_JOINED
        val isRefused: Boolean get() = status == STATUS_REFUSED
        val isInviting: Boolean get() = status == STATUS_BE_INVITING
        val canInvite: Boolean get() = status == STATUS_CAN_INVITE

        fun isValid() = uid != 0L && nick.isNotEmpty() && logoUrl.isNotEmpty()

        /**
         * Adds the derived flags to the log text and leaves out neighborIdentity.
         */
        override fun toString(): String {
            return "FriendItem(uid=$uid, nick='$nick', logoUrl='$logoUrl', level=$level, " +
                "status=$status, isJoined=$isJoined, isRefused=$isRefused, " +
                "isInviting=$isInviting, canInvite=$canInvite)"
        }

        companion object{
            /**
             * The values do not follow declaration order: CAN_INVITE is 3, REFUSED 4, JOINED 5 and
             * BE_INVITING 6.
             */
            const val STATUS_FORMING = 1 // 组队中
            const val STATUS_PKING = 2 // 团战中
            const val STATUS_CAN_INVITE = 3 // 未邀请
            const val STATUS_BE_INVITING = 6 // 被邀请
            const val STATUS_REFUSED = 4 // 已拒绝
            const val STATUS_JOINED = 5// 已组队
        }
    }

    object CountDownRecorder {
        private const val TAG = "CountDownRecorder"
        
        /**
         * The map is keyed by uid, so a friend has at most one countdown at a time.
         */
        internal val recordMap = mutableMapOf<Long, Recorder>()
        private val tickDisposable = CompositeDisposable()
        private var isTickStart = false

        fun start(uid: Long) {
            MLog.debug(TAG, "start uid:$uid")
            // putIfAbsent keeps a running countdown, so rebinding an inviting row does not reset
            // it to 15.
            recordMap.putIfAbsent(uid, Recorder(uid, 15L))
            startTick()
        }

        /**
         * 开始计时
         */
        private fun startTick() {
            // Only one interval runs at a time. The flag is reset only by stopTick, which the tick
            // consumer calls once every countdown has ended, and clear() calls.
            if (recordMap.isEmpty() || isTickStart) {
                return
            }
            isTickStart = true
            // The interval ticks every 1000 ms on the main thread, the same thread that runs bind
            // calls.
            tickDisposable.add(Observable.interval(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(CountDownTickConsumer, CountDownTickErrorConsumer))
        }

        /**
         * 停止计时
         */
        internal fun stopTick() {
            MLog.debug(TAG, "stopTick")
            isTickStart = false
            // clear() rather than dispose() leaves the CompositeDisposable usable, so a later
            // startTick can add a new interval.
            tickDisposable.clear()
        }

        /**
         * Null means no countdown is recorded for the uid. The bind code treats null as 15 for
         * inviting rows and as 0 in its final check.
         */
        fun recordCount(uid: Long): Long? = recordMap[uid]?.count

        /**
         * Removes only this uid's record, and the interval keeps running until stopTick is called.
         */
        fun stop(uid: Long) {
            MLog.debug(TAG, "stop uid:$uid")
            recordMap.remove(uid)
        }

        fun clear() {
            MLog.debug(TAG, "clear")
            stopTick()
            recordMap.clear()
        }

        data class Recorder(
            val uid: Long,
            var count: Long,
        ) {
            /**
             * Counts down by one and clamps at 0. A count of 1 becomes 0 and isEnd turns true, and
             * a further tick leaves it at 0.
             */
            fun tick() {
                count--
                count = max(0, count)
                MLog.debug(TAG, "tick uid:$uid, count:$count")
            }

            fun isEnd(): Boolean = count == 0L
        }

        class TeamPk_onRecordTick_EventArgs(val isAllStop: Boolean, val stopItemUid: Long)
    }
}
