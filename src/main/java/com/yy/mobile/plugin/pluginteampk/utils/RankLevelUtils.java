/*
 * Maps a division id to its rank name and its matching badge drawable. Ids above 6 are treated as
 * 6. Any other id outside 1 to 6, such as 0 or a negative, falls back to the no-rank text and
 * rank_level_with_bg_0.
 */
package com.yy.mobile.plugin.pluginteampk.utils;

import com.yy.mobile.plugin.pluginteampk.R;

public class RankLevelUtils {

    public static String getRankLevelText(int divisionId) {

        // For example, 9 becomes 6 and shows the top rank; values below 1 are not raised and reach
        // the default case.
        int nowDivisionId = divisionId > 6 ? 6 : divisionId;
        switch (nowDivisionId) {
            case 1:
                return "倔强青铜";
            case 2:
                return "进击白银";
            case 3:
                return "荣耀黄金";
            case 4:
                return "永恒钻石";
            case 5:
                return "最强王者";
            case 6:
                return "荣耀王者";
            default:
                return "暂无段位";
        }
    }

    public static int getRankLevelResId(int divisionId) {
        // Uses the same capping as getRankLevelText, so the text and the drawable stay paired for
        // any id.
        int nowDivisionId = divisionId > 6 ? 6 : divisionId;
        switch (nowDivisionId) {
            case 1:
                return R.drawable.rank_level_with_bg2_1;
            case 2:
                return R.drawable.rank_level_with_bg2_2;
            case 3:
                return R.drawable.rank_level_with_bg2_3;
            case 4:
                return R.drawable.rank_level_with_bg2_4;
            case 5:
                return R.drawable.rank_level_with_bg2_5;
            case 6:
                return R.drawable.rank_level_with_bg2_6;
        }
        return R.drawable.rank_level_with_bg_0;
    }
}
