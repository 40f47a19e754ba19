package com.yy.mobile.plugin.pluginteampk.live

import com.yy.mobile.plugin.pluginteampk.live.entity.PositionInfo
import com.yymobile.core.IBaseCore

/**
 * Team Pk 模块对外封装提供的接口
 */
interface ITeamPkLiveCore : IBaseCore {
    /**
     * 团战准备，查询团战配置
     */
    fun onTeamPkPrepare()

    /**
     * 进入Team Pk模式，开启Team Pk配置
     */
    fun onTeamPKStart(posInfoList: MutableList<PositionInfo>)

    /**
     * 结束team pk
     */
    fun onTeamPKFinish()

    /**
     * 是否已经是team pk
     */
    fun isPKStart(): Boolean

    /**
     * 主持人更新麦位
     */
    fun updatePosition(posInfoList: MutableList<PositionInfo>)

    /**
     * 获取最后一次更新后的团战麦位信息
     */
    fun getPositionInfoList(): MutableList<PositionInfo>?

    fun release()
}
