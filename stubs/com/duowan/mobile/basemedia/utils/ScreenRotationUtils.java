// Stand-in for the host's rotation helper: reads the activity's orientation and forces portrait.
package com.duowan.mobile.basemedia.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

public class ScreenRotationUtils {
    /** Null when there is no activity or its orientation is undefined. */
    public static Boolean isPortrait(Activity activity) {
        if (activity == null) return null;
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_UNDEFINED) return null;
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static void setScreenPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
