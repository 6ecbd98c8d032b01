package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background executors shared by the app: one thread for local disk work (saved lists, cache
 * slots), and a small pool for slower background work (network, billing queries).
 */
public final class AppExecutors {

    private static AppExecutors instance;

    private final ExecutorService diskExecutor = Executors.newSingleThreadExecutor();
    private final ExecutorService backgroundExecutor = Executors.newFixedThreadPool(3);

    private AppExecutors() {
    }

    public static synchronized AppExecutors getInstance() {
        if (instance == null) {
            instance = new AppExecutors();
        }
        return instance;
    }

    public Executor diskExecutor() {
        return diskExecutor;
    }

    public Executor backgroundExecutor() {
        return backgroundExecutor;
    }
}
