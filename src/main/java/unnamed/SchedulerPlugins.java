package unnamed;

import io.reactivex.Scheduler;

import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Optional hooks that replace schedulers. With no handler set, inputs pass through unchanged.
 */
public final class SchedulerPlugins {
    private static volatile ResponseMapper<Callable<Scheduler>, Scheduler> initSchedulerHandler;
    private static volatile ResponseMapper<Scheduler, Scheduler> schedulerHandler;

    static <T, R> R applyMapper(ResponseMapper<T, R> responseMapper, T value) {
        try {
            return responseMapper.apply(value);
        } catch (Throwable e) {
            io.reactivex.exceptions.a.a(e);
            // If the call above returns, throw null raises a NullPointerException, so a failure
            // never yields a value.
            throw null;
        }
    }

    static Scheduler callWithMapper(ResponseMapper<Callable<Scheduler>, Scheduler> responseMapper, Callable<Scheduler> callable) {
        Scheduler scheduler = applyMapper(responseMapper, callable);
        // A handler that returns null is rejected here, the same way as a null from the callable.
        Objects.requireNonNull(scheduler, "Scheduler Callable returned null");
        return scheduler;
    }

    static Scheduler callSchedulerCallable(Callable<Scheduler> callable) {
        try {
            Scheduler scheduler = callable.call();
            Objects.requireNonNull(scheduler, "Scheduler Callable returned null");
            return scheduler;
        } catch (Throwable e) {
            io.reactivex.exceptions.a.a(e);
            throw null;
        }
    }

    public static Scheduler initComputationScheduler(Callable<Scheduler> callable) {
        Objects.requireNonNull(callable, "scheduler == null");
        // The volatile field is read once, so a concurrent change cannot swap the handler between
        // the check and the call.
        ResponseMapper<Callable<Scheduler>, Scheduler> responseMapper = initSchedulerHandler;
        return responseMapper == null ? callSchedulerCallable(callable) : callWithMapper(responseMapper, callable);
    }

    public static Scheduler onScheduler(Scheduler scheduler) {
        Objects.requireNonNull(scheduler, "scheduler == null");
        ResponseMapper<Scheduler, Scheduler> responseMapper = schedulerHandler;
        return responseMapper == null ? scheduler : applyMapper(responseMapper, scheduler);
    }
}
