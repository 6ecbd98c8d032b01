package unnamed;

import android.support.v4.media.session.PlaybackStateCompat;

/**
 * What the player (RadioPlayer) tells its owner, the playback service.
 */
public interface PlaybackCallback {

    /**
     * The current item is prepared and has started playing.
     */
    void onPlaybackStarted();

    void onPlaybackStateChanged(PlaybackStateCompat state);
}
