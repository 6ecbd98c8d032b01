package unnamed;

/**
 * What the small player (SmallPlayerView) forwards to the full player (FragmentDragDrop).
 */
public interface PlayerCallback {

    void setBuffering(boolean isBuffering);

    void showTrack(Playable media);

    void setPlaying(boolean playing);

    /**
     * @param milis remaining sleep time; 0 means the sleep timer is off
     */
    void setSleepTimer(long milis);

    void updateProgress(long currentPos);

    /**
     * The play queue was replaced.
     */
    void refreshPlaylist();
}
