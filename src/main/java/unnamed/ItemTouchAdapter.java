package unnamed;

/**
 * Move, drop check and dismiss callbacks, keyed by adapter positions.
 */
public interface ItemTouchAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    boolean isLongPressDragEnabled();

    void onItemDismiss(int position);

    boolean canDrop(int fromPosition, int toPosition);
}
