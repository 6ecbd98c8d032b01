/*
 * Drives drag-to-reorder and optional swipe-to-dismiss for a RecyclerView: ItemTouchHelper asks it
 * which directions are allowed, it forwards moves and dismissals to the ItemTouchAdapter by
 * adapter position, and it tells an ItemTouchViewHolder when its row is picked up and when it is
 * let go. Swiping is on by default.
 */
package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemTouchHelper callback for reordering a list by dragging: rows move up and down, the adapter
 * (an ItemTouchAdapter) does the move, swiping can be turned on to dismiss rows.
 */
public class ItemMoveCallback extends ItemTouchHelper.Callback {

    private final ItemTouchAdapter adapter;
    private boolean swipeEnabled = true;

    public ItemMoveCallback(ItemTouchAdapter adapter) {
        this.adapter = adapter;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return adapter.isLongPressDragEnabled();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // With swiping off, zero swipe flags leave only vertical drags; START and END follow the
        // layout direction, so right-to-left layouts swap them.
        int swipeFlags = swipeEnabled ? ItemTouchHelper.START | ItemTouchHelper.END : 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // A row being removed or not yet laid out reports NO_POSITION; the move is refused rather
        // than passed on.
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return false;
        // The adapter may veto the move; moveItem then moves the row in its list.
        return adapter.canMove(from, to) && adapter.moveItem(from, to);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Swipes reach here only while swipeEnabled is true, since otherwise no swipe flags are
        // given.
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only the start of a drag or swipe notifies the holder; the return to idle is reported
        // through clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchViewHolder) {
            ((ItemTouchViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchViewHolder) {
            ((ItemTouchViewHolder) viewHolder).onItemClear();
        }
    }
}
