package unnamed;

import io.reactivex.Flowable;

/**
 * A Flowable built on one upstream Flowable (RxJava's own AbstractFlowableWithUpstream is not
 * visible outside its package). Subclasses subscribe to source in subscribeActual.
 */
public abstract class AbstractFlowableOperator<T, R> extends Flowable<R> {
    protected final Flowable<T> source;

    protected AbstractFlowableOperator(Flowable<T> source) {
        this.source = java.util.Objects.requireNonNull(source, "source is null");
    }
}
