package unnamed;

/**
 * Marker of the app's base fragments (YPYFragment).
 */
public interface FragmentContract {
}
