/*
 * Wraps a Flowable and subscribes each subscriber directly to the source, so signals pass through
 * unchanged.
 */
package unnamed;

import org.reactivestreams.Subscriber;

public final class IdentityFlowable<T> extends AbstractFlowableOperator<T, T> {

    public IdentityFlowable(io.reactivex.Flowable<T> source) {
        super(source);
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> subscriber) {
        source.subscribe(subscriber);
    }
}
