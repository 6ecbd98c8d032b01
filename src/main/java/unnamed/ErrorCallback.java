package unnamed;

/**
 * Receives the status and message of a server answer that did not succeed.
 */
public interface ErrorCallback {
    void onError(int status, String message);
}
