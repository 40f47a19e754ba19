// Stand-in for the host app's RxBus: post(o) reaches, in order and on the poster's thread, every live
// subscription registered for o's class or a supertype of it.
package com.yy.mobile;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {
    private static final RxBus DEFAULT = new RxBus();

    private final Subject<Object> subject = PublishSubject.create().toSerialized();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public static RxBus create(int flags, String name) {
        return new RxBus();
    }

    public void post(Object event) {
        subject.onNext(event);
    }

    public <T> Observable<T> register(Class<T> eventType, boolean unused) {
        return subject.ofType(eventType);
    }
}
