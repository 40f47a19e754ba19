// Stand-in for the host's Sniper binder base: holds the target and its bus subscriptions; events reach
// projectEventConsume through mProjectConsumer; unBindEvent disposes them all so a later bindEvent subscribes again.
package com.yy.android.sniper.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public abstract class EventProxy<T> implements EventBinder<T> {
    protected AtomicBoolean invoke = new AtomicBoolean(false);
    protected T target;
    protected List<Disposable> mSniperDisposableList = new ArrayList<>();
    protected Consumer<Object> mProjectConsumer = new Consumer<Object>() {
        @Override
        public void accept(Object event) {
            projectEventConsume(event);
        }
    };

    /** Overridden by each binder to hand the event to the target's handler (not abstract). */
    public void projectEventConsume(Object event) {
    }

    @Override
    public abstract void bindEvent(T target);

    @Override
    public void unBindEvent() {
        for (Disposable d : mSniperDisposableList) {
            d.dispose();
        }
        mSniperDisposableList.clear();
        invoke.set(false);
    }
}
