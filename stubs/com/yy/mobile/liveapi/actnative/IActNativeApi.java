// Stand-in for the host's native activity-badge API: shows a floating view under a tag on the activity and removes it.
package com.yy.mobile.liveapi.actnative;

import android.view.View;
import android.widget.FrameLayout;

import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;

import java.util.HashMap;
import java.util.Map;

public interface IActNativeApi {
    void startActNative(String tag, View view, int width, int height, int level);

    void closeActNative(String tag);

    /** The host's side, as CoreApiManager hands it out; the shown views are public for tests. */
    class Impl implements IActNativeApi {
        public final Map<String, View> views = new HashMap<>();

        @Override
        public void startActNative(String tag, View view, int width, int height, int level) {
            closeActNative(tag);
            if (!CoreApiManager.showOnContent(views, tag, view, new FrameLayout.LayoutParams(width, height))) {
                MLog.error("IActNativeApi", "startActNative " + tag + ": no host activity");
            }
        }

        @Override
        public void closeActNative(String tag) {
            CoreApiManager.removeFromContent(views, tag);
        }
    }
}
