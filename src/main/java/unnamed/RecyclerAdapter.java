package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import butterknife.ButterKnife;

/**
 * Base list adapter over an ArrayList, with an optional header view shown as the first row.
 * Adapter positions include the header; item indexes do not. The base creates the header row
 * itself and hands every other row to onCreateItemViewHolder; binding goes to
 * onBindViewHolder(holder, itemIndex), which by default calls onBindItemViewHolder.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the header row.
     */
    public static final int TYPE_HEADER = -1;

    protected Context context;
    protected LayoutInflater inflater;
    protected ArrayList<T> items;
    protected View headerView;
    protected boolean hasHeader;

    protected OnItemClickListener<T> onItemClickListener;

    public RecyclerAdapter(Context context, ArrayList<T> items) {
        this(context, items, null);
    }

    public RecyclerAdapter(Context context, ArrayList<T> items, View headerView) {
        this.context = context;
        this.items = items;
        this.headerView = headerView;
        this.hasHeader = headerView != null;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public boolean hasHeader() {
        return hasHeader;
    }

    public ArrayList<T> getItems() {
        return items;
    }

    /**
     * @return whether the adapter position is the header row
     */
    public boolean isHeader(int position) {
        return hasHeader && position == 0;
    }

    @Override
    public int getItemCount() {
        int size = items != null ? items.size() : 0;
        return hasHeader ? size + 1 : size;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER && headerView != null) {
            // The header view can only have one parent at a time.
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            return new HeaderHolder(headerView);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof HeaderHolder || isHeader(position)) {
            return;
        }
        onBindViewHolder(holder, hasHeader ? position - 1 : position);
    }

    /**
     * @param position the item index (the header is already taken off)
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItemViewHolder(holder, position);
    }

    /**
     * Creates the holder of an item row.
     */
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        throw new IllegalStateException("onCreateItemViewHolder is not implemented");
    }

    /**
     * Binds the item at itemIndex.
     */
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int itemIndex) {
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item);
    }

    /**
     * Holder of the header row.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Base of the item holders: binds the @BindView fields of the subclass, then, for a
     * right-to-left locale, calls alignEnd() so rows can mirror their text.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                alignEnd();
            }
        }

        /**
         * Right-to-left hook: align the row's texts to the end.
         */
        public void alignEnd() {
        }
    }

    /**
     * Item holder whose right-to-left hook is called applyGravity().
     */
    public static class BaseHolder extends BaseViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void alignEnd() {
            super.alignEnd();
            applyGravity();
        }

        public void applyGravity() {
        }
    }
}
