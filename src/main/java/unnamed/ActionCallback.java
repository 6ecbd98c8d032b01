package unnamed;

/**
 * A callback run once an action (playlist update or removal, offline download, ...) has finished.
 */
public interface ActionCallback {
    void onComplete();
}
