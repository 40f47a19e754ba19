// Stand-in for the host's Sniper event binder: subscribes a target's bus handlers and drops them again.
package com.yy.android.sniper.api.event;

public interface EventBinder<T> {
    void bindEvent(T target);

    void unBindEvent();
}
