/*
 * Keeps a static landscape flag for the plugin. init seeds it from the basic core's screen
 * orientation, and clear resets it to false. isLandScape() re-reads it from IPkCore and logs it on
 * every call, so the field read directly holds whatever value the last of these set.
 */
package com.yy.mobile.plugin.pluginteampk;

import com.yy.mobile.liveapi.pk.IPkCore;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.ICoreManagerBase;

/**
 * 攻守组队频道管理
 */
public class ChannelpkDataCenter {
    private static final String TAG = "[151-团战PK-ChannelpkDataCenter]";

    public static boolean isLandScape = false;

    public static void init() {
        isLandScape = ICoreManagerBase.getCore(IBasicFunctionCore.class).getScreenOrientation()
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void clear() {
        isLandScape = false;
    }

    public static boolean isLandScape() {
        isLandScape = CoreFactory.getCore(IPkCore.class).isLandScapeMode();
        MLog.info(TAG, "[xyj][isLandScape][当前屏幕状态] 横屏=" + isLandScape);
        return isLandScape;
    }
}
