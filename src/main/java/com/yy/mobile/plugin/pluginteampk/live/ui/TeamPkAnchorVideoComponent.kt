package com.yy.mobile.plugin.pluginteampk.live.ui

import com.yy.mobile.plugin.pluginteampk.live.anchor.AnchorPreviewController
import com.yy.mobile.plugin.pluginteampk.live.entity.PositionInfo
import com.yy.mobile.ui.teampk.AnchorVideoComponent
import com.yy.mobile.util.log.MLog

/**
 * 团战期间主播视频组件，交给 TeamPkContract 持有；记录每个主播对应的业务座位
 * (seatIndexMap: uid -> business seat 1..6, from AnchorPreviewController.POS_BUZ_SEAT_MAP)
 */
class TeamPkAnchorVideoComponent : AnchorVideoComponent() {

    /**
     * 麦位变化时更新各主播的业务座位
     *
     * @param posInfoList 新的麦位信息
     * @param lastPosMap  上次的麦位信息（uid -> 麦位），仍是变化前的内容
     */
    fun updateSeatIndex(posInfoList: List<PositionInfo>, lastPosMap: Map<Long, PositionInfo>) {
        // Anchors missing from the new list have left their seats, so their seat is forgotten.
        val newUids = posInfoList.map { it.uid }.toSet()
        // Removing through the keys view deletes the whole entries from seatIndexMap.
        seatIndexMap.keys.retainAll(newUids)

        posInfoList.forEach {
            // Null when pos has no entry in POS_BUZ_SEAT_MAP.
            val seatIdx = AnchorPreviewController.POS_BUZ_SEAT_MAP[it.pos]
            if (seatIdx == null) {
                // A position outside 0..5 has no business seat.
                MLog.error(TAG, "updateSeatIndex: invalid pos:%d, uid:%d", it.pos, it.uid)
                seatIndexMap.remove(it.uid)
            } else if (seatIndexMap[it.uid] != seatIdx) {
                MLog.info(TAG, "updateSeatIndex: uid:${it.uid}, pos from:${lastPosMap[it.uid]?.pos} " +
                        "to:${it.pos}, seat:$seatIdx")
                seatIndexMap[it.uid] = seatIdx
            }
        }
        MLog.info(TAG, "updateSeatIndex: seatIndexMap:$seatIndexMap")
    }

    companion object {
        private const val TAG = "TeamPkAnchorVideoComponent"
    }
}
