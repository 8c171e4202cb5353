package com.dv.baselibrary;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus on a PublishSubject: a subscriber gets the events posted under its code after it
 * subscribed, on the posting thread.
 */
public class RxBus {

    private static volatile RxBus instance;

    private final Subject<Event> bus = PublishSubject.<Event>create().toSerialized();

    private RxBus() {
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(int code, Object event) {
        bus.onNext(new Event(code, event));
    }

    /**
     * Events of the code whose object is of the type; others are skipped.
     */
    public <T> Observable<T> toObservable(final int code, Class<T> type) {
        return bus.filter(new Predicate<Event>() {
            @Override
            public boolean test(Event event) {
                return event.code == code;
            }
        }).map(new Function<Event, Object>() {
            @Override
            public Object apply(Event event) {
                return event.object;
            }
        }).ofType(type);
    }

    private static final class Event {
        final int code;
        final Object object;

        Event(int code, Object object) {
            this.code = code;
            this.object = object;
        }
    }
}
