// Stand-in for the host's API registry: one stand-in instance per host API interface, plus the host state they need.
package com.yy.mobile.ylink.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.yy.android.small.pluginbase.IPluginEntryPoint;
import com.yy.mobile.liveapi.actnative.IActNativeApi;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;
import com.yymobile.liveapi.plugincenter.PluginCenterApi;
import com.yymobile.liveapi.uniformconfig.ILiveRoomBgApi;

import java.util.HashMap;
import java.util.Map;

public class CoreApiManager {
    private static final CoreApiManager INSTANCE = new CoreApiManager();

    /** The host activity the plug-in runs in; set by the host example or a test. */
    public static FragmentActivity currentActivity;
    /** The plug-in entry point the host has loaded (BasePluginEntryPoint.INSTANCE); set by the host example or a test. */
    public static IPluginEntryPoint loadedEntryPoint;

    private final Map<Class<?>, Object> apis = new HashMap<>();

    public static CoreApiManager getInstance() {
        return INSTANCE;
    }

    /** Drops the API instances and the host state (for tests that share the JVM). */
    public static synchronized void reset() {
        INSTANCE.apis.clear();
        currentActivity = null;
        loadedEntryPoint = null;
    }

    /** The stand-in for the API interface, or null for an API this host does not provide. */
    public <T> T getApi(Class<T> type) {
        synchronized (CoreApiManager.class) {
            Object api = apis.get(type);
            if (api == null) {
                api = create(type);
                if (api != null) {
                    apis.put(type, api);
                }
            }
            return type.cast(api);
        }
    }

    private static Object create(Class<?> type) {
        if (type == PluginCenterApi.class) return new PluginCenterApi.Impl();
        if (type == IActNativeApi.class) return new IActNativeApi.Impl();
        if (type == ILiveRoomBgApi.class) return new ILiveRoomBgApi.Impl();
        if (type == WebViewFragmentApi.class) return new WebViewFragmentApi.Impl();
        return null;
    }

    /** The host activity: currentActivity if set, else the activity the view was made with (or null). */
    public static Activity hostActivity(View view) {
        if (currentActivity != null) return currentActivity;
        Context c = view == null ? null : view.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /** Puts a floating view on the host activity's content under its tag (off its old parent first); false without an activity. */
    public static boolean showOnContent(Map<String, View> views, String tag, View view, ViewGroup.LayoutParams lp) {
        ViewGroup content = contentOf(view);
        if (content == null) return false;
        removeFromParent(view);
        content.addView(view, lp);
        views.put(tag, view);
        return true;
    }

    /** Takes the floating view of the tag off the activity; an unknown tag does nothing. */
    public static void removeFromContent(Map<String, View> views, String tag) {
        removeFromParent(views.remove(tag));
    }

    private static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** The host activity's content frame (android.R.id.content), where floating views go; null without an activity. */
    public static ViewGroup contentOf(View view) {
        Activity activity = hostActivity(view);
        return activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
    }
}
