package com.yy.mobile.plugin.pluginteampk.component.coontroller;

import androidx.fragment.app.FragmentActivity;

import com.duowan.mobile.livebasebiz.plugincenter.data.SinglePluginInfo;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.RxBus;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.plugin.pluginteampk.ChannelPkDisPatcher;
import com.yy.mobile.plugin.pluginteampk.component.manager.DialogManger.DIALOG_ACTION;
import com.yy.mobile.plugin.pluginteampk.core.ITeamPKCore;
import com.yy.mobile.plugin.pluginteampk.core.TeamPKProtocol;
import com.yy.mobile.plugin.pluginteampk.core.model.FriendModTeamInfoNotify;
import com.yy.mobile.plugin.pluginteampk.core.model.ModContinueInviteNotify;
import com.yy.mobile.plugin.pluginteampk.core.model.PkResultTeamInfoNotify;
import com.yy.mobile.plugin.pluginteampk.core.model.PracticeModTeamInfoNotify;
import com.yy.mobile.plugin.pluginteampk.core.model.TeamInfoNotify;
import com.yy.mobile.plugin.pluginteampk.core.model.TeamPKNotify;
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnContinueInviteBC_EventArgs;
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnDialogShow_EventArgs;
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnFriendModInviteFriendNotice_EventArgs;
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnFriendModTeamInfoNotify_EventArgs;
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnInviteFriendNotice_EventArgs;
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnInviteFriendRsp_EventArgs;
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnMyQuitResult_EventArgs;
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnPracticeInviteNotice_EventArgs;
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnPracticeModTeamInfoNotify_EventArgs;
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnResultTeamInfo_EventArgs;
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnTeamInfoNotify_EventArgs;
import com.yy.mobile.plugin.pluginteampk.event.TeamPK_OnTeamPKNotify_EventArgs;
import com.yy.mobile.plugin.pluginteampk.live.ITeamPkLiveCore;
import com.yy.mobile.plugin.pluginteampk.utils.PluginUtils;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.ICoreManagerBase;
import com.yymobile.core.basechannel.IChannelLinkCore;
import com.yymobile.liveapi.plugincenter.PluginCenterApi;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.jetbrains.anko.ContextUtilsKt;

import tv.athena.util.toast.ToastUtil;

public class PkDialogController extends BasicController implements Disposable {
    private static final String TAG = "[151-团战PK-PkDialogController]";
    private EventBinder mEventBinder;

    private CompositeDisposable mCd = new CompositeDisposable();
    public PkDialogController(FragmentActivity context, SafeDispatchHandler handler) {
        super(context, handler);
        MLog.debug(TAG, "init");
    }

    @BusEvent
    public void onBeInvtedFriendRsp(TeamPK_OnInviteFriendRsp_EventArgs eventArgs){
        if(eventArgs.getResult()!=0){
            ToastUtil.showToast(eventArgs.getErrMsg());
        }
    }

    @BusEvent
    public void onBeInvtedFriendNotice(TeamPK_OnInviteFriendNotice_EventArgs eventArgs){
        MLog.debug(TAG, "onBeInvtedFriendNotice, event:"+ eventArgs);
        // 黑名单
        if(isInBlackList()) {
            // 黑名单，拒绝
            MLog.info(TAG, "团战黑名单，自动拒绝邀请");
            CoreFactory.getCore(ITeamPKCore.class).reqRefuseFriend(eventArgs.getUid());
            // 关闭插件
            PluginUtils.closeTeamPkPlugin();
            return;
        }

        TeamPK_OnDialogShow_EventArgs event = new TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.BEINVITED,
                ContextUtilsKt.bundleOf(new Pair("uid",eventArgs.getUid()),
                new Pair("level", eventArgs.getLevel()),
                new Pair("logoUrl", eventArgs.getLogoUrl()),
                new Pair("nickname",eventArgs.getNick()),
                new Pair("mode", 1)));
        RxBus.getDefault().post(event);
    }

    @BusEvent
    public void onFriendModBeInvtedFriendNotice(TeamPK_OnFriendModInviteFriendNotice_EventArgs eventArgs) {
        MLog.debug(TAG, "onFriendModBeInvtedFriendNotice, event:"+ eventArgs);
        if(isInBlackList()) {
            // 黑名单，拒绝
            MLog.info(TAG, "团战黑名单，自动拒绝邀请");
            mCd.add(CoreFactory.getCore(ITeamPKCore.class).teamPkFriendModInviteReq(2, //2=拒绝
                    eventArgs.getUid(), eventArgs.getGameId(), eventArgs.getSeatId())
            .subscribe(new Consumer<TeamPKProtocol.PTeamPkFriendModInviteRsp>() {
                       @Override
                       public void accept(TeamPKProtocol.PTeamPkFriendModInviteRsp pTeamPkFriendModInviteRsp) throws Exception {

                       }
                   }, new Consumer<Throwable>() {
                       @Override
                       public void accept(Throwable throwable) throws Exception {

                       }
                   }));
            // 关闭插件
            PluginUtils.closeTeamPkPlugin();
            return;
        }

        TeamPK_OnDialogShow_EventArgs event = new TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.BEINVITED,
                ContextUtilsKt.bundleOf(new Pair("uid",eventArgs.getUid()),
                        new Pair("level", eventArgs.getLevel()),
                        new Pair("logoUrl", eventArgs.getLogoUrl()),
                        new Pair("nickname",eventArgs.getNick()),
                        new Pair("gameId", eventArgs.getGameId()),
                        new Pair("seatId", eventArgs.getSeatId()),
                        new Pair("mode", 2)));
        RxBus.getDefault().post(event);
    }

    @BusEvent
    public void onPracticeModBeInvtedNotice(TeamPK_OnPracticeInviteNotice_EventArgs e) {
        MLog.debug(TAG, "TeamPK_OnPracticeInviteNotice_EventArgs, event:"+ e);
        if(isInBlackList()) {
            // 黑名单，拒绝
            MLog.info(TAG, "团战黑名单，自动拒绝邀请");
            mCd.add(CoreFactory.getCore(ITeamPKCore.class).teamPkPracticeModInviteReq(2, //2=拒绝
                    e.getUid(), e.getGameId(), e.getSeatId())
                    .subscribe(new Consumer<TeamPKProtocol.PTeamPkFriendModInviteRsp>() {
                                   @Override
                                   public void accept(TeamPKProtocol.PTeamPkFriendModInviteRsp pTeamPkFriendModInviteRsp) throws Exception {

                                   }
                               }, new Consumer<Throwable>() {
                                   @Override
                                   public void accept(Throwable throwable) throws Exception {

                                   }
                               }));// 关闭插件
            PluginUtils.closeTeamPkPlugin();
            return;
        }

        TeamPK_OnDialogShow_EventArgs event = new TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.PRACTICE_MOD_BE_INVITED,
                ContextUtilsKt.bundleOf(new Pair("uid",e.getUid()),
                        new Pair("level", e.getLevel()),
                        new Pair("logoUrl", e.getLogoUrl()),
                        new Pair("nickname",e.getNick()),
                        new Pair("gameId", e.getGameId()),
                        new Pair("seatId", e.getSeatId()),
                        new Pair("mode", 3),
                        new Pair("neighborName", e.getNeighborName())));
        RxBus.getDefault().post(event);
    }

    private boolean isInBlackList(){
        boolean res = false;
        // 插件不可玩时视为黑名单
        PluginCenterApi api = CoreApiManager.getInstance().getApi(PluginCenterApi.class);
        SinglePluginInfo.PlayableInfo playableInfo = api.getPluginPlayableInfo(ChannelPkDisPatcher.TASK_ID);
        if(playableInfo==null || !playableInfo.isPlayable){
            res = true;
        }
        return res;
    }

    @BusEvent
    public void onTeamPKNotify(TeamPK_OnTeamPKNotify_EventArgs eventArgs) {
        TeamPKNotify pkNotifyInfo = ICoreManagerBase.getCore(ITeamPKCore.class).getPkInfo();
        IChannelLinkCore channelCore = CoreFactory.getCore(IChannelLinkCore.class);
        channelCore.getCurrentChannelInfo();

        MLog.info(TAG, "[cxr][OnTeamPKNotify]"+pkNotifyInfo);
        if(pkNotifyInfo==null){
            MLog.info(TAG, "[xyj][OnTeamPKNotify][数据空]");
            return;
        }

        int stata = pkNotifyInfo.getState();
        int newState = pkNotifyInfo.getNewState();
        int pluginState = pkNotifyInfo.getPluginState();
        int phase = pkNotifyInfo.getPhase();
        int result = pkNotifyInfo.getResult();
        if(result!=0){
            MLog.info(TAG, "[xyj][OnTeamPKNotify][结果失败]");
            return;
        }

        if(ChannelPkDisPatcher.getInstance() == null){
            MLog.info(TAG, "[xyj][onChannelPKNotify][分发器空]");
            return;
        }

        switch (pluginState){
            case 1:
                // pk结束
                if(newState == 5){
                    if(phase == 1){
                        List<String> url = new ArrayList<>();
                        ArrayList<TeamPKNotify.Anchor> anchorsInfo = pkNotifyInfo.getAnchorsInfo();
                        for(int i = 0; i < 6 ;i++){
                            TeamPKNotify.Anchor anchor = anchorsInfo.get(i);
                            if(anchor != null){
                                url.add(anchor.getLogoUrl());
                            }else{
                                url.add("");
                            }
                        }

                        MLog.debug(TAG, "show StartFinallyGameDialog");
                        if (!pkNotifyInfo.getReadyTitle2().isEmpty() && !pkNotifyInfo.getReadyTitle1().isEmpty()) {
                            RxBus.getDefault().post(new TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.START_FINALLY_GAME,
                                    ContextUtilsKt.bundleOf(new Pair("url", url),
                                            new Pair("title1", pkNotifyInfo.getReadyTitle1()),
                                            new Pair("title2", pkNotifyInfo.getReadyTitle2()))));
                        }
                    }
                    break;
                }
                if((stata == 2 || stata == 3 || stata == 4) && phase == 1){
                    List<String> url = new ArrayList<>();
                    ArrayList<TeamPKNotify.Anchor> anchorsInfo = pkNotifyInfo.getAnchorsInfo();
                    for(int i = 0; i < 6 ;i++){
                        TeamPKNotify.Anchor anchor = anchorsInfo.get(i);
                        if(anchor != null){
                            url.add(anchor.getLogoUrl());
                        }else{
                            url.add("");
                        }
                    }

                    MLog.debug(TAG, "show startGameDialog");
                    RxBus.getDefault().post(new TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.STARTGAME,
                            ContextUtilsKt.bundleOf(new Pair("url", url))));
                }
                break;
            default:
                break;
        }
    }

    @BusEvent
    public void onFriendModTeamInfoNotify(TeamPK_OnFriendModTeamInfoNotify_EventArgs eventArgs) {
        long myUid = LoginUtil.getUid();

        FriendModTeamInfoNotify info = ICoreManagerBase.getCore(ITeamPKCore.class).getFriendModTeamPkInfo();

        int result = info.getResult();
        String errMsg = info.getMessage();
        if(result!=0){
            MLog.info(TAG, "[xyj][onFriendModTeamInfoNotify][结果失败], errMsg:"+errMsg);
            if(!FP.empty(errMsg)){
                RxBus.getDefault().post(new TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.COMMON,
                ContextUtilsKt.bundleOf(new Pair("content", errMsg))));
            }
            return;
        }

        if(ChannelPkDisPatcher.getInstance() == null){
            MLog.info(TAG, "[xyj][onFriendModTeamInfoNotify][分发器空]");
            return;
        }

        if(null!=info.getNotice()){
            if(info.getNotice().getType() == 1){
                ToastUtil.showToast(info.getNotice().getNick()+"接受了你的邀请");
            }else if(info.getNotice().getType() == 2){
                ToastUtil.showToast(info.getNotice().getNick()+"拒绝了你的邀请");
            }else if(info.getNotice().getType() == 3&&LoginUtil.getUid()==info.getOwnUid()){
                ToastUtil.showToast(info.getNotice().getNick()+"退出了你的战队");
            }
        }

        // 请求入队
        String min = info.getExtendInfo().get("min_type");
        if(TeamPKProtocol.MsgMinType.MSG_MIN_TYPE_TEAMPKFRIENDMOD_JOINTEAM_REQ.intValue()==StringUtils.safeParseInt(min)){
            //成功后进入约战界面
            if(info.getResult() == 0){
                RxBus.getDefault().post(new TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.PKFRIEND_SHOW,null));
            }
        }else if(TeamPKProtocol.MsgMinType.MSG_MIN_TYPE_TEAMPKFRIENDMOD_LEAVETEAM_REQ.intValue()==StringUtils.safeParseInt(min)){
            if(info.getResult() == 0){
                RxBus.getDefault().post(new TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.PKFRIEND_HIDE,ContextUtilsKt.bundleOf(new Pair("closePlugin", true))));
            }
        }else{
            // 判断自己是否在战队否，不在就全部重表，关闭插件
            boolean isInTeam = CoreFactory.getCore(ITeamPKCore.class).isInFriendModTeam(myUid);
            if(isInTeam){
                RxBus.getDefault().post(new TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.PKFRIEND_SHOW,null));
            }else{
                RxBus.getDefault().post(new TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.PKFRIEND_HIDE,ContextUtilsKt.bundleOf(new Pair("closePlugin", true))));
            }
        }
    }

    @BusEvent
    public void onPracticeModTeamInfoNotify(TeamPK_OnPracticeModTeamInfoNotify_EventArgs e) {
        long myUid = LoginUtil.getUid();
        PracticeModTeamInfoNotify info = ICoreManagerBase.getCore(ITeamPKCore.class).getPracticeModTeamPkInfo();

        int result = info.getResult();
        String errMsg = info.getMessage();
        if(result!=0){
            MLog.info(TAG, "[xyj][onPracticeModTeamInfoNotify][结果失败], errMsg:"+errMsg);
            if(!FP.empty(errMsg)){
                RxBus.getDefault().post(new TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.COMMON,
                        ContextUtilsKt.bundleOf(new Pair("content", errMsg))));
            }
            return;
        }

        if(ChannelPkDisPatcher.getInstance() == null){
            MLog.info(TAG, "[xyj][onPracticeModTeamInfoNotify][分发器空]");
            return;
        }

        if(null!=info.getNotice()){
            if(info.getNotice().getType() == 1){
                ToastUtil.showToast(info.getNotice().getNick()+"接受了你的邀请");
            }else if(info.getNotice().getType() == 2){
                ToastUtil.showToast(info.getNotice().getNick()+"拒绝了你的邀请");
            }else if(info.getNotice().getType() == 3&&LoginUtil.getUid()==info.getOwnUid()){
                ToastUtil.showToast(info.getNotice().getNick()+"退出了你的战队");
            }
        }
        boolean timeoutOrFail = (info.getMatchStatus() == 2);

        String min = info.getExtendInfo().get("min_type");
        // 入队返回
        if(TeamPKProtocol.MsgMinType.MSG_MIN_TYPE_TEAMPKFRIENDMOD_JOINTEAM_REQ.intValue()==StringUtils.safeParseInt(min)){
            MLog.info(TAG, "OnPracticeModTeamInfoNotify, join team rsp");
            if(info.getResult() == 0){
                RxBus.getDefault().post(new TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.PK_PRACTICE_SHOW,null));
            }
        // 退出入队返回
        }else if(TeamPKProtocol.MsgMinType.MSG_MIN_TYPE_TEAMPKFRIENDMOD_LEAVETEAM_REQ.intValue()==StringUtils.safeParseInt(min)){
            MLog.info(TAG, "OnPracticeModTeamInfoNotify, quit team rsp");
            if(info.getResult() == 0){
                RxBus.getDefault().post(new TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.PK_PRACTICE_HIDE,ContextUtilsKt.bundleOf(new Pair("closePlugin", true))));
            }
        // 匹配失败
        }else if(timeoutOrFail){
            MLog.info(TAG, "OnPracticeModTeamInfoNotify, timeoutOrFail");
            RxBus.getDefault().post(new TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.PK_PRACTICE_HIDE,ContextUtilsKt.bundleOf(new Pair("closePlugin", true))));
        // 更新队伍信息
        }else{
            // 判断自己是否在战队否，不在就全部重表，关闭插件
            boolean isInTeam = CoreFactory.getCore(ITeamPKCore.class).isInPracticeModTeam(myUid);
            MLog.info(TAG, "OnPracticeModTeamInfoNotify, isInTeam=%b, matchState=%d", isInTeam, info.getMatchStatus());
            if(isInTeam){
                if(info.getMatchStatus() == 0){
                    RxBus.getDefault().post(new TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.PK_PRACTICE_SHOW,null));
                }else if(info.getMatchStatus() == 1){
                    TeamInfoNotify nt = ICoreManagerBase.getCore(ITeamPKCore.class).getTeamInfo();
                    // 浮窗已显示匹配中时不再显示
                    if(!ChannelPkDisPatcher.getInstance().getFloatViewController().isFloatMatching()
                    && nt.getPhase() == 0){
                        RxBus.getDefault().post(new TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.PK_PRACTICE_SHOW,null));
                    }
                }
            }else{
                RxBus.getDefault().post(new TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.PK_PRACTICE_HIDE,ContextUtilsKt.bundleOf(new Pair("closePlugin", true))));
            }
        }
    }

    @BusEvent
    public void onTeamInfoNotify(TeamPK_OnTeamInfoNotify_EventArgs eventArgs) {
        TeamInfoNotify teamInfo = ICoreManagerBase.getCore(ITeamPKCore.class).getTeamInfo();
        int result = teamInfo.getResult();
        String errMsg = teamInfo.getErrMsg();
        if(result!=0){
            MLog.info(TAG, "[xyj][onTeamPKNotify][结果失败], errMsg:"+errMsg);
            if(!FP.empty(errMsg)){
                RxBus.getDefault().post(new TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.COMMON,
                        ContextUtilsKt.bundleOf(new Pair("content", errMsg))));
            }
            return;
        }

        if(ChannelPkDisPatcher.getInstance() == null){
            MLog.info(TAG, "[xyj][onTeamPKNotify][分发器空]");
            return;
        }

        if(null!=teamInfo.getNotice()){
            if(LoginUtil.getUid()==teamInfo.getOwnUid()){
                if(teamInfo.getNotice().getType() == 1){
                    ToastUtil.showToast(teamInfo.getNotice().getNick()+"接受了你的邀请");
                }else if(teamInfo.getNotice().getType() == 2){
                    ToastUtil.showToast(teamInfo.getNotice().getNick()+"拒绝了你的邀请");
                }else if(teamInfo.getNotice().getType() == 3){
                    ToastUtil.showToast(teamInfo.getNotice().getNick()+"退出了你的战队");
                }else if(teamInfo.getNotice().getType() == 4){
                    ToastUtil.showToast("报名组队失败");
                }
                return;
            }else if(teamInfo.getNotice().getUid() == LoginUtil.getUid()){
                if(teamInfo.getNotice().getType() == 1){
                    // 进入队伍
                    RxBus.getDefault().post(new TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.PKNORMAL_SHOW,null));
                }else if(teamInfo.getNotice().getType() == 2 || teamInfo.getNotice().getType() == 3 || teamInfo.getNotice().getType() == 4){

                }
                return;
            }
        }

        RxBus.getDefault().post(new TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.PKNORMAL_SHOW,null));
    }

    @BusEvent
    public void onContinueInviteBC(TeamPK_OnContinueInviteBC_EventArgs eventArgs){
        ModContinueInviteNotify notify = ICoreManagerBase.getCore(ITeamPKCore.class).getModContinueInviteInfo();
        MLog.info(TAG, "onContinueInviteBC:"+notify.toString());
        if(notify.getMode()==2) {
            RxBus.getDefault().post(new TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.FRIEND_MATCH_SHOW, null));
        }else if(notify.getMode()==3) {
            if (notify.getStatus() == 3) {
                RxBus.getDefault().post(new TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.PK_PRACTICE_SHOW, null));
            }
            RxBus.getDefault().post(new TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.PRACTISE_MATCH_SHOW, null));
        }
    }

    @BusEvent
    public void onResultTeamInfoBC(TeamPK_OnResultTeamInfo_EventArgs eventArgs){
        PkResultTeamInfoNotify notify = ICoreManagerBase.getCore(ITeamPKCore.class).getPkResultTeamInfo();
        int result = notify.getResult();
        String errMsg = notify.getErrMsg();
        if (result != 0) {
            MLog.error(TAG, "[xyj][onContinueInviteBC][结果失败], errMsg:" + errMsg);
            return;
        }
        RxBus.getDefault().post(new TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.PRACTISE_RESULT_SHOW, null));
    }

    /** 退出比赛结果 */
    @BusEvent
    public void onIQuitRaceNotice(TeamPK_OnMyQuitResult_EventArgs eventArgs) {
        if(eventArgs.getSuccess()) {
            // 成功后结束团战并关闭插件
            CoreFactory.getCore(ITeamPkLiveCore.class).onTeamPKFinish();
            PluginUtils.closeTeamPkPlugin();
        } else {
            RxBus.getDefault().post(new TeamPK_OnDialogShow_EventArgs(DIALOG_ACTION.QUIT_DENIED_NOTICE,ContextUtilsKt.bundleOf(new Pair("message", eventArgs.getMessage()))));
        }
    }

    /**
     * 退出频道事件
     */
    @BusEvent
    public void onLeaveChannel(IChannelLinkClient_leaveCurrentChannel_EventArgs eventArgs) {
    }

    @Override
    public void dispose() {
        super.dispose();
        mCd.clear();
    }

    public boolean isDisposed(){
        return false;
    }

    public void queryPKJoinTeam(){
        ICoreManagerBase.getCore(ITeamPKCore.class).queryPKJoinTeam();
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (mEventBinder == null) {
            mEventBinder = new PkDialogController$$EventBinder();
        }
        mEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mEventBinder != null) {
            mEventBinder.unBindEvent();
        }
    }
}
