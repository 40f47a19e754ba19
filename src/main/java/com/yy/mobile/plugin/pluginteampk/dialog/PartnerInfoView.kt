/*
 * Fills a partner card from a PkResultTeamInfoNotify.Anchor: nickname, avatar with a border color
 * chosen by user and team, rank badge, neighbor team line and an action button. setData fans out
 * to the four setters. setNeighbor also stores the button mode in showButton, which the click
 * listener set up in onFinishInflate reads to pick the analytics event. Every setter needs the
 * child views that onFinishInflate inflates.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.memoryrecycle.views.YYRelativeLayout
import com.yy.mobile.memoryrecycle.views.YYTextView
import com.yy.mobile.plugin.pluginteampk.R
import com.yy.mobile.plugin.pluginteampk.TeamPkHiido
import com.yy.mobile.plugin.pluginteampk.component.manager.DialogManger.DIALOG_ACTION
import com.yy.mobile.plugin.pluginteampk.core.model.PkResultTeamInfoNotify
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnDialogShow_EventArgs
import com.yy.mobile.plugin.pluginteampk.utils.RankLevelUtils
import com.yy.mobile.plugin.pluginteampk.widget.CircleCompatImageView
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.mobilelive.IMobileLiveCore

import org.jetbrains.anko.bundleOf

class PartnerInfoView : YYRelativeLayout {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Button mode last shown by setNeighbor, written only when the mode is not 0 (mode 0 hides the
     * button). Because it starts at 0, a click before any mode is set picks no analytics event.
     */
    private var showButton: Int? = 0

    override fun onFinishInflate() {
        super.onFinishInflate()
        inflate(context, R.layout.view_pk_practise_partner, this)
        findViewById<YYTextView>(R.id.partner_invite).setOnClickListener {
            // Every click posts the invite dialog event with an empty bundle. Only modes 1, 2 and
            // 3 also report an analytics event, and any other value reports none.
            RxBus.getDefault().post(TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.PRACTICE_RESULT_INVITE_SHOW, bundleOf()))
            when(showButton){
                1 -> {
                    TeamPkHiido.practiseModInviteNeighbor()
                }
                2 ->{
                    TeamPkHiido.practiseModCreateNeighbor()
                }
                3 ->{
                    TeamPkHiido.practiseModApplyNeighbor()
                }
            }
        }
    }

    fun setData(anchor: PkResultTeamInfoNotify.Anchor?, hasNeighbor: Boolean) {
        setName(anchor?.nick)
        setAvator(anchor?.uid, anchor?.logoUrl, anchor?.team)
        setRank(anchor?.level)
        setNeighbor(anchor?.uid, anchor?.showButton, anchor?.neighborName)
    }

    fun setAvator(uid: Long?, logoUrl: String?, team: Int?) {
        logoUrl?.apply {
            Glide.with(context).load(this).apply(RequestOptions().error(R.drawable.default_portrait_140_140))
                .into(findViewById<CircleCompatImageView>(R.id.partner_avator))
        }

        // The logged-in user's own card always gets the first border color, whatever the team.
        // Otherwise team 0 and team 1 get their own colors, and any other or null team keeps the
        // current border.
        if (uid == LoginUtil.getUid()) {
            findViewById<CircleCompatImageView>(R.id.partner_avator).setBorderColor(Color.parseColor("#FFDD00"))
        } else if(team!=null){
            when(team){
                0 -> findViewById<CircleCompatImageView>(R.id.partner_avator).setBorderColor(Color.parseColor("#35FFDC"))
                1 -> findViewById<CircleCompatImageView>(R.id.partner_avator).setBorderColor(Color.parseColor("#FF5469"))
            }
        }
    }

    fun setName(name: String?) {
        findViewById<YYTextView>(R.id.partner_name).setText(name)
    }

    fun setRank(level: Int?) {
        // A null level leaves the badge image unchanged.
        level?.apply {
            findViewById<ImageView>(R.id.partner_rank).setImageResource(RankLevelUtils.getRankLevelResId(this))
        }
    }

    fun setNeighbor(uid: Long?, showButton: Int?, neighborName: String?) {
        // A null or empty name shows the fixed fallback label.
        if (TextUtils.isEmpty(neighborName)) {
            findViewById<YYTextView>(R.id.partner_neighbor).setText("未加入友邻")
            findViewById<YYTextView>(R.id.partner_neighbor).setTextColor(Color.WHITE)
        } else {
            // Names longer than 3 characters are cut and given an ellipsis, so "ABCDE" becomes
            // "ABC…", and then the fixed suffix is appended.
            val subName = if (neighborName!!.length > 3) {
                neighborName.substring(0, 3) + "\u2026"
            } else {
                neighborName
            }
            findViewById<YYTextView>(R.id.partner_neighbor).setTextColor(Color.WHITE)
            val sp = SpannableStringBuilder()
            sp.append(subName)
                .append("的队伍")
            // Only the name part is colored, for example 4 characters for "ABC…"; the suffix keeps
            // the white set above.
            sp.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF65D1")),
                0,
                subName.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<YYTextView>(R.id.partner_neighbor).setText(sp)
        }

        // The button is shown only when the logged-in user passes isLoginUserMobileLive(true);
        // otherwise it is hidden whatever the mode.
        if (ICoreManagerBase.getCore(IMobileLiveCore::class.java).isLoginUserMobileLive(true)) {
            if (showButton == 0) {
                findViewById<YYTextView>(R.id.partner_invite).visibility = View.GONE
            } else {
                this.showButton = showButton
                findViewById<YYTextView>(R.id.partner_invite).visibility = View.VISIBLE
                // Modes 1 and 3 share a background and differ only in label. Any other non-zero
                // mode, including null, shows the button with the text and background it already
                // had.
                when (showButton) {
                    1 -> {
                        findViewById<YYTextView>(R.id.partner_invite).text = "邀请加入"
                        findViewById<YYTextView>(R.id.partner_invite).setBackgroundResource(R.drawable.team_pk_practise_invite)
                    }
                    2 -> {
                        findViewById<YYTextView>(R.id.partner_invite).text = "创建友邻"
                        findViewById<YYTextView>(R.id.partner_invite).setBackgroundResource(R.drawable.team_pk_practise_neighbor)
                    }
                    3 -> {
                        findViewById<YYTextView>(R.id.partner_invite).text = "申请加入"
                        findViewById<YYTextView>(R.id.partner_invite).setBackgroundResource(R.drawable.team_pk_practise_invite)
                    }
                }
            }
        } else {
            findViewById<YYTextView>(R.id.partner_invite).visibility = View.GONE
        }
    }
}
