// Stand-in for the host's Sniper base class with no-op event binding, overridden by classes that have binders.
package com.yy.android.sniper.api.event;

public class EmptyEventCompat implements EventCompat {
    @Override
    public void onEventBind() {
    }

    @Override
    public void onEventUnBind() {
    }
}
