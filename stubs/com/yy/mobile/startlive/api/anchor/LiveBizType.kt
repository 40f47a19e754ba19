// Stand-in for the host's live business type: normal live or a team PK layout (big/small seat), each with its numeric type.
package com.yy.mobile.startlive.api.anchor

enum class LiveBizType(val type: Int) {
    NORMAL_LIVE(0),
    TEAM_PK_BIG(1),
    TEAM_PK_SMALL(2)
}
