// Stand-in for the host's holder of the current live business type (NORMAL_LIVE until set).
package com.yy.mobile.startlive.api.anchor;

public class LiveBizTypeHolder {
    private static final LiveBizTypeHolder INSTANCE = new LiveBizTypeHolder();
    private LiveBizType liveBizType = LiveBizType.NORMAL_LIVE;

    public static LiveBizTypeHolder getInstance() {
        return INSTANCE;
    }

    public LiveBizType getLiveBizType() {
        return liveBizType;
    }

    public void setLiveBizType(LiveBizType type) {
        liveBizType = type;
    }
}
