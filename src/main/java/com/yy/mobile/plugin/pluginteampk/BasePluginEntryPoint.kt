/*
 * Receives the plugin host's calls for the team PK plugin and routes them. initialize wraps Darts
 * setup in optional listener hooks, so setListener must run first for those hooks to fire.
 * mainEntry acts only on intents whose taskid matches ChannelPkDisPatcher.TASK_ID. The start
 * action initializes the dispatcher once on the UI thread, then opens the entrance, queries
 * joining, or decodes a Base64 protocol payload into core state and RxBus events. PK_VIEW_LIVE
 * attaches or detaches the PK view, and the close action clears core state and tears the
 * dispatcher down, with isPluginActive as the flag shared across these paths.
 */
package com.yy.mobile.plugin.pluginteampk

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.yy.android.small.pluginbase.IPluginEntryPoint
import com.yy.android.small.pluginbase.IPluginManager
import com.yy.android.sniper.annotation.trace.TraceClass
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.darts.DartsFactory
import com.yy.android.sniper.apt.darts.`teampk$$$DartsFactory$$$proxy`
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.PluginEntryPointActionStepListener
import com.yy.mobile.plugin.PluginEntryPointActionStepListenerAdapter
import com.yy.mobile.plugin.homepage.ui.utils.dialog.OkDialog
import com.yy.mobile.plugin.homepage.ui.utils.dialog.OkDialogListener
import com.yy.mobile.plugin.pluginteampk.component.manager.DialogManger.DIALOG_ACTION
import com.yy.mobile.plugin.pluginteampk.core.ITeamPKCore
import com.yy.mobile.plugin.pluginteampk.core.TeamPKProtocol
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnContinueInviteBC_EventArgs
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnDialogShow_EventArgs
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnFriendModInviteFriendNotice_EventArgs
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnInviteFriendNotice_EventArgs
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnPracticeInviteNotice_EventArgs
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnTeamPKNotify_EventArgs
import com.yy.mobile.plugin.pluginteampk.utils.PluginUtils
import com.yy.mobile.rapidboot.RapidBoot
import com.yy.mobile.ui.dialog.IDialogLinkManagerCore
import com.yy.mobile.util.Base64Utils
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.MLog
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.yyprotocol.core.ByteString
import com.yymobile.core.CoreFactory
import com.yymobile.core.ICoreManagerBase
import com.yymobile.liveapi.plugincenter.PluginCenterApi
import com.yymobile.liveapi.uniformconfig.ILiveRoomBgApi

import java.util.HashMap

import org.jetbrains.anko.bundleOf

/**
 * Prefix for every log line written from this file.
 */
private val TAG = "[151-团战PK-PluginEntryPoint]"

@TraceClass
enum class BasePluginEntryPoint : IPluginEntryPoint {
    /**
     * A single enum constant, so the host and setListener share one instance that holds listener
     * and isPluginActive.
     */
    INSTANCE;

    /**
     * Null means initialize runs without step hooks and dartsInitialize keeps its default factory
     * array.
     */
    private var listener: PluginEntryPointActionStepListener? = null

    /**
     * Set true when a matching start intent arrives, even if activity then turns out null, and set
     * false in closePlugin.
     */
    var isPluginActive = false

    /**
     * The ticker start and stop use the same key, so the whole step is timed; the listener hooks
     * wrap only dartsInitialize.
     */
    override fun initialize(manager: IPluginManager) {
        RapidBoot.sTicker.start("@PluginInitialize_pluginteampk")
        PluginBus.INSTANCE.get()
        listener?.beforeDartsInitialize()
        dartsInitialize()
        listener?.afterDartsInitialize()
        RapidBoot.sTicker.stop("@PluginInitialize_pluginteampk")
    }

    /**
     * Every handled action also requires TASK_ID to be non-null and equal to taskid, which is 0
     * when the extra is missing; any other intent is only logged and then ignored.
     */
    override fun mainEntry(intent: Intent, activity: Activity?, parentView: ViewGroup?) {
        // Returns before any extra is read or logged.
        if (intent.action == null) {
            return
        }
        val action = intent.action
        val pluginid = intent.getStringExtra("pluginid")
        val taskid = intent.getLongExtra("taskid", 0)
        val positive = intent.getBooleanExtra("positive", false)
        // A missing msgtype, or one that is not a HashMap, leaves the three strings empty; on the
        // non-positive path these match no type pair and fall through to reqTeamPKLoad.
        val extendInfo = intent.getSerializableExtra("msgtype") as? HashMap<String?, Any?>
        var sMaxType = ""
        var sMinType = ""
        var base64Data = ""
        if (extendInfo != null) {
            sMaxType = StringUtils.objectToString(extendInfo["sMaxType"])
            sMinType = StringUtils.objectToString(extendInfo["sMinType"])
            base64Data = StringUtils.objectToString(extendInfo["base64_data"])
        }
        val args = intent.getBundleExtra("extend") //命令时携带的参数
        // Empty when the extend bundle or its cmd key is absent, so the positive path then shows
        // the entrance dialog.
        val cmd = args?.getString("cmd") ?: ""
        MLog.info(
                TAG,
                String.format(
                        "[xyj][mainEntry][action]" +
                                "[%s],[%s],[%d],[%s],[%s],[%s],[%s]",
                        action, pluginid, taskid, cmd, sMaxType, sMinType, base64Data
                )
        )
        //收到拉起插件的action
        if (ChannelPkDisPatcher.PLUGINCNETER_PLUGIN_START == action
                && ChannelPkDisPatcher.TASK_ID != null && taskid == ChannelPkDisPatcher.TASK_ID) {
            isPluginActive = true
            if (activity == null) {
                MLog.error(TAG, "[xyj][mainEntry][错误] Context null")
                return
            }
            // The dispatcher is built from this activity, so the cast throws ClassCastException
            // when the activity is not a FragmentActivity.
            activity.runOnUiThread {
                if (positive) {
                    // Checked before dispatcher init, so an unsupported device closes the plugin
                    // without the dispatcher being set up.
                    if (isBlackList(intent)) {
                        return@runOnUiThread
                    }
                    // isInit makes init run once per start. unInit first drops anything left from
                    // before, and the flag is set only after init returns. Only this positive path
                    // also reports loadingFinish.
                    if (!ChannelPkDisPatcher.getInstance().isInit) {
                        ChannelPkDisPatcher.getInstance().unInit()
                        ChannelPkDisPatcher.getInstance().init(activity as FragmentActivity)
                        ChannelPkDisPatcher.getInstance().isInit = true
                        CoreApiManager.getInstance().getApi(PluginCenterApi::class.java).loadingFinish()
                    }
                    MLog.info(TAG, "cmd=$cmd")
                    // Any other cmd, including an empty one, opens the entrance dialog.
                    if ("teamPKJoinGame" == cmd) {
                        CoreFactory.getCore(ITeamPKCore::class.java).queryPKJoinTeam()
                    } else {
                        RxBus.getDefault().post(TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.PKENTRANCE_SHOW))
                    }
                } else {
                    // The same one-time init as above, without the loadingFinish report.
                    if (!ChannelPkDisPatcher.getInstance().isInit) {
                        ChannelPkDisPatcher.getInstance().unInit()
                        ChannelPkDisPatcher.getInstance().init(activity as FragmentActivity)
                        ChannelPkDisPatcher.getInstance().isInit = true
                    }
                    // Each branch compares against the toString of protocol enum values. For
                    // example, a payload tagged with MSG_MAX_TYPE_TEAMPK and
                    // MSG_MIN_TYPE_INVITE_NOTICE is decoded as PTeamPkInviteFriendNotice and
                    // posted as an invite event.
                    if (sMaxType == TeamPKProtocol.MsgMaxType.MSG_MAX_TYPE_TEAMPK.toString() && sMinType == TeamPKProtocol.MsgMinType.MSG_MIN_TYPE_INVITE_NOTICE.toString()) { //邀请通知
                        val response = TeamPKProtocol.PTeamPkInviteFriendNotice()
                        response.unString(ByteString(Base64Utils.decode(base64Data, 0)))
                        MLog.info(TAG, "[xyj][mainEntry][团战邀请数据]$response")
                        val eventArgs = TeamPK_OnInviteFriendNotice_EventArgs(response.uid.toLong(), response.level.toInt(), response.nick, response.logoUrl)
                        MLog.info(TAG, "post :$eventArgs")
                        RxBus.getDefault().post(eventArgs)
                    } else if (sMaxType == TeamPKProtocol.MsgMaxType.MSG_MAX_TYPE_TEAMPK.toString() && sMinType == TeamPKProtocol.MsgMinType.MSG_MIN_TYPE_PKNOTIFY.toString()) { //团战PK数据通知
                        // Shared PK state held by the core; subscribers read it from here, because
                        // the posted event carries no data.
                        val pkNotify = ICoreManagerBase.getCore(ITeamPKCore::class.java).pkInfo
                        val response = TeamPKProtocol.TeamPKNotifyResponse()
                        response.unString(ByteString(Base64Utils.decode(base64Data, 0)))
                        MLog.info(TAG, "[xyj][mainEntry][团战PK数据]$response")
                        // 丢弃比当前数据更旧的广播
                        if (response.now.toLong() < pkNotify.now) {
                            MLog.info(TAG, "团战PK丢弃广播")
                            return@runOnUiThread
                        }
                        // State is written before the event is posted, so listeners see the new
                        // data.
                        pkNotify.setTeamPkData(response)
                        RxBus.getDefault().post(TeamPK_OnTeamPKNotify_EventArgs())
                    } else if (sMaxType == TeamPKProtocol.MsgMaxType.MSG_MAX_TYPE_TEAMPK.toString() && sMinType == TeamPKProtocol.MsgMinType.MSG_MIN_TYPE_TEAMPKFRIENDMOD_INVITE_NOTICE.toString()) { //团战，好友模式 邀请通知
                        // An empty payload skips this branch silently, and no event is posted.
                        if (!TextUtils.isEmpty(base64Data)) {
                            val response = TeamPKProtocol.PTeamPkFriendModInviteNotice()
                            response.unString(ByteString(Base64Utils.decode(base64Data, 0)))
                            MLog.info(TAG, "[xyj][mainEntry][团战好友模式邀请数据]$response")
                            val eventArgs = TeamPK_OnFriendModInviteFriendNotice_EventArgs(
                                    response.gameId, response.uid.toLong(), response.level.toInt(), response.nick, response.logoUrl, response.seatId.toInt()
                            )
                            MLog.info(TAG, "post: $eventArgs")
                            RxBus.getDefault().post(eventArgs)
                        }
                    } else if (sMaxType == TeamPKProtocol.MsgMaxType.MSG_MAX_TYPE_TEAMPK.toString() && sMinType == TeamPKProtocol.MsgMinType.MSG_MIN_TYPE_CONTINUE_INVITE_BC.toString()) { //团战，练习模式或者好友模式，续邀广播
                        if (!TextUtils.isEmpty(base64Data)) {
                            val response = TeamPKProtocol.PTeamPkModContinueInviteBC()
                            response.unString(ByteString(Base64Utils.decode(base64Data, 0)))
                            MLog.info(TAG, "继续继邀弹框广播")
                            // Core state is updated before the empty event is posted, so
                            // subscribers read it from modContinueInviteInfo.
                            ICoreManagerBase.getCore(ITeamPKCore::class.java).modContinueInviteInfo.updateTeamInfo(response)
                            MLog.info(TAG, "[xyj][mainEntry][练习模式或好友模式续邀]$response")
                            val eventArgs = TeamPK_OnContinueInviteBC_EventArgs()
                            MLog.info(TAG, "post: $eventArgs")
                            RxBus.getDefault().post(eventArgs)
                        }
                    } else if (sMaxType == TeamPKProtocol.MsgMaxType.MSG_MAX_TYPE_TEAMPK.toString() && sMinType == TeamPKProtocol.MsgMinType.MSG_MIN_TYPE_PRACTICE_INVITE_NOTICE.toString()) { //团战，练习模式 邀请通知
                        val response = TeamPKProtocol.PTeamPkPracticeModInviteNotice()
                        response.unString(ByteString(Base64Utils.decode(base64Data, 0)))
                        MLog.info(TAG, "[xyj][mainEntry][团战练习模式邀请数据]$response")
                        val eventArgs = TeamPK_OnPracticeInviteNotice_EventArgs(
                                response.gameId, response.uid.toLong(), response.level.toInt(), response.nick, response.logoUrl, response.seatId.toInt(), response.extendInfo["neighborName"]
                        )
                        RxBus.getDefault().post(eventArgs)
                    } else {
                        // Any other type pair, including the empty strings left when msgtype was
                        // missing, asks the dispatcher to reload PK data.
                        ChannelPkDisPatcher.getInstance().reqTeamPKLoad()
                    }
                }
            }
        } else if ("PK_VIEW_LIVE" == action && ChannelPkDisPatcher.TASK_ID != null && taskid == ChannelPkDisPatcher.TASK_ID) {
            if (ChannelPkDisPatcher.getInstance() != null) {
                val methodName = intent.getStringExtra("VIEW_LIFE_FUNCTION_NAME_KET")
                // A non-null parentView takes priority, so methodName is checked only when no view
                // is given.
                if (parentView != null) {
                    MLog.info(TAG, "[xyj][mainEntry][添加进度条]")
                    CoreApiManager.getInstance().getApi(ILiveRoomBgApi::class.java).setLiveRoomBg(1, false) //重置背景色
                    ChannelPkDisPatcher.getInstance().addPkComponent(parentView)
                    // Open dialogs are closed once the PK component is in place.
                    RxBus.getDefault().post(TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.CLOSEALL, bundleOf()))
                } else if ("onDestroy" == methodName) {
                    MLog.info(TAG, "[xyj][mainEntry][移除进度条]")
                    CoreApiManager.getInstance().getApi(ILiveRoomBgApi::class.java).reset() //重置背景色
                    RxBus.getDefault().post(TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.CLOSEALL, bundleOf()))
                    // Dialogs are closed first, then the dispatcher is released.
                    ChannelPkDisPatcher.getInstance().unInit()
                } else if ("onOrientationChanged" == methodName) {
                    MLog.info(TAG, "[xyj][mainEntry][旋转屏幕，更新UI]")
                    ChannelPkDisPatcher.getInstance().updateUI()
                }
            }
        } else if (ChannelPkDisPatcher.PLUGINCENTER_PLUGIN_CLOSE == action && ChannelPkDisPatcher.TASK_ID != null && taskid == ChannelPkDisPatcher.TASK_ID) {
            closePlugin(activity)
        }
    }

    /**
     * Returns true and closes the plugin when the intent marks the device as unable to play.
     * isPlayable defaults to true, so a missing extra never blocks.
     */
    private fun isBlackList(intent: Intent): Boolean {
        val isPlayable = intent.getBooleanExtra("isPlayable", true)
        if (!isPlayable) {
            CoreFactory.getCore(IDialogLinkManagerCore::class.java).getDialogLinkManager().showDialog(
                    OkDialog("当前开播设备不支持参加团战玩法", "知道了", true, BlackListOkListener()))
            MLog.info(TAG, "团战黑名单")
            // Loading is reported finished here too, because this path returns before the init
            // that would report it.
            CoreApiManager.getInstance().getApi(PluginCenterApi::class.java).loadingFinish()
            PluginUtils.closeTeamPkPlugin()
            return true
        }
        return false
    }

    /**
     * 关闭插件
     *
     * @param activity
     */
    private fun closePlugin(activity: Activity?) {
        MLog.info(TAG, "#closePlugin")
        // Core state and background are reset even when activity is null; only the dispatcher
        // teardown needs the UI thread.
        CoreFactory.getCore(ITeamPKCore::class.java).clear()
        CoreApiManager.getInstance().getApi(ILiveRoomBgApi::class.java).reset() //重置背景色
        isPluginActive = false
        if (activity == null) {
            MLog.error(TAG, "[xyj][mainEntry][错误] Context null")
            return
        }
        // The shared ClosePluginRunnable object is posted, so repeated closes reuse one instance.
        activity.runOnUiThread(ClosePluginRunnable)
    }

    /**
     * Nothing is released here; teardown happens through the close action and the onDestroy view
     * call.
     */
    override fun terminate(manager: IPluginManager) {}

    /**
     * Starts from the generated team PK factory. A set listener may return a replacement array,
     * which is spread into DartsApi.init.
     */
    fun dartsInitialize() {
        var dartsFactories = arrayOf<DartsFactory>(`teampk$$$DartsFactory$$$proxy`())
        if (listener != null) {
            dartsFactories = listener!!.interceptDartsInitialize(dartsFactories)
        }
        DartsApi.init(*dartsFactories)
    }

    fun setListener(listenerAdapter: PluginEntryPointActionStepListenerAdapter) {
        // Stored as the listener interface so initialize can call its hooks.
        this.listener = listenerAdapter as PluginEntryPointActionStepListener
    }
}
