/*
 * Shows categories as a grid in which models flagged by isHeader become section title rows, with
 * an optional header view passed to the base adapter. getItemViewType chooses the row kind and
 * onCreateItemViewHolder inflates the matching layout. onBindItemViewHolder tells the two kinds
 * apart by holder class. Category cells show a name and artwork and pass taps to the item click
 * listener. Title rows only show the name and keep their see-more control hidden.
 */
package com.weldania.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.weldania.R;
import com.weldania.model.CategoryModel;
import com.weldania.ypylibs.imageloader.GlideImageLoader;

import java.util.ArrayList;

import unnamed.RecyclerAdapter;

public class CategoryAdapter extends RecyclerAdapter<CategoryModel> {

    /**
     * Fixed height in pixels for each category cell's root; zero or less keeps the layout height.
     */
    private final int imageHeight;

    public CategoryAdapter(Context context, ArrayList<CategoryModel> data,
                           View headerView, int imageHeight) {
        super(context, data, headerView);
        this.imageHeight = imageHeight;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Every type other than 1 is inflated as a category cell.
        if (viewType == 1) {
            View root = inflater.inflate(R.layout.item_title_grid, parent, false);
            return new HeaderHolder(root);
        } else {
            View root = inflater.inflate(R.layout.item_category, parent, false);
            return new CategoryHolder(root);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryModel category = items.get(position);
        // Binding goes by holder class, not by view type, so a holder of any other class gets
        // nothing here.
        if (holder instanceof CategoryHolder) {
            CategoryHolder grid = (CategoryHolder) holder;
            grid.mTvName.setText(category.getName());
            // An artwork link that comes back empty shows the music default rather than the
            // loader's fallback image.
            String imageUrl = category.getArtWork("http://media-host.example/");
            if (!TextUtils.isEmpty(imageUrl)) {
                GlideImageLoader.displayImage(context, grid.mImgBg, imageUrl, R.drawable.default_image);
            } else {
                grid.mImgBg.setImageResource(R.drawable.ic_rect_music_default);
            }
            grid.mLayoutRoot.setOnClickListener(view -> onItemClick(category, view));
        } else if (holder instanceof HeaderHolder) {
            HeaderHolder title = (HeaderHolder) holder;
            title.mTvTitle.setText(category.getName());
            // Title rows in this grid never offer a see-more control, so the ripple container is
            // hidden on each bind.
            title.mLayoutRippleMore.setVisibility(View.GONE);
        }
    }

    // Type 1 is a section title, type 2 a category cell; the header view shifts positions by one.
    @Override
    public int getItemViewType(int position) {
        if (!hasHeader) {
            if (items.get(position).isHeader()) {
                return 1;
            } else {
                return 2;
            }
        } else {
            // With a header, the model for position p sits at p - 1; for example, position 3 reads
            // items.get(2).
            if (position > 0) {
                if (items.get(position - 1).isHeader()) {
                    return 1;
                } else {
                    return 2;
                }
            } else {
                // Position 0 is the header view itself, so its type comes from the base adapter.
                return super.getItemViewType(position);
            }
        }
    }

    private void onItemClick(CategoryModel category, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(category);
        }
    }

    public class CategoryHolder extends BaseViewHolder {
        @BindView(R.id.tv_name)
        public AppCompatTextView mTvName;
        @BindView(R.id.img_view)
        public AppCompatImageView mImgBg;
        @BindView(R.id.layout_root)
        public View mLayoutRoot;

        CategoryHolder(View itemView) {
            super(itemView);
            if (imageHeight > 0) {
                // The cast needs layout_root to sit inside a FrameLayout in item_category.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLayoutRoot.getLayoutParams();
                params.height = imageHeight;
                mLayoutRoot.setLayoutParams(params);
            }
        }
    }

    public class HeaderHolder extends BaseViewHolder {
        @BindView(R.id.tv_title)
        public TextView mTvTitle;
        @BindView(R.id.tv_see_more)
        public TextView mTvSeeMore;
        @BindView(R.id.layout_ripple_more)
        public MaterialRippleLayout mLayoutRippleMore;

        HeaderHolder(View itemView) {
            super(itemView);
        }

        /**
         * Only right-aligns the title and see-more text; the base alignEnd is not called.
         */
        @Override
        public void alignEnd() {
            mTvSeeMore.setGravity(Gravity.RIGHT);
            mTvTitle.setGravity(Gravity.RIGHT);
        }
    }
}
