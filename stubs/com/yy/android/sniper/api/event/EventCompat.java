// Stand-in for the host's Sniper event interface: an object that binds its bus events while it is live.
package com.yy.android.sniper.api.event;

public interface EventCompat {
    void onEventBind();

    void onEventUnBind();
}
