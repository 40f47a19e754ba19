// Stand-in for the host's do-nothing PluginEntryPointActionStepListener: no hooks, factories passed through unchanged.
package com.yy.mobile.plugin;

import com.yy.android.sniper.api.darts.DartsFactory;

public class PluginEntryPointActionStepListenerAdapter implements PluginEntryPointActionStepListener {
    @Override
    public void beforeDartsInitialize() {
    }

    @Override
    public void afterDartsInitialize() {
    }

    @Override
    public DartsFactory[] interceptDartsInitialize(DartsFactory[] factories) {
        return factories;
    }
}
