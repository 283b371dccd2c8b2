// Stand-in for the host's ent core, the one link to the server: a server function that the start, an example
// or a test sets answers each request, and broadcasts are what that side pushes in.
package com.yymobile.core.ent;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.processors.PublishProcessor;
import org.reactivestreams.Publisher;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class IEntCore {
    private final PublishProcessor<Object> broadcasts = PublishProcessor.create();
    private final Set<Class<?>> protocols = new HashSet<>();
    private Function<Object, Object> server;

    public void setServer(Function<Object, Object> server) {
        this.server = server;
    }

    /** Emits the server's answer to req (or what the Publisher it answers with emits later), or its error;
     *  with no server set, an error. */
    @SuppressWarnings("unchecked")
    public <T> Flowable<T> sendAsFlowable(final Class<T> cls, final Object req) {
        return Flowable.defer(() -> {
            if (server == null) {
                return Flowable.error(new IllegalStateException("no server for " + req));
            }
            Object answer = server.apply(req);
            return answer instanceof Publisher ? Flowable.fromPublisher((Publisher<T>) answer) : Flowable.just(cls.cast(answer));
        });
    }

    public void registerProtocols(Class<?>... classes) {
        protocols.addAll(Arrays.asList(classes));
    }

    public Set<Class<?>> getProtocols() {
        return protocols;
    }

    public <T> Flowable<T> registerBroadcast(Class<T> cls) {
        return broadcasts.ofType(cls);
    }

    /** The server side pushes a broadcast message. */
    public void push(Object message) {
        broadcasts.onNext(message);
    }
}
