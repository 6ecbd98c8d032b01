// Stand-in for com.google.android.youtube.player.YouTubePlayer of the YouTube Android Player API (not
// served by any registry here). YouTube playback is not rebuilt: see YouTubePlayerView.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /** Loads the video and starts playing it. */
    void loadVideo(String videoId);

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }
}
