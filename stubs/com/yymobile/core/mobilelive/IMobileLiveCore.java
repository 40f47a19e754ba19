// Stand-in for the host's mobile-live core: whether the logged-in user is broadcasting from the phone (settable in StandIn).
package com.yymobile.core.mobilelive;

public interface IMobileLiveCore {
    boolean isLoginUserMobileLive();

    boolean isLoginUserMobileLive(boolean includePreparing);

    class StandIn implements IMobileLiveCore {
        public boolean loginUserMobileLive;

        @Override
        public boolean isLoginUserMobileLive() {
            return loginUserMobileLive;
        }

        /** The stand-in keeps one flag; the argument does not change the answer. */
        @Override
        public boolean isLoginUserMobileLive(boolean includePreparing) {
            return loginUserMobileLive;
        }
    }
}
