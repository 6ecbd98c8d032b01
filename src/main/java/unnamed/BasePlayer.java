package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.support.v4.media.MediaMetadataCompat;

/**
 * Base of the app's player: holds the item being played with its metadata and artwork, and asks
 * for audio focus before playing. Losing focus pauses playback (or lowers the volume when ducking
 * is allowed); getting it back after a short loss resumes it.
 */
public abstract class BasePlayer {

    private static final float VOLUME_DUCK = 0.2f;
    private static final float VOLUME_NORMAL = 1.0f;

    private final AudioManager audioManager;
    private boolean playOnFocusGain;

    /**
     * The item being played (or loading), its session metadata, its artwork and the artwork's
     * dominant colour (TRANSPARENT when unknown).
     */
    protected Playable playable;
    protected MediaMetadataCompat metadata;
    protected Bitmap artwork;
    protected int dominantColor = Color.TRANSPARENT;
    /**
     * True while the stream link of a new item is being resolved.
     */
    protected boolean loading;

    private final AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                setVolume(VOLUME_NORMAL);
                if (playOnFocusGain && !isPlaying()) {
                    resume();
                }
                playOnFocusGain = false;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                setVolume(VOLUME_DUCK);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (isPlaying()) {
                    playOnFocusGain = true;
                    pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                abandonAudioFocus();
                playOnFocusGain = false;
                pause();
                break;
        }
    };

    public BasePlayer(Context context) {
        this.audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public abstract boolean isPlaying();

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();

    public abstract void setVolume(float volume);

    public Playable getCurrentItem() {
        return playable;
    }

    public Bitmap getArtwork() {
        return artwork;
    }

    public int getDominantColor() {
        return dominantColor;
    }

    /**
     * Starts or resumes playback once audio focus is granted.
     */
    protected void resumePlayback() {
        if (requestAudioFocus()) {
            playOnFocusGain = false;
            setVolume(VOLUME_NORMAL);
            resume();
        }
    }

    protected void pausePlayback() {
        playOnFocusGain = false;
        pause();
    }

    /**
     * Nothing is left to play (end of the queue, or the link could not be resolved).
     */
    protected void handleNoPlayable() {
        abandonAudioFocus();
        stop();
    }

    @SuppressWarnings("deprecation")
    private boolean requestAudioFocus() {
        if (audioManager == null) return true;
        int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @SuppressWarnings("deprecation")
    private void abandonAudioFocus() {
        if (audioManager != null) audioManager.abandonAudioFocus(focusListener);
    }
}
