// Stand-in for the host's hooks around a plug-in's Darts registration: before, after, and a chance to change the factories.
package com.yy.mobile.plugin;

import com.yy.android.sniper.api.darts.DartsFactory;

public interface PluginEntryPointActionStepListener {
    void beforeDartsInitialize();

    void afterDartsInitialize();

    DartsFactory[] interceptDartsInitialize(DartsFactory[] factories);
}
