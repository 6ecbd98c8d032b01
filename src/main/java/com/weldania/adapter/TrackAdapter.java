/*
 * Shows tracks as rows with a menu button and an optional like button. Menu taps and like changes
 * go to a TrackListener, and row taps go to the inherited item listener. The hideFavourite flag,
 * fixed at construction, hides the like button when each holder is created and also skips binding
 * its state and listener. Handlers are attached on every bind and capture the track at that
 * position.
 */
package com.weldania.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.weldania.R;
import com.weldania.model.TrackModel;
import com.weldania.ypylibs.imageloader.GlideImageLoader;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.ArrayList;

import unnamed.RecyclerAdapter;

public class TrackAdapter extends RecyclerAdapter<TrackModel> {
    private TrackListener trackListener;
    /**
     * Read by the holder constructor, so it must be set before any holder is created; only the
     * constructor assigns it.
     */
    private boolean hideFavourite;

    public TrackAdapter(Context context, ArrayList<TrackModel> list, View emptyView, boolean hideFavourite) {
        super(context, list, emptyView);
        this.hideFavourite = hideFavourite;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TrackModel track = items.get(position);
        final TrackHolder viewHolder = (TrackHolder) holder;
        viewHolder.mTvName.setText(track.getName());
        if (!TextUtils.isEmpty(track.getArtist())) {
            viewHolder.mTvSubName.setText(track.getArtist());
        } else {
            viewHolder.mTvSubName.setText(R.string.app_name);
        }
        final String artwork = track.getArtWork("http://media-host.example/");
        // Artwork wins whenever it is present, even for ringtones. A ringtone without artwork gets
        // the ringtone icon, and any track with artwork loads it with default_image as
        // placeholder. Any other track without artwork gets the default music icon.
        if (track.isRingtone() && TextUtils.isEmpty(artwork)) {
            viewHolder.mImgBg.setImageResource(R.drawable.ic_header_my_tone);
        } else if (!TextUtils.isEmpty(artwork)) {
            GlideImageLoader.displayImage(context, viewHolder.mImgBg, artwork, R.drawable.default_image);
        } else {
            viewHolder.mImgBg.setImageResource(R.drawable.ic_rect_music_default);
        }
        viewHolder.mImgMenu.setOnClickListener(view -> onMenuClick(track, view));
        if (!hideFavourite) {
            // The liked state is taken from the model on each bind so a recycled row does not keep
            // the previous track's state; the listener then reports changes against the track
            // captured here.
            viewHolder.mBtnFav.setLiked(track.isFavorite());
            viewHolder.mBtnFav.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    if (trackListener != null) {
                        trackListener.onFavouriteChanged(track, true);
                    }
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    if (trackListener != null) {
                        trackListener.onFavouriteChanged(track, false);
                    }
                }
            });
        }

        viewHolder.mLayoutRoot.setOnClickListener(view -> onItemClick(track, view));
    }

    private void onMenuClick(TrackModel model, View view) {
        if (this.trackListener != null) {
            this.trackListener.onMenuClick(view, model);
        }
    }

    private void onItemClick(TrackModel model, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(model);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        final View itemView = inflater.inflate(R.layout.item_track, parent, false);
        return new TrackHolder(itemView);
    }

    public void setListener(TrackListener listener) {
        this.trackListener = listener;
    }

    public class TrackHolder extends BaseHolder {
        @BindView(R.id.tv_name)
        public AppCompatTextView mTvName;
        @BindView(R.id.tv_sub_name)
        public AppCompatTextView mTvSubName;
        @BindView(R.id.img_view)
        public AppCompatImageView mImgBg;
        @BindView(R.id.btn_menu)
        public AppCompatTextView mImgMenu;
        @BindView(R.id.btn_favourite)
        public LikeButton mBtnFav;
        @BindView(R.id.layout_root)
        public View mLayoutRoot;

        TrackHolder(View itemView) {
            super(itemView);
            // Runs after super returns, so mBtnFav must already be bound by then or this line
            // throws.
            this.mBtnFav.setVisibility(hideFavourite ? View.GONE : View.VISIBLE);
        }

        @Override
        public void applyGravity() {
            super.applyGravity();
            mTvName.setGravity(Gravity.END);
            mTvSubName.setGravity(Gravity.END);
        }
    }

    /**
     * onFavouriteChanged gets true on like and false on unlike; onMenuClick receives the tapped
     * menu view as anchorView.
     */
    public interface TrackListener {
        void onMenuClick(View anchorView, TrackModel model);

        void onFavouriteChanged(TrackModel model, boolean liked);
    }
}
