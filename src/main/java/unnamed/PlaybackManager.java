package unnamed;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Process-wide playback state shared by the playback service, the player and the UI: the play
 * queue and its current track, the next/random choice (shuffle and repeat from the settings), the
 * player that is playing it and whether a track is still loading.
 */
public class PlaybackManager {

    /**
     * Repeat modes stored under "repeat_type": off, the current track, the whole queue.
     */
    private static final int REPEAT_OFF = 0;
    private static final int REPEAT_ONE = 1;
    private static final int REPEAT_ALL = 2;

    private static PlaybackManager instance;

    private final Random random = new Random();
    private ArrayList<Playable> trackList;
    private Playable currentTrack;
    private int currentIndex = -1;
    private MediaPlayer mediaPlayer;
    private RemotePlayer remotePlayer;
    private volatile boolean busy;

    private PlaybackManager() {
    }

    public static synchronized PlaybackManager getInstance() {
        if (instance == null) {
            instance = new PlaybackManager();
        }
        return instance;
    }

    public synchronized ArrayList<Playable> getTrackList() {
        return trackList;
    }

    @SuppressWarnings("unchecked")
    public synchronized void setQueue(ArrayList<? extends Playable> queue) {
        trackList = (ArrayList<Playable>) queue;
        currentIndex = indexOf(currentTrack);
    }

    public synchronized Playable getCurrentTrack() {
        return currentTrack;
    }

    /**
     * Makes the track current if it is in the queue; the caller then asks the service to play it.
     */
    public synchronized boolean setCurrentTrack(Playable track) {
        int index = indexOf(track);
        if (index < 0) return false;
        currentIndex = index;
        currentTrack = trackList.get(index);
        return true;
    }

    /**
     * Swaps two neighbouring queue entries (one drag step); the current track keeps its place in
     * the new order.
     */
    public synchronized void moveTrack(int from, int to) {
        if (trackList == null || from < 0 || to < 0 || from >= trackList.size() || to >= trackList.size()) return;
        Collections.swap(trackList, from, to);
        if (currentIndex == from) {
            currentIndex = to;
        } else if (currentIndex == to) {
            currentIndex = from;
        }
    }

    /**
     * The track after the current one. When a track ends (isAutoComplete) "repeat one" plays it
     * again and "repeat off" stops after the last track; a skip always moves on, wrapping around.
     * With shuffle on, any other track of the queue is picked.
     */
    public synchronized Playable getNextPlayable(Context context, boolean isAutoComplete) {
        int size = trackList != null ? trackList.size() : 0;
        if (size == 0) return null;
        int repeat = Preferences.getIntOrDefault(context, "repeat_type", REPEAT_ALL);
        if (isAutoComplete && repeat == REPEAT_ONE && currentIndex >= 0) {
            return moveTo(currentIndex);
        }
        if (Preferences.getBoolean(context, "is_Shuffle", false)) {
            return moveTo(randomIndex(size));
        }
        int next = currentIndex + 1;
        if (next >= size) {
            if (isAutoComplete && repeat == REPEAT_OFF) return null;
            next = 0;
        }
        return moveTo(next);
    }

    /**
     * A random track of the queue other than the current one (the current one if it is alone).
     */
    public synchronized Playable getRandomPlayable(Context context) {
        int size = trackList != null ? trackList.size() : 0;
        if (size == 0) return null;
        return moveTo(randomIndex(size));
    }

    private int randomIndex(int size) {
        if (size == 1) return 0;
        int index = random.nextInt(size - 1);
        // Skips the current index so that a different track is always chosen.
        return currentIndex >= 0 && index >= currentIndex ? index + 1 : index;
    }

    private Playable moveTo(int index) {
        currentIndex = index;
        currentTrack = trackList.get(index);
        return currentTrack;
    }

    private int indexOf(Playable track) {
        if (track == null || trackList == null) return -1;
        return trackList.indexOf(track);
    }

    public synchronized int getTrackNumber() {
        return currentIndex;
    }

    public synchronized int getTrackCount() {
        return trackList != null ? trackList.size() : 0;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * True while a track is loading (from the play request until prepared or failed).
     */
    public boolean isBusy() {
        return busy;
    }

    public synchronized void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public synchronized void setRemotePlayer(RemotePlayer remotePlayer) {
        this.remotePlayer = remotePlayer;
    }

    /**
     * A track is loading or a player holds one (playing or paused).
     */
    public synchronized boolean isPlayerActive() {
        return busy || mediaPlayer != null || remotePlayer != null;
    }

    public synchronized boolean isPlaying() {
        try {
            if (mediaPlayer != null) return mediaPlayer.isPlaying();
            if (remotePlayer != null) return remotePlayer.isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A player holds a loaded track, so it can seek and be told about the sleep timer.
     */
    public synchronized boolean isPrepared() {
        return !busy && (mediaPlayer != null || remotePlayer != null);
    }

    /**
     * Drops the released players and the loading flag; the queue stays.
     */
    public synchronized void clear() {
        mediaPlayer = null;
        remotePlayer = null;
        busy = false;
    }

    /**
     * Playback ended: the queue and the current track go too.
     */
    public synchronized void release() {
        clear();
        trackList = null;
        currentTrack = null;
        currentIndex = -1;
    }
}
