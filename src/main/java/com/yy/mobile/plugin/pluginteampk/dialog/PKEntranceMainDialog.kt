/*
 * Shows the team PK entrance panel with three entries and keeps their start titles and times up to
 * date. onCreateDialog sizes the window by orientation and turns Back into closing the whole
 * plugin. onViewCreated asks the core for entrance status and wires the clicks. The status events
 * that arrive through the binder set up in onEventBind are written into the views by
 * onEntranceStatusRec. Cancel, the back arrow, the empty area and Back all end in
 * PluginUtils.closeTeamPkPlugin.
 */
package com.yy.mobile.plugin.pluginteampk.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.mobile.memoryrecycle.views.YYImageView
import com.yy.mobile.memoryrecycle.views.YYLinearLayout
import com.yy.mobile.memoryrecycle.views.YYTextView
import com.yy.mobile.plugin.pluginteampk.R
import com.yy.mobile.plugin.pluginteampk.TeamPkHiido
import com.yy.mobile.plugin.pluginteampk.component.manager.WebPopComponentManager
import com.yy.mobile.plugin.pluginteampk.core.ITeamPKCore
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnEntranceStatus_EventArgs
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnWebPopShow_EventArgs
import com.yy.mobile.plugin.pluginteampk.event.parseStartInfo
import com.yy.mobile.plugin.pluginteampk.utils.PluginUtils
import com.yy.mobile.plugin.pluginteampk.utils.ViewUtils
import com.yy.mobile.RxBus
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent
import com.yymobile.core.CoreFactory
import com.yymobile.core.ICoreManagerBase
import com.yymobile.event.common.WebOpenCommonWebComponentApi

import io.reactivex.disposables.CompositeDisposable

import org.jetbrains.anko.bundleOf

/**
 * des:PK入口
 */
class PKEntranceMainDialog : BasePopupComponent() {

    private val TAG = "PkEntranceNewDialog"
    /**
     * Holds the throttled click subscriptions for the three entries. onDestroyView clears it
     * rather than disposing it, so the composite can take new subscriptions if the view is created
     * again.
     */
    private val mCd = CompositeDisposable()

    /**
     * Created on the first onEventBind and reused afterwards, so repeated binds reach the same
     * binder and its one-time guard.
     */
    private var mEventBinder: `PKEntranceMainDialog$$EventBinder`? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.window?.apply {
            this.setBackgroundDrawableResource(R.color.transparent)
            this.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            // In landscape the panel sits at the bottom right, full height and 415dp wide.
            // Multiplying by the density turns dp into pixels, e.g. 415 × 2.0 = 830 px on a
            // density-2 screen. The density comes from the system display metrics, not from this
            // context.
            if (this@PKEntranceMainDialog.context!!.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.setGravity(Gravity.RIGHT or Gravity.BOTTOM)
                this.setLayout(
                    (415f * Resources.getSystem().displayMetrics.density).toInt(),
                    WindowManager.LayoutParams.MATCH_PARENT
                )
            } else {
                // In portrait the panel is a full-width bottom sheet sized to its content.
                this.setGravity(Gravity.BOTTOM)
                this.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
            }
            // Clearing the dim flag leaves the screen behind the panel undimmed.
            this.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        // Back returns true, which consumes it, so the default cancel does not run and the whole
        // plugin is closed instead. Other keys return false and pass through.
        dialog.setOnKeyListener { _, keyCode, _ ->
            var result = false
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                result = true
                PluginUtils.closeTeamPkPlugin()
            }
            return@setOnKeyListener result
        }
        return dialog
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancelling, including a touch outside the panel, also closes the plugin, not just this
        // dialog.
        PluginUtils.closeTeamPkPlugin()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_pk_entrance_new, container, false)
    }


    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //拉取三种战队PK的开播时间
        ICoreManagerBase.getCore(ITeamPKCore::class.java).reqEntranceStatusInfo()

        getView()!!.findViewById<YYTextView>(R.id.record_text).setOnClickListener {
            val url = "https://web.liveplatform.example/team_battle/list.html#/mypk"
            // The record page is opened by posting an event on RxBus rather than by navigating
            // directly.
            RxBus.getDefault().post(WebOpenCommonWebComponentApi(url, 415, 415, "000000", 1.0f))
        }

        getView()!!.findViewById<ImageView>(R.id.iv_help).setOnClickListener {
            // The help popup is posted with an empty bundle because it needs no arguments.
            val bundle = bundleOf()
            RxBus.getDefault().post(
                TeamPK_OnWebPopShow_EventArgs(
                    WebPopComponentManager.COMPONENT_TYPE.HELP,
                    bundle
                )
            )
        }

        getView()!!.findViewById<YYImageView>(R.id.iv_pk_rank_back).setOnClickListener {
            // Dismissing with state loss allowed still works after the state has been saved. The
            // plugin is then closed as well.
            dismissAllowingStateLoss()
            PluginUtils.closeTeamPkPlugin()
        }

        getView()!!.findViewById<YYLinearLayout>(R.id.nav_empty_space).setOnClickListener {
            dismissAllowingStateLoss()
            PluginUtils.closeTeamPkPlugin()
        }

        // ViewUtils.clicks throttles taps by the given interval: 1000 here and 3000 for the other
        // two entries. The empty error consumer stops an upstream error from going to RxJava's
        // global error handler.
        mCd.add(
            ViewUtils.clicks(getView()!!.findViewById<YYLinearLayout>(R.id.entry_1), 1000)
                .subscribe({
                    TeamPkHiido.post("0001")
                    CoreFactory.getCore(ITeamPKCore::class.java).queryPKJoinTeam()
                }, {})
        )

        mCd.add(
            ViewUtils.clicks(getView()!!.findViewById<YYLinearLayout>(R.id.entry_2), 3000)
                .subscribe({
                    TeamPkHiido.post("0002")
                    CoreFactory.getCore(ITeamPKCore::class.java).teamPkFriendModJoinTeamReq()
                }, {})
        )

        mCd.add(
            /**
             * 练习赛
             */
            ViewUtils.clicks(getView()!!.findViewById<YYLinearLayout>(R.id.entry_3), 3000)
                .subscribe({
                    CoreFactory.getCore(ITeamPKCore::class.java).teamPkPracticeModJoinTeamReq()
                    TeamPkHiido.practiseModEntranceBtnClick()
                }, {})
        )

    }

    @BusEvent
    fun onEntranceStatusRec(event: TeamPK_OnEntranceStatus_EventArgs) {
        // parseStartInfo gives a title and a time for entry "1". Each half is written only when it
        // is non-null, so a missing value leaves the text already in the layout.
        var startInfo = event.parseStartInfo("1")
        startInfo.first?.let {
            getView()!!.findViewById<TextView>(R.id.start_title_1)?.text = it
        }
        startInfo.second?.let {
            getView()!!.findViewById<TextView>(R.id.start_time_1)?.text = it
        }

        // Entries "2" and "3" follow the same pattern, reusing startInfo for each.
        startInfo = event.parseStartInfo("2")
        startInfo.first?.let {
            getView()!!.findViewById<TextView>(R.id.start_title_2)?.text = it
        }
        startInfo.second?.let {
            getView()!!.findViewById<TextView>(R.id.start_time_2)?.text = it
        }

        startInfo = event.parseStartInfo("3")
        startInfo.first?.let {
            getView()!!.findViewById<TextView>(R.id.start_title_3)?.text = it
        }
        startInfo.second?.let {
            getView()!!.findViewById<TextView>(R.id.start_time_3)?.text = it
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The entry clicks go with the view they were taken from.
        mCd.clear()
    }

    override fun onEventBind() {
        super.onEventBind()
        if (mEventBinder == null) {
            mEventBinder = `PKEntranceMainDialog$$EventBinder`()
        }
        // bindEvent runs on every onEventBind, but the binder's guard ignores every call after the
        // first.
        mEventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // If onEventBind never ran, the binder is still null and nothing is unbound.
        mEventBinder?.unBindEvent()
    }
}
