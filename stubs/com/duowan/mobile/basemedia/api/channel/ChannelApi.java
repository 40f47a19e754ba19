// Stand-in for the host's channel API: Factory.get() gives the one instance, which holds a settable uid of the anchor on the top mic.
package com.duowan.mobile.basemedia.api.channel;

public class ChannelApi {
    public static class Factory {
        private static final ChannelApi INSTANCE = new ChannelApi();

        public static ChannelApi get() {
            return INSTANCE;
        }
    }

    private long currentTopMicId;

    public long getCurrentTopMicId() {
        return currentTopMicId;
    }

    public void setCurrentTopMicId(long uid) {
        currentTopMicId = uid;
    }
}
