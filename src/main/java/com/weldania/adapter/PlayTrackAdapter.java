/*
 * Shows a list of tracks as reorderable rows and reports clicks, drag starts and swaps through
 * optional listeners. Each bind fills a row's text and image from one TrackModel, then attaches
 * touch and click handlers that capture that row's holder and track. Long-press dragging is off,
 * so a drag starts only when the handle is touched down. moveItem then swaps entries in the shared
 * items list and forwards the swap to the SwapListener.
 */
package com.weldania.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.weldania.R;
import com.weldania.model.TrackModel;
import com.weldania.ypylibs.imageloader.GlideImageLoader;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.DragStartListener;
import unnamed.ItemTouchAdapter;
import unnamed.ItemTouchViewHolder;
import unnamed.RecyclerAdapter;

public class PlayTrackAdapter extends RecyclerAdapter<TrackModel> implements ItemTouchAdapter {
    private DragStartListener touchListener;
    private SwapListener swapListener;

    public PlayTrackAdapter(Context context, ArrayList<TrackModel> items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final TrackModel track = items.get(position);
        final PlayTrackHolder viewHolder = (PlayTrackHolder) holder;
        viewHolder.mTvName.setText(track.getName());
        // TextUtils.isEmpty treats null as empty, so a missing artist falls back to the app name
        // instead of leaving the second line empty.
        if (!TextUtils.isEmpty(track.getArtist())) {
            viewHolder.mTvSubName.setText(track.getArtist());
        } else {
            viewHolder.mTvSubName.setText(R.string.app_name);
        }
        // Ringtones always show the ringtone icon, even when they have artwork; other tracks load
        // their artwork with a transparent placeholder, or show the default music icon when there
        // is none.
        if (track.isRingtone()) {
            viewHolder.mImgBg.setImageResource(R.drawable.ic_header_my_tone);
        } else {
            final String artwork = track.getArtWork("http://media-host.example/");
            if (!TextUtils.isEmpty(artwork)) {
                GlideImageLoader.displayImage(context, viewHolder.mImgBg, artwork, R.drawable.background_transparent);
            } else {
                viewHolder.mImgBg.setImageResource(R.drawable.ic_rect_music_default);
            }
        }
        // Handlers are reattached on every bind because rows are recycled; each lambda captures
        // this bind's holder and track.
        viewHolder.mBtnDragDrop.setOnTouchListener((view, motionEvent) -> onDragTouch(viewHolder, view, motionEvent));
        viewHolder.mLayoutRoot.setOnClickListener(view -> onItemClick(track, view));
    }

    // Pressing the drag handle starts a drag of the row right away
    private boolean onDragTouch(RecyclerView.ViewHolder viewHolder, View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN reacts, and with no touchListener set the handle starts nothing;
        // returning false leaves the event unconsumed.
        if (MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_DOWN) {
            if (this.touchListener != null) {
                this.touchListener.onDragStart(viewHolder);
            }
        }
        return false;
    }

    private void onItemClick(TrackModel track, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(track);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = inflater.inflate(R.layout.item_play_track, parent, false);
        return new PlayTrackHolder(itemView);
    }

    public void setTouchListener(DragStartListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setSwapListener(SwapListener swapListener) {
        this.swapListener = swapListener;
    }

    /**
     * Every pair of positions is accepted; index problems surface only in moveItem.
     */
    @Override
    public boolean canMove(int fromPosition, int toPosition) {
        return true;
    }

    @Override
    public boolean moveItem(int fromPosition, int toPosition) {
        // Swaps rather than removing and reinserting: moving 2 to 3 in [A,B,C,D] gives [A,B,D,C].
        // A jump of two or more exchanges only the two end items. An out-of-range index makes
        // Collections.swap throw, which is caught, so the method returns false without notifying;
        // a null or empty list also returns false.
        try {
            if (items != null && items.size() > 0) {
                Collections.swap(items, fromPosition, toPosition);
                notifyItemMoved(fromPosition, toPosition);
                if (swapListener != null) {
                    swapListener.onSwap(fromPosition, toPosition);
                }
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    public class PlayTrackHolder extends BaseHolder implements ItemTouchViewHolder {
        @BindView(R.id.tv_name)
        public AppCompatTextView mTvName;
        @BindView(R.id.tv_sub_name)
        public AppCompatTextView mTvSubName;
        @BindView(R.id.img_view)
        public AppCompatImageView mImgBg;
        @BindView(R.id.btn_drag_drop)
        public AppCompatTextView mBtnDragDrop;
        @BindView(R.id.layout_root)
        public View mLayoutRoot;

        PlayTrackHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void applyGravity() {
            super.applyGravity();
            mTvName.setGravity(Gravity.END);
            mTvSubName.setGravity(Gravity.END);
        }

        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemClear() {

        }
    }

    /**
     * With this off, a drag begins only from the handle in onDragTouch.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    /**
     * Called with both positions after the list and the adapter have already been updated.
     */
    public interface SwapListener {
        void onSwap(int fromPosition, int toPosition);
    }
}
