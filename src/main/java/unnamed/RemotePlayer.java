package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

/**
 * Player for live radio streams (the link is already resolved from .pls/.m3u playlists by
 * TrackModel.getLinkToPlay). It streams through the device's MediaPlayer and reports to one
 * Listener: prepared, completed (the stream ended) and error.
 */
public class RemotePlayer {

    public interface Listener {
        void onCompleted();

        void onError();

        void onPrepared();

        void onInfo(Info info);
    }

    /**
     * Stream information (none is reported: the app's listener ignores it).
     */
    public static class Info {
    }

    private MediaPlayer mediaPlayer;
    private Listener listener;
    private boolean prepared;

    public RemotePlayer(Context context) {
    }

    /**
     * Creates the underlying player; wakeMode is a PowerManager wake-lock level (1 = partial).
     */
    public void initialize(Context context, int wakeMode) {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setWakeMode(context, wakeMode);
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        mediaPlayer.setOnPreparedListener(player -> {
            prepared = true;
            if (listener != null) listener.onPrepared();
        });
        mediaPlayer.setOnCompletionListener(player -> {
            if (listener != null) listener.onCompleted();
        });
        mediaPlayer.setOnErrorListener((player, what, extra) -> {
            prepared = false;
            if (listener != null) listener.onError();
            // Handled here, so the completion listener is not called as well.
            return true;
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Starts loading the stream; the outcome comes through onPrepared or onError.
     */
    public void load(String link) throws Exception {
        prepared = false;
        mediaPlayer.setDataSource(link);
        mediaPlayer.prepareAsync();
    }

    public void start() {
        if (mediaPlayer != null && prepared) mediaPlayer.start();
    }

    public void pause() {
        if (mediaPlayer != null && prepared) mediaPlayer.pause();
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public void seekTo(int positionInMsec) {
        if (mediaPlayer != null && prepared) mediaPlayer.seekTo(positionInMsec);
    }

    public void setVolume(float volume) {
        if (mediaPlayer != null) mediaPlayer.setVolume(volume, volume);
    }

    /**
     * Position in ms, -1 before the stream is prepared.
     */
    public long getPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : -1;
    }

    /**
     * Duration in ms; a live stream has none (-1).
     */
    public long getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : -1;
    }

    public void release() {
        prepared = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }
    }
}
