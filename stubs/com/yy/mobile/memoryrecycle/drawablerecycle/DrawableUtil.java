// Stand-in for the host's drawable loader: loads a drawable resource from BasicConfig's app context.
package com.yy.mobile.memoryrecycle.drawablerecycle;

import android.graphics.drawable.Drawable;

import com.yy.mobile.config.BasicConfig;

public class DrawableUtil {
    public static Drawable getDrawable(int resId) {
        return BasicConfig.getInstance().getAppContext().getDrawable(resId);
    }
}
