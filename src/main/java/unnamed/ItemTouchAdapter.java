package unnamed;

/**
 * Move check, move and dismiss callbacks, keyed by adapter positions.
 */
public interface ItemTouchAdapter {

    boolean canMove(int fromPosition, int toPosition);

    boolean isLongPressDragEnabled();

    void onItemDismiss(int position);

    boolean moveItem(int fromPosition, int toPosition);
}
