package unnamed;

/**
 * Receives the item the user picked (or the one an operation produced).
 */
public interface SelectionListener<T> {
    void onSelected(T item);
}
