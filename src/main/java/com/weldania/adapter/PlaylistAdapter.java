/*
 * Shows playlists as rows and routes taps on the row, its menu button and its privacy button to
 * listeners. Each bind sets the name, artwork, live badge and a subtitle that depends on
 * ownership. Playlists owned by the current user show a track count and a privacy toggle; others
 * show the owner's name and the count. Ownership is decided by comparing with a user id read from
 * Preferences when the adapter is built.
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
import com.weldania.model.PlaylistModel;
import com.weldania.ypylibs.imageloader.GlideImageLoader;

import java.util.ArrayList;

import unnamed.Preferences;
import unnamed.RecyclerAdapter;
import unnamed.UrlUtil;

public class PlaylistAdapter extends RecyclerAdapter<PlaylistModel> {
    /**
     * Set once in the constructor, so a later change to the stored user id is not seen by this
     * adapter.
     */
    private final long currentUserId;
    private PlaylistListener playlistListener;

    public PlaylistAdapter(Context context, ArrayList<PlaylistModel> items, View emptyView) {
        super(context, items, emptyView);
        this.currentUserId = Preferences.getUserId(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PlaylistModel playlist = items.get(position);
        final PlaylistHolder viewHolder = (PlaylistHolder) holder;
        viewHolder.mTvName.setText(playlist.getName());
        final String artwork = playlist.getArtWork("http://media-host.example/");
        // Missing artwork shows the default playlist image directly; the same image serves as the
        // placeholder while a remote image loads.
        if (!TextUtils.isEmpty(artwork)) {
            GlideImageLoader.displayImage(context, viewHolder.mImgView, artwork, R.drawable.ic_rect_playlist_default);
        } else {
            viewHolder.mImgView.setImageResource(R.drawable.ic_rect_playlist_default);
        }
        // Shown only for radio playlists; GONE otherwise, so the badge takes no space.
        viewHolder.mBtnLive.setVisibility(playlist.isRadio() ? View.VISIBLE : View.GONE);
        // Both branches set the privacy button's visibility, since a recycled row may last have
        // shown a playlist of the other kind.
        if (playlist.isMyPlaylist(currentUserId)) {
            viewHolder.mTvSubName.setText(context.getString(R.string.title_my_playlist) + " | " + UrlUtil.formatCount
                    (context, R.string.format_song, R.string.format_songs, playlist.getNumTrack()));
            viewHolder.mBtnPrivacy.setVisibility(View.VISIBLE);
            // The icon reflects the private flag at bind time; the click only forwards the
            // playlist and changes neither the flag nor the icon here.
            viewHolder.mBtnPrivacy.setImageResource(playlist.isPrivate() ? R.drawable.ic_private_white_36dp :
                    R.drawable.ic_unlock_white_36dp);
            viewHolder.mBtnPrivacy.setOnClickListener(view -> onPrivacyClick(playlist, view));
        } else {
            viewHolder.mBtnPrivacy.setVisibility(View.GONE);
            // format_by is filled with the owner's username through String.format, then joined to
            // the track count with " | ".
            final String userName = String.format(context.getString(R.string.format_by), playlist.getUsername());
            viewHolder.mTvSubName.setText(userName + " | " + UrlUtil.formatCount
                    (context, R.string.format_song, R.string.format_songs, playlist.getNumTrack()));
        }
        // Menu clicks pass the tapped view along as the anchor; row clicks go through the
        // inherited item listener.
        viewHolder.mImgMenu.setOnClickListener(view -> onMenuClick(playlist, view));
        viewHolder.mLayoutRoot.setOnClickListener(view -> onItemClick(playlist, view));
    }

    private void onPrivacyClick(PlaylistModel playlist, View view) {
        if (this.playlistListener != null) {
            this.playlistListener.onPrivacyClick(playlist);
        }
    }

    private void onMenuClick(PlaylistModel playlist, View view) {
        if (this.playlistListener != null) {
            this.playlistListener.onMenuClick(view, playlist);
        }
    }

    private void onItemClick(PlaylistModel playlist, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(playlist);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        final View itemView = inflater.inflate(R.layout.item_playlist, parent, false);
        return new PlaylistHolder(itemView);
    }

    public void setListener(PlaylistListener listener) {
        this.playlistListener = listener;
    }

    public class PlaylistHolder extends BaseHolder {
        @BindView(R.id.tv_name)
        public AppCompatTextView mTvName;
        @BindView(R.id.tv_sub_name)
        public AppCompatTextView mTvSubName;
        @BindView(R.id.img_view)
        public AppCompatImageView mImgView;
        @BindView(R.id.btn_menu)
        public AppCompatTextView mImgMenu;
        @BindView(R.id.btn_submit)
        public AppCompatImageView mBtnPrivacy;
        @BindView(R.id.btn_live)
        public AppCompatImageView mBtnLive;
        @BindView(R.id.layout_root)
        public View mLayoutRoot;

        PlaylistHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void applyGravity() {
            super.applyGravity();
            mTvName.setGravity(Gravity.END);
            mTvSubName.setGravity(Gravity.END);
        }
    }

    /**
     * onPrivacyClick fires from the privacy button, which only own playlists show. onMenuClick receives
     * the tapped menu view as anchorView.
     */
    public interface PlaylistListener {
        void onPrivacyClick(PlaylistModel playlist);

        void onMenuClick(View anchorView, PlaylistModel playlist);
    }
}
