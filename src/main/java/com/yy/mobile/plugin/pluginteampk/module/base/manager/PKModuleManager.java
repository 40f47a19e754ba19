/*
 * Owns the fixed set of PK modules, keyed by name, and passes lifecycle and PK events on to each
 * of them. The host calls attach to store the activity, then create. create builds the modules,
 * attaches them and gives each the ViewGroup found under its onViewAttach id. After that, PK
 * phase, orientation and onDestroy calls are relayed to every module in HashMap iteration order,
 * which is unspecified.
 */
package com.yy.mobile.plugin.pluginteampk.module.base.manager;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.yy.mobile.plugin.pluginteampk.module.PKBarModule;
import com.yy.mobile.plugin.pluginteampk.module.PKMainZoneModule;
import com.yy.mobile.plugin.pluginteampk.module.PKNoticeModule;
import com.yy.mobile.plugin.pluginteampk.module.PKResultModule;
import com.yy.mobile.util.log.MLog;

import java.util.HashMap;
import java.util.Map;

public class PKModuleManager {
    private static final String TAG = "[151-团战PK-PKModuleManager]";

    private FragmentActivity activity;
    /**
     * Empty until create runs; after destroy clears it, the event relays do nothing.
     */
    private Map<String, PKModule> moduleMap = new HashMap<>();
    private View container;

    public PKModuleManager() {
        MLog.info(TAG, "[xyj][PKModuleManager][初始化]");
    }

    //这里初始化需要的组件
    private void initModules() {
        moduleMap.put("PKBarModule", new PKBarModule());

        moduleMap.put("PKMainZoneModule", new PKMainZoneModule());

        moduleMap.put("PKResultModule", new PKResultModule());

        moduleMap.put("PKNoticeModule", new PKNoticeModule());
    }

    public void attach(FragmentActivity activity) {
        this.activity = activity;
    }

    private void attachModules(FragmentActivity activity) {
        for (String key : moduleMap.keySet()) {
            moduleMap.get(key).attach(activity);
        }
    }

    public void create(View container) {
        this.container = container;
        // Each call builds fresh module instances and replaces any earlier ones under the same
        // keys.
        initModules();

        // attach must be called before create, because the modules need the activity to inflate
        // their views.
        attachModules(this.activity);
        for (String key : moduleMap.keySet()) {
            int id = moduleMap.get(key).onViewAttach();
            View rootView = container.findViewById(id);
            // If the id is missing or the match is not a ViewGroup, create is skipped for that
            // module; it still gets PK events but never shows a container or registers as a
            // client.
            if (rootView instanceof ViewGroup) {
                MLog.info(TAG, "[xyj][create][组件创建]" + key);
                moduleMap.get(key).create((ViewGroup) rootView);
            } else {
                MLog.info(TAG, "[xyj][create][组件创建]" + key + "[no root view]");
            }
        }
    }

    public void destroy() {
        MLog.info(TAG, "[xyj][destroy][组件管理器销毁]");
        // Only empties the map; call onDestroy first so each module unregisters and clears its
        // handler.
        moduleMap.clear();
    }

    public void onPkEmpty() {
        for (String key : moduleMap.keySet()) {
            moduleMap.get(key).onPkEmpty();
        }
    }

    public void onPkStart() {
        for (String key : moduleMap.keySet()) {
            moduleMap.get(key).onPkStart();
        }
    }


    public void onPkGoing(int phase) {
        for (String key : moduleMap.keySet()) {
            moduleMap.get(key).onPkGoing(phase);
        }
    }

    public void onPkEnd() {
        for (String key : moduleMap.keySet()) {
            moduleMap.get(key).onPkEnd();
        }
    }

    public void onDestroy() {
        for (String key : moduleMap.keySet()) {
            MLog.info(TAG, "[xyj][onDestroy][组件销毁]" + key);
            moduleMap.get(key).onDestroy();
        }
    }

    public void onOrientationChanged(boolean isLandscape) {
        for (String key : moduleMap.keySet()) {
            moduleMap.get(key).onOrientationChanged(isLandscape);
        }
    }
}
