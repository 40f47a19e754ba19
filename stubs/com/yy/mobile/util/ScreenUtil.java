// Stand-in for the host's screen metrics helper: density, width and dp conversion from the context given to init (or BasicConfig's).
package com.yy.mobile.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.yy.mobile.config.BasicConfig;

public class ScreenUtil {
    private static final ScreenUtil INSTANCE = new ScreenUtil();
    private Context context;

    public static ScreenUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    private DisplayMetrics metrics() {
        Context c = context != null ? context : BasicConfig.getInstance().getAppContext();
        return c != null ? c.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public float getDensity() {
        return metrics().density;
    }

    public int getWidthPixels() {
        return metrics().widthPixels;
    }

    public int dip2px(int dp) {
        return (int) (dp * getDensity() + 0.5f);
    }
}
