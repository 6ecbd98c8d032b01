/*
 * Shows the current track's artwork and a sleep-timer countdown. initViews caches two dimensions
 * and posts an artwork refresh. showArtwork loads the artwork by URL, or else a default drawable,
 * then resizes the image view into a square that fits the measured container, minus room for text
 * and margins. setSleepTimer shows the remaining time while it is positive and hides the label
 * otherwise.
 */
package com.weldania.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.weldania.WeldaNiaMainActivity;
import com.weldania.R;
import com.weldania.model.TrackModel;
import com.weldania.ypylibs.fragment.YPYFragment;
import com.weldania.ypylibs.imageloader.GlideImageLoader;

import unnamed.DataSource;
import unnamed.PlaybackManager;
import unnamed.Playable;
import unnamed.UrlUtil;

public class FragmentImagePlay extends YPYFragment implements DataSource {

    @BindView(R.id.img_play_track)
    AppCompatImageView mImgPlayer;
    @BindView(R.id.layout_img)
    RelativeLayout mLayoutImg;
    @BindView(R.id.tv_sleep_timer)
    AppCompatTextView mTvSleepTimer;

    /**
     * Host activity, cast in initViews; showArtwork does nothing while it is null.
     */
    protected WeldaNiaMainActivity activity;
    /**
     * Pixel sizes subtracted from the container when sizing the artwork square.
     */
    private int textHeight;
    private int margin;

    private void refreshArtwork() {
        Playable playable = PlaybackManager.getInstance().getCurrentTrack();
        showArtwork(playable);
    }

    @Override
    public void initViews() {
        activity = (WeldaNiaMainActivity) getActivity();
        textHeight = activity.getResources().getDimensionPixelOffset(R.dimen.text_size_headline);
        margin = activity.getResources().getDimensionPixelOffset(R.dimen.activity_vertical_margin);
        // Posting defers the refresh until mLayoutImg has been laid out, so resizeImage can see
        // non-zero measured sizes.
        mLayoutImg.post(() -> refreshArtwork());
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_play, container, false);
    }

    private void resizeImage() {
        try {
            if (mLayoutImg != null) {
                int w = mLayoutImg.getMeasuredWidth();
                int h = mLayoutImg.getMeasuredHeight();
                // Before the first layout both sizes are 0, and the image keeps its current size.
                if (w > 0 && h > 0) {
                    // The square's side is the shorter container side minus three margins and the
                    // headline text height. For example, 1080 by 900 with margin 16 and text 24
                    // gives 900 - (48 + 24) = 828.
                    int lastDim = w > h ? h : w;
                    lastDim = lastDim - (margin * 3 + textHeight);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImgPlayer.getLayoutParams();
                    params.width = params.height = lastDim;
                    mImgPlayer.setLayoutParams(params);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Any exception is printed and swallowed, so a timer update never propagates an error to the
     * caller.
     */
    void setSleepTimer(long timeRemaining) {
        try {
            if (mTvSleepTimer != null) {
                if (timeRemaining > 0) {
                    mTvSleepTimer.setVisibility(View.VISIBLE);
                    mTvSleepTimer.setText(UrlUtil.formatTime(timeRemaining));
                } else {
                    mTvSleepTimer.setVisibility(View.GONE);
                    mTvSleepTimer.setText("00:00");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    void showArtwork(Playable track) {
        try {
            if (activity != null && mImgPlayer != null) {
                // The artwork URL comes from the track, given this base. An empty result falls
                // back to a local drawable.
                String url = track.getArtWork("http://media-host.example/");
                // Ringtone tracks use their own default image, and all others use the large
                // default. The cast requires track to be a TrackModel; otherwise the exception is
                // caught and the image is left as it was.
                int resImgDefault = ((TrackModel) track).isRingtone() ? track.getResImgDefault() : R.drawable.ic_big_rect_img_default;
                if (!TextUtils.isEmpty(url)) {
                    // For a URL load, default_image is passed to GlideImageLoader as the fallback.
                    GlideImageLoader.displayImage(activity, mImgPlayer, url, R.drawable.default_image);
                } else {
                    GlideImageLoader.displayImage(activity, mImgPlayer, resImgDefault);
                }
                resizeImage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
