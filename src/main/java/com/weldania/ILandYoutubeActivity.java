package com.weldania;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.weldania.youtube.YouTubeFailureRecoveryActivity;

/**
 * Plays the YouTube video of a track. The extra "target_id" holds the video link (a youtube.com
 * watch link or a youtu.be short link) and "title_model" the track name shown above the player.
 */
public class ILandYoutubeActivity extends YouTubeFailureRecoveryActivity {

    @BindView(R.id.youtube_view)
    YouTubePlayerView mYouTubeView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    private String videoId;

    /**
     * The id is the "v" query parameter of a watch link, otherwise the last path segment
     * (youtu.be/ID, youtube.com/embed/ID). Null when the link holds none.
     */
    public static String getVideoId(String link) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }
        Uri uri = Uri.parse(link.trim());
        String id = uri.isHierarchical() ? uri.getQueryParameter("v") : null;
        if (TextUtils.isEmpty(id)) {
            id = uri.getLastPathSegment();
        }
        return TextUtils.isEmpty(id) ? null : id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        mTvTitle.setText(getIntent().getStringExtra("title_model"));
        videoId = getVideoId(getIntent().getStringExtra("target_id"));
        if (videoId == null) {
            showToastResource(R.string.info_play_error);
            finish();
            return;
        }
        mYouTubeView.initialize(getApiKey(), this);
    }

    @Override
    protected YouTubePlayer.Provider getPlayer() {
        return mYouTubeView;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
                                        boolean wasRestored) {
        // A restored player keeps playing what it had.
        if (!wasRestored) {
            player.loadVideo(videoId);
        }
    }
}
