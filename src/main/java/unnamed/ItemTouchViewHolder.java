package unnamed;

/**
 * A row that reacts to being picked up and dropped by an ItemTouchHelper.
 */
public interface ItemTouchViewHolder {

    void onItemSelected();

    void onItemClear();
}
