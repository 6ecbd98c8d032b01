package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks the owner of the ItemTouchHelper to start dragging a row.
 */
public interface DragStartListener {

    void onDragStart(RecyclerView.ViewHolder viewHolder);
}
