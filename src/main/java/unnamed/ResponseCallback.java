package unnamed;

/**
 * Receives a server answer.
 */
public interface ResponseCallback<T> {
    void onSuccess(ResultModel<T> result);
}
