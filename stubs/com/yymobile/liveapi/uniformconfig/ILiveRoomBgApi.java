// Stand-in for the host's live-room background API: switches to a given background and back.
package com.yymobile.liveapi.uniformconfig;

public interface ILiveRoomBgApi {
    void setLiveRoomBg(int type, boolean flag);

    void reset();

    /** The host's side, as CoreApiManager hands it out; the background state is public for tests. */
    class Impl implements ILiveRoomBgApi {
        /** true while a background set by setLiveRoomBg is in place. */
        public boolean isSet;
        public int type;
        public boolean flag;

        @Override
        public void setLiveRoomBg(int type, boolean flag) {
            this.isSet = true;
            this.type = type;
            this.flag = flag;
        }

        @Override
        public void reset() {
            isSet = false;
            type = 0;
            flag = false;
        }
    }
}
