/*
 * An enum singleton owning the plugin's own RxBus; get returns that one bus every time.
 */
package com.yy.mobile.plugin.pluginteampk;

import com.yy.mobile.RxBus;

/**
 * 团战PK的插件RxBus
 */
public enum PluginBus {

    /**
     * 团战PK的事件总线
     */
    INSTANCE;

    private final RxBus mActualPluginBus;

    PluginBus() {
        // PLUGIN_BUS_NAME is a compile-time constant, so its value is already available here
        // despite its later declaration.
        mActualPluginBus = RxBus.create(0, PLUGIN_BUS_NAME);
    }

    /**
     * 获取成员变量的主总线
     *
     * @return RxBus
     */
    public RxBus get() {
        return mActualPluginBus;
    }

    public static final String PLUGIN_BUS_NAME = "plugin_teampk";
}
