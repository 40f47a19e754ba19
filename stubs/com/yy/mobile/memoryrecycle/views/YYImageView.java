// Stand-in for the host's memory-recycling ImageView: a plain android.widget.ImageView subclass usable from XML.
package com.yy.mobile.memoryrecycle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class YYImageView extends ImageView {
    public YYImageView(Context context) {
        super(context);
    }

    public YYImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
