package unnamed;

/**
 * State sets used to force a drawable to refresh its state (see YPYFragmentActivity): a non-empty
 * set for a drawable whose state is empty, and an empty set for one whose state is not.
 */
public interface DrawableStates {
    int[] STATE_FOR_EMPTY = new int[]{android.R.attr.state_enabled};
    int[] STATE_FOR_NON_EMPTY = new int[]{};
}
