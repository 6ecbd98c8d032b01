package unnamed;

/**
 * The click action of a settings row.
 */
public interface Callback {
    void execute();
}
