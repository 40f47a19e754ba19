// Stand-in for the host's basic-function core: the live room's screen orientation (settable in StandIn).
package com.yy.mobile.ui.basicfunction.uicore;

import android.content.res.Configuration;

public interface IBasicFunctionCore {
    int getScreenOrientation();

    class StandIn implements IBasicFunctionCore {
        public int screenOrientation = Configuration.ORIENTATION_PORTRAIT;

        @Override
        public int getScreenOrientation() {
            return screenOrientation;
        }
    }
}
