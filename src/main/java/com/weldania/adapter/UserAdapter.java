/*
 * Binds UserModel rows into item_user views for a RecyclerView, showing a name, an avatar, a
 * follow button state and, for layout type 8 only, a follower count. A tap on the row passes the
 * model to the inherited item listener. A tap on the button passes the model and its bound
 * position to the follow listener. The layout type is fixed at construction and is read both when
 * a holder is built and on each bind.
 */
package com.weldania.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.weldania.R;
import com.weldania.model.UserModel;
import com.weldania.ypylibs.imageloader.GlideImageLoader;

import java.util.ArrayList;

import unnamed.DataSource;
import unnamed.ImageOptions;
import unnamed.RecyclerAdapter;
import unnamed.UrlUtil;

/**
 * User Adapter
 */
public class UserAdapter extends RecyclerAdapter<UserModel> implements DataSource {

    /**
     * Only the value 8 shows follower counts, and any other value hides that view in every holder.
     */
    private final int layoutType;

    private OnFollowClickListener followListener;

    private ImageOptions imageOptions = new ImageOptions();

    public UserAdapter(Context context, ArrayList<UserModel> userModels, int layoutType) {
        super(context, userModels);
        this.layoutType = layoutType;
    }


    /**
     * The listener is read at tap time, so it can be set or replaced at any point, and a null
     * listener simply drops follow taps.
     */
    public void setListener(OnFollowClickListener listener) {
        this.followListener = listener;
    }


    private void dispatchItemClick(UserModel model, View view) {
        if (onItemClickListener != null)
            onItemClickListener.onItemClick(model);
    }


    private void dispatchFollowClick(UserModel model, int position, View view) {
        if (followListener != null)
            followListener.onFollowClick(model, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_user, parent, false);
        return new UserHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final UserModel model = items.get(position);

        UserHolder userHolder = (UserHolder) holder;
        userHolder.mTvUsername.setText(model.getName());

        // Set Avatar
        String artWork = model.getArtWork("http://media.example/");
        // A null or empty artwork string skips the loader and sets the default avatar directly, so
        // a recycled row does not keep the previous user's picture.
        if (!TextUtils.isEmpty(artWork)) {
            GlideImageLoader.displayImage(context,
                    userHolder.mImgUser,
                    artWork,
                    imageOptions, R.drawable.ic_avatar_default);
        } else userHolder.mImgUser.setImageResource(R.drawable.ic_avatar_default);

        // Button Following/Follow
        boolean isFollow = model.getFollowing() > 0;
        userHolder.mBtnFollow.setBackgroundResource(isFollow ? R.drawable.bg_round_following : R.drawable.bg_round_accent);
        userHolder.mBtnFollow.setText(isFollow ? R.string.title_following : R.string.title_follow);

        // Follower count is only shown for layout type 8
        if (layoutType == 8) {
            int count = model.getFollowers();
            // The formatter gets two format resources and the raw count. The text is only set here
            // because the view is hidden for other layout types.
            String text = UrlUtil.formatCount(context, R.string.format_follower, R.string.format_followers, count);
            userHolder.mTvFollowers.setText(text);
        }

        // Click on User
        userHolder.mLayoutRoot.setOnClickListener(view -> dispatchItemClick(model, view));

        // Click Button Follow
        userHolder.mBtnFollow.setOnClickListener(view -> dispatchFollowClick(model, position, view));
    }


    public class UserHolder extends BaseHolder {
        @BindView(R.id.img_user)
        public ImageView mImgUser;
        @BindView(R.id.tv_username)
        public TextView mTvUsername;
        @BindView(R.id.tv_followers)
        public TextView mTvFollowers;
        @BindView(R.id.btn_follow)
        public AppCompatButton mBtnFollow;
        @BindView(R.id.layout_root)
        public RelativeLayout mLayoutRoot;

        UserHolder(View itemView) {
            super(itemView);
            // This runs once per holder, not per bind. The follower view can be hidden here
            // because the layout type never changes after construction.
            mTvUsername.setSelected(true);

            if (layoutType != 8)
                mTvFollowers.setVisibility(View.GONE);
        }

        /**
         * The base holder's handling runs first, then both text views are aligned to the end.
         */
        @Override
        public void applyGravity() {
            super.applyGravity();
            mTvUsername.setGravity(Gravity.END);
            mTvFollowers.setGravity(Gravity.END);
        }
    }


    public interface OnFollowClickListener {
        void onFollowClick(UserModel model, int position);
    }
}
