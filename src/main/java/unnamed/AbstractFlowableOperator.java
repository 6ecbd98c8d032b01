package unnamed;

import io.reactivex.Flowable;
import io.reactivex.internal.fuseable.HasUpstreamPublisher;

import org.reactivestreams.Publisher;

/**
 * A Flowable built on one upstream Flowable (RxJava's own AbstractFlowableWithUpstream is not
 * visible outside its package). Subclasses subscribe to source in subscribeActual.
 */
public abstract class AbstractFlowableOperator<T, R> extends Flowable<R> implements HasUpstreamPublisher<T> {
    protected final Flowable<T> source;

    protected AbstractFlowableOperator(Flowable<T> source) {
        this.source = java.util.Objects.requireNonNull(source, "source is null");
    }

    @Override
    public final Publisher<T> source() {
        return source;
    }
}
