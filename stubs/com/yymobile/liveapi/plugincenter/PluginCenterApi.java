// Stand-in for the host's plug-in center API: playability, loading state, floating views and closing the plug-in.
package com.yymobile.liveapi.plugincenter;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.duowan.mobile.livebasebiz.plugincenter.data.PluginViewParams;
import com.duowan.mobile.livebasebiz.plugincenter.data.SinglePluginInfo;
import com.yy.android.small.pluginbase.IPluginEntryPoint;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface PluginCenterApi {
    void loadingFinish();

    SinglePluginInfo.PlayableInfo getPluginPlayableInfo(long taskId);

    void addView(String tag, int level, View view, PluginViewParams params);

    void removeView(String tag);

    void closePlugin(long taskId);

    /** The host's side, as CoreApiManager hands it out; its state is public for the example and tests. */
    class Impl implements PluginCenterApi {
        public final SinglePluginInfo.PlayableInfo playableInfo = new SinglePluginInfo.PlayableInfo();
        public int loadingFinishCount;
        public final List<Long> closedTaskIds = new ArrayList<>();
        public final Map<String, View> views = new HashMap<>();

        public Impl() {
            playableInfo.isPlayable = true;
        }

        @Override
        public void loadingFinish() {
            loadingFinishCount++;
        }

        @Override
        public SinglePluginInfo.PlayableInfo getPluginPlayableInfo(long taskId) {
            return playableInfo;
        }

        @Override
        public void addView(String tag, int level, View view, PluginViewParams params) {
            removeView(tag);
            boolean land = view.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            PluginViewParams.ViewParamsconfig c = params == null ? null : (land ? params.lanscape : params.porrait);
            FrameLayout.LayoutParams lp;
            if (c == null) {
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                lp = new FrameLayout.LayoutParams(c.width, c.height);
                lp.gravity = (c.alignRight && !c.alignLeft ? Gravity.RIGHT : Gravity.LEFT)
                        | (c.alignBottom && !c.alignTop ? Gravity.BOTTOM : Gravity.TOP);
                lp.setMargins(c.marginLeft, c.marginTop, c.marginRight, c.marginBottom);
            }
            if (!CoreApiManager.showOnContent(views, tag, view, lp)) {
                MLog.error("PluginCenterApi", "addView " + tag + ": no host activity");
            }
        }

        @Override
        public void removeView(String tag) {
            CoreApiManager.removeFromContent(views, tag);
        }

        /** Records the request and, as the host does, sends PLUGINCENTER_PLUGIN_CLOSE to the loaded entry point on the main thread. */
        @Override
        public void closePlugin(final long taskId) {
            closedTaskIds.add(taskId);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    IPluginEntryPoint entryPoint = CoreApiManager.loadedEntryPoint;
                    if (entryPoint == null) {
                        MLog.info("PluginCenterApi", "closePlugin " + taskId + ": no entry point loaded");
                        return;
                    }
                    Intent intent = new Intent("PLUGINCENTER_PLUGIN_CLOSE");
                    intent.putExtra("taskid", taskId);
                    entryPoint.mainEntry(intent, CoreApiManager.currentActivity, null);
                }
            });
        }
    }
}
