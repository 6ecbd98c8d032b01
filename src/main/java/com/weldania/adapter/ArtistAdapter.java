/*
 * Shows artists as rows with a name, a follower count, a picture and a follow button, each bound
 * from one ArtistModel at its position. Tapping a row goes to the base adapter's item click
 * listener. Tapping the button goes to a separate OnFollowListener set through setFollowListener,
 * together with the row's position. The button's look and label only mirror the model's following
 * value at bind time. The adapter never changes the model, so a row only changes when it is bound
 * again with an updated model.
 */
package com.weldania.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.weldania.R;
import com.weldania.model.ArtistModel;
import com.weldania.ypylibs.imageloader.GlideImageLoader;

import java.util.ArrayList;

import unnamed.RecyclerAdapter;
import unnamed.UrlUtil;

public class ArtistAdapter extends RecyclerAdapter<ArtistModel> {

    /**
     * Null until setFollowListener is called; until then a button tap is ignored.
     */
    private OnFollowListener followListener;

    public ArtistAdapter(Context context, ArrayList<ArtistModel> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.item_artist, parent, false);
        return new ArtistHolder(root);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ArtistModel artist = items.get(position);
        ArtistHolder artistHolder = (ArtistHolder) holder;
        artistHolder.mTvName.setText(artist.getName());
        int followers = artist.getFollowers();
        String textFollow = UrlUtil.formatCount(context,
                R.string.format_follower, R.string.format_followers, followers);
        artistHolder.mTvFollowers.setText(textFollow);
        String imageUrl = artist.getImage();
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideImageLoader.displayImage(context, artistHolder.mImgBg, imageUrl, R.drawable.ic_rect_artist_default);
        } else {
            artistHolder.mImgBg.setImageResource(R.drawable.ic_rect_artist_default);
        }
        // Any following value above zero counts as followed; zero or a negative value shows the
        // accent Follow style.
        boolean following = artist.getFollowing() > 0;
        artistHolder.mBtnFollow.setBackgroundResource(following
                ? R.drawable.bg_round_following : R.drawable.bg_round_accent);
        artistHolder.mBtnFollow.setText(following
                ? R.string.title_following : R.string.title_follow);
        artistHolder.mLayoutRoot.setOnClickListener(view -> onItemClick(artist, view));
        // The position captured here is the one at bind time, and it is passed on unchanged to
        // onFollow.
        artistHolder.mBtnFollow.setOnClickListener(view -> onFollowClick(artist, position, view));
    }

    public void setFollowListener(OnFollowListener listener) {
        this.followListener = listener;
    }

    private void onItemClick(ArtistModel artist, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(artist);
        }
    }

    private void onFollowClick(ArtistModel artist, int position, View view) {
        if (followListener != null) {
            followListener.onFollow(artist, position);
        }
    }

    /**
     * Receives the artist whose follow button was tapped and the adapter position that row was
     * bound at.
     */
    public interface OnFollowListener {

        void onFollow(ArtistModel artist, int position);
    }

    public class ArtistHolder extends BaseViewHolder {
        @BindView(R.id.tv_name)
        public AppCompatTextView mTvName;
        @BindView(R.id.tv_followers)
        public AppCompatTextView mTvFollowers;
        @BindView(R.id.img_view)
        public AppCompatImageView mImgBg;
        @BindView(R.id.layout_root)
        public View mLayoutRoot;
        @BindView(R.id.btn_follow)
        public AppCompatButton mBtnFollow;

        ArtistHolder(View itemView) {
            super(itemView);
        }

        /**
         * Keeps the base alignEnd work and also moves the name and follower text to the end side.
         */
        @Override
        public void alignEnd() {
            super.alignEnd();
            mTvName.setGravity(Gravity.END);
            mTvFollowers.setGravity(Gravity.END);
        }
    }
}
