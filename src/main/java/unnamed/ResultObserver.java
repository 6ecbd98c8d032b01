package unnamed;

import io.reactivex.observers.DisposableObserver;

/**
 * An observer of a request that can be disposed (TaskManager keeps it until its owner goes away).
 */
public abstract class ResultObserver<T> extends DisposableObserver<T> {
}
