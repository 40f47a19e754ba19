// Stand-in for the host's memory-recycling FrameLayout: a plain android.widget.FrameLayout subclass usable from XML.
package com.yy.mobile.memoryrecycle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YYFrameLayout extends FrameLayout {
    public YYFrameLayout(Context context) {
        super(context);
    }

    public YYFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
