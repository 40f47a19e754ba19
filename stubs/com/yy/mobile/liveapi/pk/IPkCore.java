// Stand-in for the host's PK core: whether the live room is in landscape mode (settable in StandIn).
package com.yy.mobile.liveapi.pk;

public interface IPkCore {
    boolean isLandScapeMode();

    class StandIn implements IPkCore {
        public boolean landScapeMode;

        @Override
        public boolean isLandScapeMode() {
            return landScapeMode;
        }
    }
}
