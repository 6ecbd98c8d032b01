/*
 * Shows a mixed list of tracks, albums and artists in one cell layout, each item a BaseResponse
 * whose runtime class decides how the cell is filled. onBindItemViewHolder first sets shared
 * defaults, then the track, album or artist branch changes only what that kind needs. Every tap is
 * passed to the item click listener with the item as it was bound. A positive item size fixes both
 * the image height and the cell width when a cell is created.
 */
package com.weldania.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.weldania.R;
import com.weldania.model.AlbumModel;
import com.weldania.model.ArtistModel;
import com.weldania.model.TrackModel;
import com.weldania.ypylibs.imageloader.GlideImageLoader;

import java.util.ArrayList;

import unnamed.BaseResponse;
import unnamed.RecyclerAdapter;
import unnamed.UrlUtil;

public class DiscoverAdapter extends RecyclerAdapter<BaseResponse> {

    /**
     * Size in pixels used as the image height and the root width; zero or less leaves the layout
     * sizes alone.
     */
    private final int itemSize;

    public DiscoverAdapter(Context context, ArrayList<BaseResponse> data, int itemSize) {
        super(context, data);
        this.itemSize = itemSize;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.item_discover, parent, false);
        return new DiscoverHolder(root);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseResponse discover = items.get(position);
        DiscoverHolder discoverHolder = (DiscoverHolder) holder;
        discoverHolder.mTvName.setText(discover.getName());
        // A reused cell may have been an album's: its title and sub line get their defaults back.
        discoverHolder.mTvName.setTextColor(context.getResources().getColor(R.color.text_primary_color));
        discoverHolder.mTvName.setGravity(Gravity.TOP | Gravity.START);
        discoverHolder.mTvSubName.setVisibility(View.VISIBLE);
        // A track's sub line is its artist, or the unknown title when the artist is empty or null.
        if (discover instanceof TrackModel) {
            // Selected state lets a marquee-ellipsized track name scroll.
            discoverHolder.mTvName.setSelected(true);
            TrackModel track = (TrackModel) discover;
            if (!TextUtils.isEmpty(track.getArtist())) {
                discoverHolder.mTvSubName.setText(track.getArtist());
            } else {
                discoverHolder.mTvSubName.setText(R.string.title_unknown);
            }
            // Tracks take artwork through getArtWork, while albums and artists use getImage; an
            // empty result shows the music default.
            String imageUrl = track.getArtWork("http://media-host.example/");
            if (!TextUtils.isEmpty(imageUrl)) {
                GlideImageLoader.displayImage(context, discoverHolder.mImgBg, imageUrl, R.drawable.default_image);
            } else {
                discoverHolder.mImgBg.setImageResource(R.drawable.ic_rect_music_default);
            }
        } else if (discover instanceof AlbumModel) {
            discoverHolder.mTvName.setTextColor(context.getResources().getColor(R.color.colorAccent));
            discoverHolder.mTvName.setGravity(Gravity.CENTER);
            discoverHolder.mTvSubName.setVisibility(View.GONE);
            String imageUrl = discover.getImage();
            if (!TextUtils.isEmpty(imageUrl)) {
                GlideImageLoader.displayImage(context, discoverHolder.mImgBg, imageUrl, R.drawable.ic_rect_album_default);
            } else {
                discoverHolder.mImgBg.setImageResource(R.drawable.ic_rect_album_default);
            }
        } else if (discover instanceof ArtistModel) {
            ArtistModel artist = (ArtistModel) discover;
            int followers = artist.getFollowers();
            String textFollow = UrlUtil.formatCount(context,
                    R.string.format_follower, R.string.format_followers, followers);
            discoverHolder.mTvSubName.setText(textFollow);
            String imageUrl = artist.getImage();
            if (!TextUtils.isEmpty(imageUrl)) {
                GlideImageLoader.displayImage(context, discoverHolder.mImgBg, imageUrl, R.drawable.ic_rect_artist_default);
            } else {
                discoverHolder.mImgBg.setImageResource(R.drawable.ic_rect_artist_default);
            }
        }
        // The listener is set for every kind, including any class matched by no branch above, and
        // hands on the item as it was bound.
        discoverHolder.mLayoutRoot.setOnClickListener(view -> onItemClick(discover, view));
    }

    private void onItemClick(BaseResponse discover, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(discover);
        }
    }

    public class DiscoverHolder extends BaseViewHolder {
        @BindView(R.id.tv_name)
        public AppCompatTextView mTvName;
        @BindView(R.id.tv_sub_name)
        public AppCompatTextView mTvSubName;
        @BindView(R.id.img_view)
        public AppCompatImageView mImgBg;
        @BindView(R.id.layout_root)
        public View mLayoutRoot;

        DiscoverHolder(View itemView) {
            super(itemView);
            if (itemSize > 0) {
                // The cast needs the image's parent in item_discover to be a LinearLayout, and the
                // cast below needs layout_root to sit inside a FrameLayout.
                LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) mImgBg.getLayoutParams();
                imageParams.height = itemSize;
                mImgBg.setLayoutParams(imageParams);

                FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) mLayoutRoot.getLayoutParams();
                rootParams.width = itemSize;
                mLayoutRoot.setLayoutParams(rootParams);
            }
        }
    }
}
