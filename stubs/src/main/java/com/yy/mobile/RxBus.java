// Stand-in for the host app's RxBus: one subject that every event is posted to.
package com.yy.mobile;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {
    private static final RxBus DEFAULT = new RxBus();
    private Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    /** Drops every subscriber, as a new start of the host does. */
    public void reset() {
        bus = PublishSubject.create().toSerialized();
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> register(Class<T> cls) {
        return bus.ofType(cls);
    }
}
