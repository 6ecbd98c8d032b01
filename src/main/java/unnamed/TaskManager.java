package unnamed;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Runs Rx tasks for an owner (a screen, the playback service, the player): the work runs on the io
 * scheduler, the results arrive on the main scheduler, and every subscription is kept so that it
 * can be cancelled together with the others.
 */
public class TaskManager {

    private final Scheduler ioScheduler;
    private final Scheduler mainScheduler;
    private CompositeDisposable tasks = new CompositeDisposable();

    public TaskManager(Scheduler ioScheduler, Scheduler mainScheduler) {
        this.ioScheduler = ioScheduler;
        this.mainScheduler = mainScheduler;
    }

    /**
     * Subscribes the observer to the task (work on io, results on main) and keeps the
     * subscription until the task ends. The observer itself is returned as the subscription.
     */
    public <T> Disposable subscribe(Observable<T> task, DisposableObserver<T> observer) {
        addTask(observer);
        task.subscribeOn(ioScheduler).observeOn(mainScheduler)
                .doFinally(() -> removeTask(observer))
                .subscribe(observer);
        return observer;
    }

    /**
     * Runs the callable as a task, like subscribe(Observable, DisposableObserver).
     */
    public <T> Disposable execute(Callable<T> callable, DisposableObserver<T> observer) {
        return subscribe(fromCallable(callable), observer);
    }

    /**
     * Wraps the callable in an Observable, with no scheduler applied.
     */
    public <T> Observable<T> fromCallable(Callable<T> callable) {
        return Observable.fromCallable(callable);
    }

    public void addTask(Disposable task) {
        if (task == null) {
            return;
        }
        synchronized (this) {
            if (tasks.isDisposed()) {
                task.dispose();
            } else {
                tasks.add(task);
            }
        }
    }

    private synchronized void removeTask(Disposable task) {
        tasks.delete(task);
    }

    /**
     * Cancels every running task; the manager can still run new ones.
     */
    public synchronized void cancelAll() {
        tasks.clear();
    }

    /**
     * Cancels every running task for good: tasks added later are cancelled at once.
     */
    public synchronized void dispose() {
        tasks.dispose();
    }
}
