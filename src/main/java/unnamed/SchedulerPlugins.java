/*
 * Routes scheduler creation through optional hooks. initComputationScheduler passes the supplying
 * Callable to initSchedulerHandler when one is set, or otherwise calls the Callable directly.
 * onScheduler passes a scheduler through schedulerHandler, or returns it unchanged. A null
 * argument or a null resulting scheduler throws NullPointerException.
 */
package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class SchedulerPlugins {
    private static volatile Function<Callable<Scheduler>, Scheduler> initSchedulerHandler;
    private static volatile Function<Scheduler, Scheduler> schedulerHandler;

    /**
     * Exceptions.propagate always throws, wrapping checked exceptions in a RuntimeException. The
     * throw after it only gives the method an ending on that path.
     */
    static <T, R> R applyMapper(Function<T, R> handler, T value) {
        try {
            return handler.apply(value);
        } catch (Throwable e) {
            Exceptions.propagate(e);
            throw null;
        }
    }

    static Scheduler callWithMapper(Function<Callable<Scheduler>, Scheduler> handler, Callable<Scheduler> callable) {
        Scheduler scheduler = applyMapper(handler, callable);
        Objects.requireNonNull(scheduler, "Scheduler Callable returned null");
        return scheduler;
    }

    static Scheduler callSchedulerCallable(Callable<Scheduler> callable) {
        try {
            Scheduler scheduler = callable.call();
            Objects.requireNonNull(scheduler, "Scheduler Callable returned null");
            return scheduler;
        } catch (Throwable e) {
            Exceptions.propagate(e);
            throw null;
        }
    }

    public static Scheduler initComputationScheduler(Callable<Scheduler> callable) {
        Objects.requireNonNull(callable, "scheduler == null");
        // The volatile field is read once into a local, so a change during the call cannot swap
        // handlers between the null check and the use.
        Function<Callable<Scheduler>, Scheduler> handler = initSchedulerHandler;
        return handler == null ? callSchedulerCallable(callable) : callWithMapper(handler, callable);
    }

    public static Scheduler onScheduler(Scheduler scheduler) {
        Objects.requireNonNull(scheduler, "scheduler == null");
        Function<Scheduler, Scheduler> handler = schedulerHandler;
        return handler == null ? scheduler : applyMapper(handler, scheduler);
    }
}
