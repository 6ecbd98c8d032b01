package unnamed;

/**
 * A no-argument callback: a dialog button, a request's success, a helper's action.
 */
public interface SimpleCallback {
    void run();
}
