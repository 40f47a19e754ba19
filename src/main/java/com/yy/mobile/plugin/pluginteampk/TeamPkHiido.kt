/*
 * Sends team PK statistic events through IHiidoStatisticCore and keeps no state of its own. post
 * sends a label chosen by the caller under EVENTID. Each of the other methods sends its own fixed
 * label under EVENT_TEAM_PK_PRACTISE_MODE, the friend-mode ones included. Every call looks up the
 * core again.
 */
package com.yy.mobile.plugin.pluginteampk

import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.statistic.IHiidoStatisticCore

object TeamPkHiido{

    /**
     * Used only by the debug log in post.
     */
    private val TAG = "TeamPkHiido"


    /**
     * Event id used only by post.
     */
    private val EVENTID = "55606"


    /**
     * Event id for all thirteen fixed-label methods, including both friend-mode ones despite its
     * name.
     */
    private val EVENT_TEAM_PK_PRACTISE_MODE = "55607"

    //好友模式：同意
    private val LABEL_FRIEND_MODE_ACCEPT_CONTINUE = "0001"
    //好友模式：拒绝
    private  val LABEL_FRIEND_MODE_REJECT_CONTINUE = "0002"
    //练习模式：进入
    private  val LABEL_PRACTISE_MODE_CLICK = "0003"
    //练习模式：邀请好友
    private  val LABEL_PRACTISE_MODE_INVITE = "0004"
    //练习模式：拒绝邀请
    private  val LABEL_PRACTISE_MODE_REJECT_INVITE = "0005"
    //练习模式：同意邀请
    private  val LABEL_PRACTISE_MODE_ACCEPT = "0006"
    //练习模式：离开队伍
    private  val LABEL_PRACTISE_MODE_QUIT_TEAM = "0007"
    //练习模式：退出练习
    private  val LABEL_PRACTISE_MODE_QUIT_MACTCH = "0008"
    //练习模式：邀请邻居
    private  val LABEL_PRACTISE_MODE_INVITE_NEIGHBOR = "0009"
    //练习模式：申请加入
    private  val LABEL_PRACTISE_MODE_APPLY_NEIGHBOR = "0010"
    //练习模式：创建队伍
    private  val LABEL_PRACTISE_MODE_CREAT_NEIGHBOR = "0011"
    //练习模式：同意继续
    private  val LABEL_PRACTISE_MODE_ACCEPT_CONTINUE = "0012"
    //练习模式：拒绝继续
    private  val LABEL_PRACTISE_MODE_REJECT_CONTINUE = "0013"



    /**
     * The label is passed through unchanged and logged at debug level first; callers decide which
     * label to send.
     */
    fun post(lable:String){

        MLog.debug(TAG,"post label:$lable")

        ICoreManagerBase.getCore(IHiidoStatisticCore::class.java).sendEventStatistic(EVENTID,lable)

    }

    /**
     * Friend-mode accept and reject share the practise-mode event id with the methods below.
     */
    fun friendModContinueAccept(){
        ICoreManagerBase.getCore(IHiidoStatisticCore::class.java).sendEventStatistic(EVENT_TEAM_PK_PRACTISE_MODE,LABEL_FRIEND_MODE_ACCEPT_CONTINUE)
    }


    fun friendModContinueReject(){
        ICoreManagerBase.getCore(IHiidoStatisticCore::class.java).sendEventStatistic(EVENT_TEAM_PK_PRACTISE_MODE,LABEL_FRIEND_MODE_REJECT_CONTINUE)
    }

    /**
     * Neighbor invite, apply and create each send their own label under the same event id.
     */
    fun practiseModInviteNeighbor(){
        ICoreManagerBase.getCore(IHiidoStatisticCore::class.java).sendEventStatistic(EVENT_TEAM_PK_PRACTISE_MODE,LABEL_PRACTISE_MODE_INVITE_NEIGHBOR)
    }
    fun practiseModApplyNeighbor(){
        ICoreManagerBase.getCore(IHiidoStatisticCore::class.java).sendEventStatistic(EVENT_TEAM_PK_PRACTISE_MODE,LABEL_PRACTISE_MODE_APPLY_NEIGHBOR)
    }
    fun practiseModCreateNeighbor(){
        ICoreManagerBase.getCore(IHiidoStatisticCore::class.java).sendEventStatistic(EVENT_TEAM_PK_PRACTISE_MODE,LABEL_PRACTISE_MODE_CREAT_NEIGHBOR)
    }

    /**
     * These practise-mode continue labels are separate from the friend-mode pair above, so both
     * modes can be told apart under one event id.
     */
    fun practiseModAcceptContinue(){
        ICoreManagerBase.getCore(IHiidoStatisticCore::class.java).sendEventStatistic(EVENT_TEAM_PK_PRACTISE_MODE,LABEL_PRACTISE_MODE_ACCEPT_CONTINUE)
    }

    fun practiseModRejectContinue(){
        ICoreManagerBase.getCore(IHiidoStatisticCore::class.java).sendEventStatistic(EVENT_TEAM_PK_PRACTISE_MODE,LABEL_PRACTISE_MODE_REJECT_CONTINUE)
    }

    fun practiseModEntranceBtnClick(){
        ICoreManagerBase.getCore(IHiidoStatisticCore::class.java).sendEventStatistic(EVENT_TEAM_PK_PRACTISE_MODE,LABEL_PRACTISE_MODE_CLICK)
    }

    fun  practiseModInviteBtnClick(){
        ICoreManagerBase.getCore(IHiidoStatisticCore::class.java).sendEventStatistic(EVENT_TEAM_PK_PRACTISE_MODE,LABEL_PRACTISE_MODE_INVITE)
    }
    fun  practiseModRefuseInviteBtnClick(){
        ICoreManagerBase.getCore(IHiidoStatisticCore::class.java).sendEventStatistic(EVENT_TEAM_PK_PRACTISE_MODE,LABEL_PRACTISE_MODE_REJECT_INVITE)
    }
    fun practiseModAgreeInviteBtnClick(){
        ICoreManagerBase.getCore(IHiidoStatisticCore::class.java).sendEventStatistic(EVENT_TEAM_PK_PRACTISE_MODE,LABEL_PRACTISE_MODE_ACCEPT)
    }

    fun practiseModQuitTeamBtnClick(){
        ICoreManagerBase.getCore(IHiidoStatisticCore::class.java).sendEventStatistic(EVENT_TEAM_PK_PRACTISE_MODE,LABEL_PRACTISE_MODE_QUIT_TEAM)
    }

    fun practiseModQuitMatchBtnClick(){
        ICoreManagerBase.getCore(IHiidoStatisticCore::class.java).sendEventStatistic(EVENT_TEAM_PK_PRACTISE_MODE,LABEL_PRACTISE_MODE_QUIT_MACTCH)
    }

}
