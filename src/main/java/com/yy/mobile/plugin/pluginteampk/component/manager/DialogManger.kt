/*
 * Keeps one handle per team-PK dialog or drawer hosted by a FragmentActivity, and opens or closes
 * them when TeamPK_OnDialogShow_EventArgs bus events arrive, whose type field holds one of the
 * DIALOG_ACTION codes. showDialog is the single entry point: it checks that the activity is still
 * valid, then routes each code to a private show or hide helper, to a confirm or notice dialog
 * shown through a DialogLinkManager, or to the bulk removeDialog. Most drawer helpers create their
 * popup only while their field is null, and their hide helpers reset the field to null, so the
 * fields also act as open flags. Events reach showDialog only between onEventBind and
 * onEventUnBind, and clear tears down every dialog, including the countdown dialog.
 */
package com.yy.mobile.plugin.pluginteampk.component.manager

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.plugin.homepage.ui.utils.dialog.OkCancelDialog
import com.yy.mobile.plugin.homepage.ui.utils.dialog.OkCancelDialogListener
import com.yy.mobile.plugin.homepage.ui.utils.dialog.OkDialogListener
import com.yy.mobile.plugin.pluginteampk.ChannelPkDisPatcher
import com.yy.mobile.plugin.pluginteampk.TeamPkHiido
import com.yy.mobile.plugin.pluginteampk.core.ITeamPKCore
import com.yy.mobile.plugin.pluginteampk.dialog.BasePkDialog
import com.yy.mobile.plugin.pluginteampk.dialog.BeInvitedDialog
import com.yy.mobile.plugin.pluginteampk.dialog.InvitedFriendDialog
import com.yy.mobile.plugin.pluginteampk.dialog.PKEntranceMainDialog
import com.yy.mobile.plugin.pluginteampk.dialog.PKFriendEntranceDialog
import com.yy.mobile.plugin.pluginteampk.dialog.PKFriendMatchDialog
import com.yy.mobile.plugin.pluginteampk.dialog.PKNormalEntranceDialog
import com.yy.mobile.plugin.pluginteampk.dialog.PKPracticeEntranceDialog
import com.yy.mobile.plugin.pluginteampk.dialog.PKPractiseMatchDialog
import com.yy.mobile.plugin.pluginteampk.dialog.PKPractiseResultDialog
import com.yy.mobile.plugin.pluginteampk.dialog.StartFinallyGameDialog
import com.yy.mobile.plugin.pluginteampk.dialog.StartGameDialog
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnDialogShow_EventArgs
import com.yy.mobile.plugin.pluginteampk.utils.PluginUtils
import com.yy.mobile.plugin.pluginteampk.utils.ViewUtils
import com.yy.mobile.plugin.pluginteampk.utils.isNotNullAndValid
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent
import com.yy.mobile.ui.dialog.DialogLinkManager
import com.yy.mobile.util.SafeDispatchHandler
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import tv.athena.util.toast.ToastUtil

/**
 * The activity hosts every popup through its supportFragmentManager, and the handler is passed on
 * to each countdown dialog before that dialog is shown.
 */
class DialogManger(context: FragmentActivity, handler: SafeDispatchHandler) :
    BaseDialogManager() {

    /**
     * Action codes compared against the event's type field in showDialog; each code here has its
     * own branch there, and any other value matches no branch and is ignored.
     */
    class DIALOG_ACTION {
        companion object {
            /**
             * CLOSEALL reaches removeDialog with its default argument false, so a running
             * StartGameDialog or StartFinallyGameDialog survives it while every drawer is closed.
             */
            const val CLOSEALL = 0x42
            const val STARTGAME = 1
            const val INVITEDFRIEND = 3;
            const val BEINVITED = 4;
            const val LEVECOMFIRE = 5;
            const val LEVEANDMIXISCOMFIRE = 6;
            const val SIGNUPCOMFIRE = 7;
            const val PKENTRANCE_SHOW = 8;
            const val PKENTRANCE_HIDE = 9;
            const val FRIENDMOD_LEVEANDMIXISCOMFIRE = 10
            const val COMMON = 11
            const val PKFRIEND_SHOW = 12
            const val PKFRIEND_HIDE = 13
            const val PKNORMAL_SHOW = 14
            const val PKNORMAL_HIDE = 15
            const val BEINVITED_HIDE = 16
            const val QUIT_DENIED_NOTICE = 17 //禁止退出比赛
            const val QUIT_WARNING = 18
            const val START_FINALLY_GAME = 19 //最终开始游戏对话框
            const val PK_PRACTICE_SHOW = 20
            const val PK_PRACTICE_HIDE = 21
            const val PRACTISE_RESULT_SHOW = 22 // 练习模式结果
            const val PRACTISE_RESULT_HIDE = 23
            const val PRACTISE_MATCH_SHOW = 24 // 练习模式的匹配对话框
            const val PRACTISE_MATCH_HIDE = 25
            const val FRIEND_MATCH_SHOW = 26 // 好友模式的匹配对话框
            const val FRIEND_MATCH_HIDE = 27
            const val PRACTICE_MOD_BE_INVITED = 28 //练习模式被邀请
            const val PRACTICE_MOD_BEINVITED_HIDE = 29
            const val PRACTICE_RESULT_INVITE_SHOW = 30 // 练习模式结果邀请
            const val PRACTICE_RESULT_INVITE_HIDE = 31
        }
    }

    private val TAG = "[151-团战PK-DialogManger]"

    /**
     * Checked with isNotNullAndValid at the start of every event; when the check fails, the event
     * is dropped before any dialog is touched.
     */
    private var mContext: FragmentActivity = context//Activity
    private var mHandler: SafeDispatchHandler = handler

    /**
     * Holds at most one countdown dialog at a time, because each countdown show helper hides the
     * current one before replacing it.
     */
    private var mDialog: BasePkDialog? = null // 经典模式 开始游戏 倒计时对话框
    private var mEntranceDialog: PopupComponent? = null // 团战pk入口抽屉
    private var mPKFriendDialog: PopupComponent? = null // 好友pk模式 选人抽屉
    private var mPKNormalDialog: PopupComponent? = null // 普通(经典+混合)pk模式 选人抽屉
    private var mPKPracticeDialog: PopupComponent? = null // 练习模式 选人抽屉
    private var mInvitedDialog: PopupComponent? = null // 好友pk模式 邀请抽屉
    private var mBeInvitedDialog: PopupComponent? = null // 好友pk模式 被邀请抽屉
    private var mPracticeModBeInvitedDialog: PopupComponent? = null // 练习模式被邀请弹窗
    private var mPKPractiseResultDialog: PopupComponent? = null // 团战练习模式结果抽屉
    private var mPKPractiseResultInviteDialog: PopupComponent? = null  //团战练习模式结果页邀请抽屉
    private var mPKPractiseMatchDialog: PopupComponent? = null //团战练习模式匹配抽屉
    private var mPKFriendMatchDialog: PopupComponent? = null //团战好友模式匹配抽屉
    /**
     * Built from the activity at construction and used for every confirm and plain-notice dialog;
     * the hide paths close those dialogs through its dismissDialog.
     */
    private val mDialogMgr = DialogLinkManager(mContext)
    /**
     * Created on the first onEventBind and reused on every later bind, so repeated bind and unbind
     * cycles do not create new binders.
     */
    private var mEventBinder: EventBinder<DialogManger>? = null

    /**
     * Hides any current countdown dialog before replacing the field, so repeated STARTGAME events
     * leave only the newest dialog visible. The handler is assigned before show so that it is
     * already set when the dialog starts running.
     */
    private fun showStartGameDialog(data: Bundle?) {
        mDialog?.hideDialog()
        mDialog = StartGameDialog(mContext, data)
        //回调
        mDialog?.mHandler = mHandler
        mDialog?.show()
    }

    /**
     * Uses the same replace-then-show steps as showStartGameDialog and shares mDialog with it, so
     * a final-game dialog replaces a pending start-game dialog and the other way round.
     */
    private fun showStartFinallyGameDialog(data: Bundle?) {
        mDialog?.hideDialog()
        mDialog = StartFinallyGameDialog(mContext, data)
        mDialog?.mHandler = mHandler
        mDialog?.show()
    }

    /**
     * Creates the entrance drawer only when none is tracked, so a repeated show event does
     * nothing. If showPopupComponent throws, or its result cannot be cast to PopupComponent, the
     * error is logged and the field stays null, so the next show event tries again.
     */
    private fun showPKEntranceNewDialog(data: Bundle?) {
        if (mEntranceDialog == null) {
            try {
                mEntranceDialog = ViewUtils.showPopupComponent(mContext, mContext.supportFragmentManager,
                    data,
                    PKEntranceMainDialog::class.java,
                    "PKEntranceMainDialog"
                ) as PopupComponent
            } catch (e: Exception) {
                MLog.error(TAG, "showPKEntranceNewDialog error: $e")
            }
        }
    }

    /**
     * Uses dismissAllowingStateLoss so the dismiss can run after the activity has saved its state.
     * The field is reset even when the dismiss throws, so a later show always builds a fresh
     * drawer.
     */
    private fun hidePKEntranceNewDialog() {
        try {
            mEntranceDialog?.dismissAllowingStateLoss()
        } catch (e: Exception) {
            MLog.error(TAG, "hidePKEntranceNewDialog error: $e")
        }
        mEntranceDialog = null
    }

    /**
     * Follows the same create-once rule as the entrance drawer, under its own fragment tag.
     */
    private fun showPKFriendDialog(data: Bundle?) {
        if (mPKFriendDialog == null) {
            try {
                mPKFriendDialog = ViewUtils.showPopupComponent(mContext, mContext.supportFragmentManager,
                    data,
                    PKFriendEntranceDialog::class.java,
                    "PKFriendEntranceDialog"
                ) as PopupComponent
            } catch (e: Exception) {
                MLog.error(TAG, "showPKFriendDialog error: $e")
            }
        }
    }

    /**
     * Resets the field after dismissing, even on error, which lets PKFRIEND_SHOW open the drawer
     * again.
     */
    private fun hidePKFriendDialog() {
        try {
            mPKFriendDialog?.dismissAllowingStateLoss()
        } catch (e: Exception) {
            MLog.error(TAG, "hidePKFriendDialog error: $e")
        }
        mPKFriendDialog = null
    }

    /**
     * Logs the tracked handle before the null check, so duplicate show requests that get ignored
     * still appear in the log.
     */
    private fun showPKPracticeDialog(data: Bundle?) {
        MLog.info(TAG, "showPKPracticeDialog: $mPKPracticeDialog")
        if (mPKPracticeDialog == null) {
            try {
                mPKPracticeDialog = ViewUtils.showPopupComponent(mContext, mContext.supportFragmentManager,
                    data,
                    PKPracticeEntranceDialog::class.java,
                    "PKPracticeEntranceDialog"
                ) as PopupComponent
            } catch (e: Exception) {
                MLog.error(TAG, "showPKPracticeDialog error: $e")
            }
        }
    }

    private fun hidePKPracticeDialog() {
        MLog.info(TAG, "hidePKPracticeDialog: $mPKPracticeDialog")
        try {
            mPKPracticeDialog?.dismissAllowingStateLoss()
        } catch (e: Exception) {
            MLog.error(TAG, "hidePKPracticeDialog error: $e")
        }
        mPKPracticeDialog = null
    }

    /**
     * Follows the create-once pattern; PKNORMAL_HIDE, the LEVEANDMIXISCOMFIRE listener and
     * removeDialog all close this drawer.
     */
    private fun showPKNormalDialog(data: Bundle?) {
        if (mPKNormalDialog == null) {
            try {
                mPKNormalDialog = ViewUtils.showPopupComponent(mContext, mContext.supportFragmentManager,
                    data,
                    PKNormalEntranceDialog::class.java,
                    "PKNormalEntranceDialog"
                ) as PopupComponent
            } catch (e: Exception) {
                MLog.error(TAG, "showPKNormalDialog error: $e")
            }
        }
    }

    private fun hidePKNormalDialog() {
        try {
            mPKNormalDialog?.dismissAllowingStateLoss()
        } catch (e: Exception) {
            MLog.error(TAG, "hidePKNormalDialog error: $e")
        }
        mPKNormalDialog = null
    }

    /**
     * Unlike the other drawers, the invite drawer is always rebuilt: any tracked one is dismissed
     * first, then a new one is created. The TeamPkHiido.post call runs only after creation
     * succeeds. If the dismiss or the creation throws, the rest of the block is skipped and
     * mInvitedDialog keeps its earlier value.
     */
    private fun showInviteFriendDialog(data: Bundle?) {
        try {
            mInvitedDialog?.dismissAllowingStateLoss()
            mInvitedDialog = ViewUtils.showPopupComponent(mContext, mContext.supportFragmentManager,
                data,
                InvitedFriendDialog::class.java,
                "InvitedFriendDialog"
            ) as PopupComponent
            TeamPkHiido.post("0012")
        } catch (e: Exception) {
            MLog.error(TAG, "showInviteFriendDialog error: $e")
        }
    }

    /**
     * Opens only while no friend-mode invitation drawer is tracked; BEINVITED_HIDE and
     * removeDialog clear it.
     */
    private fun showBeInvitedDialog(data: Bundle?) {
        if (mBeInvitedDialog == null) {
            try {
                mBeInvitedDialog = ViewUtils.showPopupComponent(mContext, mContext.supportFragmentManager,
                    data,
                    BeInvitedDialog::class.java,
                    "BeInvitedDialog"
                ) as PopupComponent
            } catch (e: Exception) {
                MLog.error(TAG, "showBeInvitedDialog error: $e")
            }
        }
    }

    private fun hideBeInvitedDialog() {
        try {
            mBeInvitedDialog?.dismissAllowingStateLoss()
        } catch (e: Exception) {
            MLog.error(TAG, "hidePKNormalDialog error: $e")
        }
        mBeInvitedDialog = null
    }

    /**
     * Reuses the BeInvitedDialog class but under its own fragment tag and its own field, so the
     * practice-mode invitation is opened and closed independently of the friend-mode one.
     */
    private fun showPracticeModeBeInvitedDialog(data: Bundle?) {
        if (mPracticeModBeInvitedDialog == null) {
            try {
                mPracticeModBeInvitedDialog = ViewUtils.showPopupComponent(
                    mContext,
                    mContext.supportFragmentManager,
                    data,
                    BeInvitedDialog::class.java,
                    "PracticeModBeInvitedDialog"
                ) as PopupComponent
            } catch (e: Exception) {
                MLog.error(TAG, "showPracticeModeBeInvitedDialog error: $e")
            }
        }
    }

    private fun hidePracticeModBeInvitedDialog() {
        try {
            mPracticeModBeInvitedDialog?.dismissAllowingStateLoss()
        } catch (e: Exception) {
            MLog.error(TAG, "mPracticeModBeInvitedDialog error: $e")
        }
        mPracticeModBeInvitedDialog = null
    }

    /**
     * Tests isShowing instead of null. A tracked drawer that is no longer showing is replaced by a
     * new one, while a showing PKPractiseResultDialog is refreshed in place through updateData,
     * and the new bundle is not passed to it.
     */
    private fun showPKPractiseResultDialog(data: Bundle?) {
        if (mPKPractiseResultDialog?.isShowing != true) {
            try {
                mPKPractiseResultDialog = ViewUtils.showPopupComponent(mContext, mContext.supportFragmentManager,
                    data,
                    PKPractiseResultDialog::class.java,
                    "PKPractiseResultDialog"
                ) as PopupComponent
            } catch (e: Exception) {
                MLog.error(TAG, "showPKPractiseResultDialog error: $e")
            }
        } else if (mPKPractiseResultDialog is PKPractiseResultDialog) {
            (mPKPractiseResultDialog as PKPractiseResultDialog).updateData()
        }
    }

    /**
     * Clears the field so the next PRACTISE_RESULT_SHOW builds a new drawer instead of updating a
     * dismissed one.
     */
    private fun hidePKPractiseResultDialog() {
        try {
            mPKPractiseResultDialog?.dismissAllowingStateLoss()
        } catch (e: Exception) {
            MLog.error(TAG, "hidePKPractiseResultDialog error: $e")
        }
        mPKPractiseResultDialog = null
    }

    /**
     * Shows a fixed-text notice with one confirm button through mDialogMgr; the bundle is not read
     * and no handle is kept, so the matching hide only calls dismissDialog.
     */
    private fun showPKPractiseResultInviteDialog(data: Bundle?) {
        mDialogMgr.showContentOkDialog(
            "申请加入/邀请加入/创建友邻请移步PC客户端操作哦", "确认", true,
            true, PractiseResultInviteOkListener()
        )
    }

    private fun hidePKPractiseResultInviteDialog() {
        mDialogMgr.dismissDialog()
    }

    /**
     * Reads modContinueInviteInfo from ITeamPKCore on every call. A new drawer opens only when
     * none is tracked and status equals 1. A tracked PKPractiseMatchDialog is refreshed through
     * updateData whatever the status. For example, with status 0 and no drawer, nothing happens.
     */
    private fun showPKPractiseMatchDialog(data: Bundle?) {
        val requestData = ICoreManagerBase.getCore(ITeamPKCore::class.java).modContinueInviteInfo
        MLog.info(TAG, "showPKPractiseMatchDialog,status:${requestData.status}")
        if (mPKPractiseMatchDialog == null && requestData.status == 1) {
            try {
                mPKPractiseMatchDialog = ViewUtils.showPopupComponent(mContext, mContext.supportFragmentManager,
                    data,
                    PKPractiseMatchDialog::class.java,
                    "PKPractiseMatchDialog"
                ) as PopupComponent
            } catch (e: Exception) {
                MLog.error(TAG, "showPKPractiseMatchDialog error: $e")
            }
        } else if (mPKPractiseMatchDialog != null && mPKPractiseMatchDialog is PKPractiseMatchDialog) {
            (mPKPractiseMatchDialog as PKPractiseMatchDialog).updateData()
        }
    }

    /**
     * Resets the field, so after a hide the drawer can open again only if status is 1.
     */
    private fun hidePKPractiseMatchDialog() {
        try {
            mPKPractiseMatchDialog?.dismissAllowingStateLoss()
        } catch (e: Exception) {
            MLog.error(TAG, "hidePKPractiseMatchDialog error: $e")
        }
        mPKPractiseMatchDialog = null
    }

    /**
     * Applies the same rule as the practise match drawer to the same modContinueInviteInfo: it
     * builds the drawer only when none is tracked and status is 1, and otherwise refreshes a
     * tracked one.
     */
    private fun showPKFriendMatchDialog(data: Bundle?) {
        val requestData = ICoreManagerBase.getCore(ITeamPKCore::class.java).modContinueInviteInfo
        MLog.info(TAG, "showPKFriendMatchDialog,status:${requestData.status}")
        if (mPKFriendMatchDialog == null && requestData.status == 1) {
            MLog.info(TAG, "showPKFriendMatchDialog init")
            try {
                mPKFriendMatchDialog = ViewUtils.showPopupComponent(mContext, mContext.supportFragmentManager,
                    data,
                    PKFriendMatchDialog::class.java,
                    "PKFriendMatchDialog"
                ) as PopupComponent
            } catch (e: Exception) {
                MLog.error(TAG, "showPKFriendMatchDialog error: $e")
            }
        } else if (mPKFriendMatchDialog != null && mPKFriendMatchDialog is PKFriendMatchDialog) {
            (mPKFriendMatchDialog as PKFriendMatchDialog).updateData()
        }
    }

    /**
     * Logs before dismissing, so hides requested after the drawer has already closed still show in
     * the log.
     */
    private fun hidePKFriendMatchDialog() {
        MLog.info(TAG, "hidePKFriendMatchDialog")
        try {
            mPKFriendMatchDialog?.dismissAllowingStateLoss()
        } catch (e: Exception) {
            MLog.error(TAG, "hidePKFriendMatchDialog error: $e")
        }
        mPKFriendMatchDialog = null
    }

    /**
     * With isRemoveAll false, which is the CLOSEALL path, a StartGameDialog or
     * StartFinallyGameDialog is left in place and only other kinds of mDialog are hidden and
     * cleared. With true, which comes from clear, mDialog is always hidden. After that, each hide
     * helper runs, so every tracked drawer is dismissed and its field reset.
     */
    private fun removeDialog(isRemoveAll: Boolean = false) {
        if (isRemoveAll) {
            mDialog?.hideDialog()
            mDialog = null
        } else if (mDialog is StartGameDialog || mDialog is StartFinallyGameDialog) { // 倒计时对话框单独管理
        } else {
            mDialog?.hideDialog()
            mDialog = null
        }
        hidePKEntranceNewDialog()
        hidePKFriendDialog()
        hidePKNormalDialog()
        hideBeInvitedDialog()
        hidePKPracticeDialog()
        hidePracticeModBeInvitedDialog()
        hidePKPractiseResultDialog()
        hidePKFriendMatchDialog()
        hidePKPractiseResultDialog()
        hidePKPractiseResultInviteDialog()
        hidePKPractiseMatchDialog()
        // The invite drawer has no hide helper, so it is dismissed here directly, with its own
        // error logging.
        try {
            mInvitedDialog?.dismissAllowingStateLoss()
        } catch (e: Exception) {
            MLog.error(TAG, "hideInvitedDialog error:$e")
        }
        // Closes any confirm or notice dialog opened through mDialogMgr by the showDialog
        // branches.
        mDialogMgr.dismissDialog()
    }

    /**
     * Runs the base clear first, then removes everything with isRemoveAll true, so unlike CLOSEALL
     * this also closes the countdown dialog.
     */
    override fun clear() {
        super.clear()
        removeDialog(true)
    }

    // The listener of LEVEANDMIXISCOMFIRE.
    private fun leaveAndMixisListener() = object : OkCancelDialogListener {
        // Reads the team info from ITeamPKCore when the button is pressed, not when the dialog
        // opened. With state 3 the leave is refused with a toast and both the normal drawer and
        // the entrance drawer close. Otherwise the radar is removed, a leave-team query is sent,
        // and only the normal drawer closes, which leaves the entrance drawer open.
        override fun onOk() {
            val teamInfoNotify =
                ICoreManagerBase.getCore(ITeamPKCore::class.java).teamInfo
            if (teamInfoNotify.state == 3) { // 已报名成功，不能退出
                ToastUtil.showToast("已报名成功，无法退出玩法")
                hidePKNormalDialog()
                hidePKEntranceNewDialog()
            } else {
                ChannelPkDisPatcher.getInstance().removeRadar()

                ICoreManagerBase.getCore(ITeamPKCore::class.java).queryPKLeaveTeam()
                hidePKNormalDialog()
            }
        }

        // The cancel button of this dialog is the hide-window button, so it closes the normal and
        // entrance drawers without sending any leave request.
        override fun onCancel() {
            hidePKNormalDialog()
            hidePKEntranceNewDialog()
        }
    }

    @BusEvent
    fun showDialog(busEvent: TeamPK_OnDialogShow_EventArgs) {
        if (!mContext.isNotNullAndValid()) {
            return
        }
        MLog.info(TAG, "showDialog: $busEvent")
        if (busEvent.type == DIALOG_ACTION.CLOSEALL) { // 移除团战全部对话框
            removeDialog()
        } else if (busEvent.type == DIALOG_ACTION.STARTGAME) { // 经典模式 开始游戏 倒计时对话框
            showStartGameDialog(busEvent.bundle)
        } else if (busEvent.type == DIALOG_ACTION.START_FINALLY_GAME) {
            showStartFinallyGameDialog(busEvent.bundle)
        } else if (busEvent.type == DIALOG_ACTION.PKENTRANCE_SHOW) { // 团战pk入口
            showPKEntranceNewDialog(busEvent.bundle)
        } else if (busEvent.type == DIALOG_ACTION.PKENTRANCE_HIDE) { // 团战pk入口
            hidePKEntranceNewDialog()
        } else if (busEvent.type == DIALOG_ACTION.INVITEDFRIEND) { // 好友pk模式 邀请抽屉
            showInviteFriendDialog(busEvent.bundle)
        } else if (busEvent.type == DIALOG_ACTION.BEINVITED) { // 好友pk模式 被邀请抽屉
            showBeInvitedDialog(busEvent.bundle)
        } else if (busEvent.type == DIALOG_ACTION.PRACTICE_MOD_BE_INVITED) { // 练习模式被邀请弹窗
            showPracticeModeBeInvitedDialog(busEvent.bundle)
        } else if (busEvent.type == DIALOG_ACTION.BEINVITED_HIDE) { // 好友pk模式 被邀请抽屉
            // The closePlugin flag defaults to false, so a missing bundle or key leaves the plugin
            // open. In this branch the plugin is closed before the drawer is hidden, and the
            // entrance drawer is not checked.
            busEvent.bundle?.let {
                if (it.getBoolean("closePlugin", false)) {
                    PluginUtils.closeTeamPkPlugin()
                }
            }
            hideBeInvitedDialog()
        } else if (busEvent.type == DIALOG_ACTION.PRACTICE_MOD_BEINVITED_HIDE) { // 练习模式被邀请弹窗
            // The order is the reverse of BEINVITED_HIDE: the drawer is hidden first and the
            // plugin closed afterwards; here too the entrance drawer is not checked.
            hidePracticeModBeInvitedDialog()
            busEvent.bundle?.let {
                if (it.getBoolean("closePlugin", false)) {
                    PluginUtils.closeTeamPkPlugin()
                }
            }
        } else if (busEvent.type == DIALOG_ACTION.LEVECOMFIRE) {  // 确认退出
            // Asks whether to leave the current team; a new LeaveTeamConfirmListener is created
            // for every event.
            mDialogMgr.showDialog(
                OkCancelDialog(
                    "是否退出当前队伍？",
                    "退出队伍", "取消", LeaveTeamConfirmListener()
                )
            )
        } else if (busEvent.type == DIALOG_ACTION.FRIENDMOD_LEVEANDMIXISCOMFIRE) {
            // pk_mod falls back to "2" when the bundle or the key is missing, and the whole event
            // is passed to the listener together with it.
            val pkMod =
                busEvent.bundle?.getString("pk_mod") ?: "2"
            mDialogMgr.showDialog(
                OkCancelDialog(
                    "是否退出当前队伍？",
                    "退出队伍", "取消", LeaveTeamByModConfirmListener(pkMod, busEvent)
                )
            )
        } else if (busEvent.type == DIALOG_ACTION.LEVEANDMIXISCOMFIRE) { // 确认退出 + 彻底退出
            // The confirm button is labelled to leave the team and the cancel button to hide the
            // window only; both are handled by a fresh leaveAndMixisListener.
            mDialogMgr.showDialog(
                OkCancelDialog(
                    "组队中，退出将导致组队失败，是否仅隐藏窗口(不退出组队)？",
                    "退出队伍",
                    "隐藏窗口",
                    leaveAndMixisListener())
            )
        } else if (busEvent.type == DIALOG_ACTION.SIGNUPCOMFIRE) { // 报名逻辑判断
            // Asks whether to sign up while the team has fewer than three members; the choice goes
            // to a new SignUpConfirmListener.
            mDialogMgr.showDialog(
                OkCancelDialog(
                    "当前未满3人组队条件，点击报名将随机匹配队友，是否报名",
                    "立即报名",
                    "暂不",
                    SignUpConfirmListener()
                )
            )
        } else if (busEvent.type == DIALOG_ACTION.COMMON) {  // 通用样式对话框
            // content falls back to an empty string, and empty content shows nothing. For example,
            // a bundle without a "content" key gives "", length 0, and no dialog.
            val content: String = busEvent.bundle?.getString("content","") ?: ""
            if (content.length>0) {
                mDialogMgr.showContentOkDialog(content, "确认", true,
                    true, CommonOkListener())
            }
        } else if (busEvent.type == DIALOG_ACTION.PKFRIEND_SHOW) { // 团战pk 好友组队入口
            showPKFriendDialog(busEvent.bundle)
        } else if (busEvent.type == DIALOG_ACTION.PKFRIEND_HIDE) {
            hidePKFriendDialog()

            // With closePlugin true, the plugin is closed only when the entrance drawer is not
            // showing, and a null mEntranceDialog counts as not showing. This keeps the plugin
            // alive when a sub-drawer closes while the entrance drawer is still open. Here the
            // drawer is hidden before the check.
            busEvent.bundle?.let {
                val closePlugin = it.getBoolean("closePlugin", false)
                if (closePlugin) {
                    val isMainShowing = mEntranceDialog?.isShowing ?: false
                    if (!isMainShowing) {
                        PluginUtils.closeTeamPkPlugin()
                    }
                }
            }
        } else if (busEvent.type == DIALOG_ACTION.PK_PRACTICE_SHOW) { // 团战pk 练习模式入口
            showPKPracticeDialog(busEvent.bundle)
        } else if (busEvent.type == DIALOG_ACTION.PK_PRACTICE_HIDE) {
            hidePKPracticeDialog()

            // Applies the same entrance-showing check as PKFRIEND_HIDE, also after the drawer has
            // been hidden.
            busEvent.bundle?.let {
                val closePlugin = it.getBoolean("closePlugin", false)
                if (closePlugin) {
                    val isMainShowing = mEntranceDialog?.isShowing ?: false
                    if (!isMainShowing) {
                        PluginUtils.closeTeamPkPlugin()
                    }
                }
            }
        } else if (busEvent.type == DIALOG_ACTION.PKNORMAL_SHOW) { // 团战pk 普通模式入口
            showPKNormalDialog(busEvent.bundle)
        } else if (busEvent.type == DIALOG_ACTION.PKNORMAL_HIDE) {// 普通模式入口选人抽屉
            // The plugin check runs before the drawer is hidden, and the entrance drawer's state
            // is read at that moment.
            busEvent.bundle?.let {
                val closePlugin = it.getBoolean("closePlugin", false)
                if (closePlugin) {
                    val isMainShowing = mEntranceDialog?.isShowing ?: false
                    if (!isMainShowing) {
                        PluginUtils.closeTeamPkPlugin()
                    }
                }
            }
            hidePKNormalDialog()
        } else if (busEvent.type == DIALOG_ACTION.QUIT_DENIED_NOTICE) {  // 禁止退出比赛
            // message falls back to a default text when the bundle or the key is missing; the
            // listener is null, so confirming only closes the notice.
            val message: String = busEvent.bundle?.getString("message") ?: "无法退出比赛"
            mDialogMgr.showContentOkDialog(
                message, "确定", true,
                true, null
            )
        } else if (busEvent.type == DIALOG_ACTION.QUIT_WARNING) {  //退出本场团战会影响队友，确定退出本场团战？
            // Asks for confirmation before leaving the current match; the choice goes to a new
            // QuitRaceConfirmListener.
            mDialogMgr.showDialog(
                OkCancelDialog(
                    "退出本场团战会影响队友，确定退出本场团战？",
                    "退出", "取消", QuitRaceConfirmListener()
                )
            )
        } else if (busEvent.type == DIALOG_ACTION.PRACTISE_RESULT_SHOW) { //练习结果
            showPKPractiseResultDialog(busEvent.bundle)
        } else if (busEvent.type == DIALOG_ACTION.PRACTISE_RESULT_HIDE) {  //练习结果
            // Runs the entrance-showing check, then hides the result drawer, which also resets its
            // field.
            busEvent.bundle?.let {
                val closePlugin = it.getBoolean("closePlugin", false)
                if (closePlugin) {
                    val isMainShowing = mEntranceDialog?.isShowing ?: false
                    if (!isMainShowing) {
                        PluginUtils.closeTeamPkPlugin()
                    }
                }
            }
            hidePKPractiseResultDialog()
        } else if (busEvent.type == DIALOG_ACTION.PRACTISE_MATCH_SHOW) { //练习模式的匹配抽屉
            showPKPractiseMatchDialog(busEvent.bundle)
        } else if (busEvent.type == DIALOG_ACTION.PRACTISE_MATCH_HIDE) {  //练习模式的匹配抽屉
            // Follows the same check-then-hide order as the result drawer branch.
            busEvent.bundle?.let {
                val closePlugin = it.getBoolean("closePlugin", false)
                if (closePlugin) {
                    val isMainShowing = mEntranceDialog?.isShowing ?: false
                    if (!isMainShowing) {
                        PluginUtils.closeTeamPkPlugin()
                    }
                }
            }
            hidePKPractiseMatchDialog()
        } else if (busEvent.type == DIALOG_ACTION.FRIEND_MATCH_SHOW) {  //好友模式的匹配抽屉
            showPKFriendMatchDialog(busEvent.bundle)
        } else if (busEvent.type == DIALOG_ACTION.FRIEND_MATCH_HIDE) {  //好友模式的匹配抽屉
            // Follows the same check-then-hide order as the practise match branch.
            busEvent.bundle?.let {
                val closePlugin = it.getBoolean("closePlugin", false)
                if (closePlugin) {
                    val isMainShowing = mEntranceDialog?.isShowing ?: false
                    if (!isMainShowing) {
                        PluginUtils.closeTeamPkPlugin()
                    }
                }
            }
            hidePKFriendMatchDialog()
        } else if (busEvent.type == DIALOG_ACTION.PRACTICE_RESULT_INVITE_SHOW)  { //练习结果页邀请
            showPKPractiseResultInviteDialog(busEvent.bundle)
        } else if (busEvent.type == DIALOG_ACTION.PRACTICE_RESULT_INVITE_HIDE) {
            // Dismisses through mDialogMgr, which closes whatever dialog it is currently showing,
            // since the notice keeps no handle of its own.
            hidePKPractiseResultInviteDialog()
        }
    }

    /**
     * Calls the base bind first, then creates the binder once and binds this instance, after which
     * events start reaching showDialog.
     */
    override fun onEventBind() {
        super.onEventBind()
        if (mEventBinder == null) {
            mEventBinder = `DialogManger$$EventBinder`()
        }
        mEventBinder?.bindEvent(this)
    }

    /**
     * Stops event delivery but keeps the binder for the next onEventBind. Open dialogs are not
     * closed here; clear does that.
     */
    override fun onEventUnBind() {
        super.onEventUnBind()
        mEventBinder?.unBindEvent()
    }

}
