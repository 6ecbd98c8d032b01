/*
 * Shows albums as rows holding a name and a cover picture, and passes a tap on a row to the item
 * click listener kept by the base adapter. onCreateItemViewHolder inflates a row, and a positive
 * image height from the constructor fixes its cover height. onBindItemViewHolder then fills that
 * row for one position.
 */
package com.weldania.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.weldania.R;
import com.weldania.model.AlbumModel;
import com.weldania.ypylibs.imageloader.GlideImageLoader;

import java.util.ArrayList;

import unnamed.RecyclerAdapter;

public class AlbumAdapter extends RecyclerAdapter<AlbumModel> {

    /**
     * Cover height in pixels set on each new row; zero or less keeps the layout's own height.
     */
    private final int imageHeight;

    public AlbumAdapter(Context context, ArrayList<AlbumModel> data, int imageHeight) {
        super(context, data);
        this.imageHeight = imageHeight;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.item_album, parent, false);
        return new AlbumHolder(root);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumModel album = items.get(position);
        AlbumHolder albumHolder = (AlbumHolder) holder;
        albumHolder.mTvName.setText(album.getName());
        String imageUrl = album.getImage();
        // An empty or null image link skips the loader and shows the default album picture
        // straight away.
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideImageLoader.displayImage(context, albumHolder.mImgBg, imageUrl, R.drawable.ic_rect_album_default);
        } else {
            albumHolder.mImgBg.setImageResource(R.drawable.ic_rect_album_default);
        }
        // The listener is set again on every bind, so a reused row reports the album it shows now,
        // not the one it held before.
        albumHolder.mLayoutRoot.setOnClickListener(view -> onItemClick(album, view));
    }

    private void onItemClick(AlbumModel album, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(album);
        }
    }

    public class AlbumHolder extends BaseViewHolder {
        @BindView(R.id.tv_name)
        public AppCompatTextView mTvName;
        @BindView(R.id.img_view)
        public AppCompatImageView mImgBg;
        @BindView(R.id.layout_root)
        public View mLayoutRoot;

        AlbumHolder(View itemView) {
            super(itemView);
            // A TextView only scrolls a marquee-ellipsized text while selected, so this keeps a
            // long name moving if the layout asks for a marquee.
            mTvName.setSelected(true);
            if (imageHeight > 0) {
                // The cast needs the image's parent in item_album to be a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImgBg.getLayoutParams();
                params.height = imageHeight;
                mImgBg.setLayoutParams(params);
            }
        }
    }
}
