/*
 * Inserts an object only when the subclass's findId lookup returns -1.
 */
package unnamed;

public abstract class InsertIfAbsentHelper<T> {
    public void insertIfAbsent(T object) {
        if (findId(object) == -1) {
            insert(object);
        }
    }

    public abstract long findId(T object);

    public abstract void insert(T object);
}
