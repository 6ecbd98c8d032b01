/*
 * Plays one Playable at a time, through a RemotePlayer for live radio or a MediaPlayer otherwise,
 * and reports each state change to a PlaybackCallback. play resolves the stream link through
 * taskRunner. Its observer then calls setSource, where prepare builds the matching player, and
 * fetchArtwork, whose bitmap later goes into the session metadata. The PlaybackManager singleton
 * is shared state: its busy flag blocks seek, pause, resume and toggle from play until the player
 * is prepared or fails, and it supplies next or random items, the queue position and the current
 * track. The inherited loading flag holds off a second play until the link task ends or stop runs.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import androidx.palette.graphics.Palette;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableObserver;
import com.weldania.R;

import java.io.File;

public class RadioPlayer extends BasePlayer {

    private final Context appContext;
    /**
     * Receives every playback state built here and the started signal. It may be null, and each
     * use checks it.
     */
    private final PlaybackCallback callback;
    private final TaskManager taskRunner;
    /**
     * At most one of mediaPlayer and remotePlayer is non-null, because prepare returns early if
     * either exists and play releases both before loading a new item.
     */
    private MediaPlayer mediaPlayer;
    private RemotePlayer remotePlayer;
    private final MediaSessionCompat mediaSession;
    /**
     * Last state passed to updatePlaybackState. getPlaybackActions reads it, and seek and artwork
     * delivery re-send it unchanged.
     */
    private int playbackState;
    /**
     * Handle of the artwork load for the current item. play disposes it before starting a new
     * item, so a previous load stops delivering.
     */
    private io.reactivex.disposables.Disposable artworkSubscription;

    public RadioPlayer(Context context, MediaSessionCompat session, PlaybackCallback client) {
        super(context);

        appContext = context.getApplicationContext();
        callback = client;
        mediaSession = session;
        // Given the io scheduler and the Android main-thread scheduler. Link and artwork callables
        // are submitted here, and stop cancels them all.
        taskRunner = new TaskManager(Schedulers.io(), AndroidSchedulers.mainThread());
    }

    /**
     * Clears the field even when dispose throws, so the next fetchArtwork starts from null.
     */
    private void releaseSubscription() {
        try {
            if (artworkSubscription != null) artworkSubscription.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
        artworkSubscription = null;
    }

    /**
     * Maps playbackState to the transport actions the session may offer. For example, PLAYING
     * offers pause and stop but not play, and STOPPED offers play and pause but not stop. ERROR or
     * any other unlisted state falls to the default and offers all six actions, including
     * PLAY_PAUSE.
     */
    private long getPlaybackActions() {
        switch (playbackState) {
            case PlaybackStateCompat.STATE_PLAYING:
                return PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                        PlaybackStateCompat.ACTION_PAUSE |
                        PlaybackStateCompat.ACTION_STOP;
            case PlaybackStateCompat.STATE_PAUSED:
            case PlaybackStateCompat.STATE_BUFFERING:
            case PlaybackStateCompat.STATE_CONNECTING:
                return PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                        PlaybackStateCompat.ACTION_PLAY |
                        PlaybackStateCompat.ACTION_STOP;
            case PlaybackStateCompat.STATE_STOPPED:
                return PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                        PlaybackStateCompat.ACTION_PLAY |
                        PlaybackStateCompat.ACTION_PAUSE;
            default:
                return PlaybackStateCompat.ACTION_PLAY_PAUSE |
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                        PlaybackStateCompat.ACTION_PLAY |
                        PlaybackStateCompat.ACTION_PAUSE |
                        PlaybackStateCompat.ACTION_STOP;
        }
    }

    /**
     * Creates the player that matches the item kind and registers it with PlaybackManager. Any
     * exception is only logged, and setSource then reports an error if no matching player exists.
     */
    private void prepare(boolean isLiveRadio) {
        try {
            // Because of this early return, play must call releasePlayers first or the previous
            // player would be reused.
            if (remotePlayer != null || mediaPlayer != null) return;

            if (isLiveRadio) {
                remotePlayer = new RemotePlayer(appContext);
                remotePlayer.initialize(appContext.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
                remotePlayer.setListener(new RemotePlayer.Listener() {
                    @Override
                    public void onCompleted() {
                        // When a stream ends, playback advances with the flag set to true, unlike
                        // playNext, which passes false. If nothing is left, handleNoPlayable runs.
                        Playable aItem = PlaybackManager.getInstance().getNextPlayable(appContext, true);
                        if (aItem != null) {
                            play(aItem);
                        } else {
                            handleNoPlayable();
                        }
                    }

                    @Override
                    public void onError() {
                        // Clearing busy lets the transport controls work again after a failure.
                        PlaybackManager.getInstance().setBusy(false);
                        updatePlaybackState(PlaybackStateCompat.STATE_ERROR);
                    }

                    @Override
                    public void onPrepared() {
                        // Busy is cleared before resuming because pause, resume, seekTo and
                        // togglePlayPause return early while it is set.
                        PlaybackManager.getInstance().setBusy(false);
                        updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
                        resumePlayback();

                        if (callback != null) callback.onPlaybackStarted();
                    }

                    // Info events from the remote player are ignored.
                    @Override
                    public void onInfo(final RemotePlayer.Info info) {
                        //noop
                    }
                });


                // The manager receives the live player so other code can reach it, and
                // releasePlayers later calls clear on it.
                PlaybackManager.getInstance().setRemotePlayer(remotePlayer);
            } else {
                mediaPlayer = new MediaPlayer();
                // A partial wake lock keeps the CPU running while the MediaPlayer plays.
                mediaPlayer.setWakeMode(appContext.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
                mediaPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
                // All three listeners forward to the private handlers below, which mirror the
                // RemotePlayer listener, so both player kinds react the same way.
                mediaPlayer.setOnPreparedListener(player -> onPrepared(player));

                mediaPlayer.setOnCompletionListener(player -> onCompletion(player));

                mediaPlayer.setOnErrorListener((player, what, extra) -> onPlayerError(player, what, extra));

                PlaybackManager.getInstance().setMediaPlayer(mediaPlayer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same order as the remote onPrepared: clear busy, report PLAYING, then resume.
     */
    private void onPrepared(final MediaPlayer player) {
        PlaybackManager.getInstance().setBusy(false);
        updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
        resumePlayback();

        if (callback != null) callback.onPlaybackStarted();
    }


    /**
     * Auto-advance after a MediaPlayer track ends. It shares the flag and the fallback with the
     * remote onCompleted.
     */
    private void onCompletion(final MediaPlayer player) {
        Playable aItem = PlaybackManager.getInstance().getNextPlayable(appContext, true);
        if (aItem != null) {
            play(aItem);
        } else {
            handleNoPlayable();
        }
    }


    /**
     * Returning true marks the error as handled, so MediaPlayer does not go on to call the
     * completion listener and skip ahead.
     */
    private boolean onPlayerError(final MediaPlayer player, final int what, final int extra) {
        PlaybackManager.getInstance().setBusy(false);
        updatePlaybackState(PlaybackStateCompat.STATE_ERROR);
        return true;
    }


    /**
     * Runs inside the task passed to taskRunner, not on the caller's thread.
     */
    private String getStreamUrl(final Playable aItem) {
        return aItem.getLinkToPlay(appContext);
    }

    private Bitmap loadArtwork(final Playable aItem) {
        return loadBitmap(aItem);
    }

    /**
     * Recycles the current bitmap. dominantColor is reset to TRANSPARENT even if recycle throws.
     */
    private void releaseArtwork() {
        try {
            if (artwork != null) {
                artwork.recycle();
                artwork = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dominantColor = Color.TRANSPARENT;
    }

    /**
     * Manual skip. It passes false, unlike auto-advance, and falls back to handleNoPlayable when
     * the manager returns null.
     */
    public void playNext() {
        Playable aNext = PlaybackManager.getInstance().getNextPlayable(appContext, false);
        if (aNext != null) {
            play(aNext);
        } else {
            handleNoPlayable();
        }
    }

    /**
     * Same flow as playNext, but the manager picks a random item.
     */
    public void playRandom() {
        Playable aNext = PlaybackManager.getInstance().getRandomPlayable(appContext);
        if (aNext != null) {
            play(aNext);
        } else {
            handleNoPlayable();
        }
    }

    /**
     * Switches playback to aItem. It tears down the old player, publishes metadata without art and
     * marks the state as CONNECTING and busy. The link is then resolved in a task, and its
     * observer loads the source and starts the artwork fetch.
     */
    public void play(final Playable aItem) {
        try {
            // Calls made while a link is still resolving are dropped, not queued.
            if (loading) return;

            loading = true;
            // Set before buildMetadata, which reads playable.
            playable = aItem;

            // The old artwork load is disposed and both players are released, so prepare can build
            // a fresh player.
            releaseSubscription();
            releasePlayers();

            if (mediaSession != null) {
                // buildMetadata returns null when the queue is empty or the index is negative. In
                // that case null metadata is set on the session.
                metadata = buildMetadata(null);
                mediaSession.setMetadata(metadata);
            }
            if (mediaSession != null && !mediaSession.isActive()) {
                mediaSession.setActive(true);
            }

            updatePlaybackState(PlaybackStateCompat.STATE_CONNECTING);
            // Busy stays set until a prepared or error callback clears it.
            PlaybackManager.getInstance().setBusy(true);

            io.reactivex.Observable<String> observable = taskRunner.fromCallable(() -> getStreamUrl(aItem));
            taskRunner.subscribe(observable, new DisposableObserver<String>() {
                @Override
                public void onComplete() {
                    loading = false;
                }

                @Override
                public void onError(Throwable e) {
                    loading = false;
                    handleNoPlayable();
                }

                @Override
                public void onNext(String streamUrl) {
                    // An empty link is treated like a missing item.
                    if (TextUtils.isEmpty(streamUrl)) {
                        handleNoPlayable();
                    } else {
                        // The source is loaded and the artwork fetched in parallel. The artwork
                        // observer later checks that this item is still the current track.
                        setSource(streamUrl, aItem.isLiveRadio());
                        fetchArtwork(aItem);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void seekTo(final long positionInMsec) {
        if (PlaybackManager.getInstance().isBusy()) return;

        try {
            // Negative positions are ignored; 0 is the start. The int cast wraps above
            // 2^31 - 1 ms, which is about 24.8 days.
            if (mediaPlayer != null && positionInMsec >= 0) {
                mediaPlayer.seekTo((int) positionInMsec);
                // Re-sends the current state, with a new timestamp, after the seek.
                updatePlaybackState(playbackState);
            } else if (remotePlayer != null && positionInMsec >= 0) {
                remotePlayer.seekTo((int) positionInMsec);
                updatePlaybackState(playbackState);
            }
        } catch (Exception e) {
            e.printStackTrace();
            stop();
        }
    }

    /**
     * Checks the MediaPlayer first. Only one player exists at a time, so at most one branch
     * applies.
     */
    public void togglePlayPause() {
        if (PlaybackManager.getInstance().isBusy()) return;

        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                resumePlayback();
            } else {
                pausePlayback();
            }
        } else if (remotePlayer != null) {
            if (!remotePlayer.isPlaying()) {
                resumePlayback();
            } else {
                pausePlayback();
            }
        }
    }

    /**
     * True if either player reports that it is playing, and false when there is no player.
     */
    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            return true;
        } else {
            return remotePlayer != null && remotePlayer.isPlaying();
        }
    }

    /**
     * Acts only on a playing player, so pausing while already paused sends no state. A failure
     * stops playback completely.
     */
    @Override
    public void pause() {
        if (PlaybackManager.getInstance().isBusy()) return;

        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
            } else if (remotePlayer != null && remotePlayer.isPlaying()) {
                remotePlayer.pause();
                updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
            }
        } catch (Exception e) {
            e.printStackTrace();
            stop();
        }
    }

    @Override
    public void resume() {
        if (PlaybackManager.getInstance().isBusy()) return;

        try {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                // stop deactivates the session, so resuming activates it again before starting.
                if (!mediaSession.isActive()) {
                    mediaSession.setActive(true);
                }

                mediaPlayer.start();
                updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
            } else if (remotePlayer != null && !remotePlayer.isPlaying()) {
                if (!mediaSession.isActive()) {
                    mediaSession.setActive(true);
                }

                remotePlayer.start();
                updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
            }
        } catch (Exception e) {
            e.printStackTrace();
            stop();
        }
    }

    /**
     * Cancels pending tasks, deactivates the session, reports STOPPED and then releases both
     * players. After this, play can start a new item.
     */
    @Override
    public void stop() {
        if (taskRunner != null) taskRunner.cancelAll();
        // A cancelled link task never completes, so its loading flag is cleared here.
        loading = false;
        if (mediaSession != null) mediaSession.setActive(false);
        updatePlaybackState(PlaybackStateCompat.STATE_STOPPED);
        releasePlayers();
    }

    /**
     * The same volume goes to the left and right channels. Without a player the call does nothing.
     */
    @Override
    public void setVolume(final float volume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        } else if (remotePlayer != null) {
            remotePlayer.setVolume(volume);
        }
    }

    /**
     * Loads the link into the player built by prepare. A successful load reports BUFFERING and
     * returns, and the prepared callback later reports PLAYING. Any other path falls to the end.
     * For example, an empty link reports ERROR, then stop reports STOPPED, so STOPPED is the last
     * state sent.
     */
    private void setSource(final String link, final boolean isLiveRadio) {
        prepare(isLiveRadio);

        try {
            if (!TextUtils.isEmpty(link)) {
                if (isLiveRadio && remotePlayer != null) {
                    updatePlaybackState(PlaybackStateCompat.STATE_BUFFERING);
                    remotePlayer.load(link);

                    return;
                } else if (!isLiveRadio && mediaPlayer != null) {
                    updatePlaybackState(PlaybackStateCompat.STATE_BUFFERING);
                    mediaPlayer.setDataSource(link);
                    // Preparation is asynchronous, and onPrepared continues the flow.
                    mediaPlayer.prepareAsync();

                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached on an empty link, a missing matching player or an exception while loading.
        updatePlaybackState(PlaybackStateCompat.STATE_ERROR);
        stop();
    }

    /**
     * Glide's get() blocks, so this must run off the main thread. It is only reached through
     * loadArtwork inside fetchArtwork's callAsync.
     * The player recycles the bitmap it gets, so Glide must not keep it in its memory cache.
     */
    private Bitmap loadBitmap(final Playable aItem) {
        Bitmap artWork = null;
        try {
            // The base string is passed to getArtWork, and only its result is used here.
            String url = aItem.getArtWork("http://media.example/");
            int defArt = aItem.getResImgDefault();
            if (!TextUtils.isEmpty(url)) {
                // A value that doesn't start with "http" is treated as a local path and is loaded
                // only if it names an existing regular file.
                if (!url.startsWith("http")) {
                    File file = new File(url);
                    if (file.exists() && file.isFile()) {
                        Uri uri = Uri.fromFile(file);
                        // Requested at 200×200, with only source data cached on disk. A drawable
                        // that is not a BitmapDrawable throws here, and the outer catch then
                        // returns what artWork holds.
                        Drawable drawable = Glide.with(appContext)
                                .load(uri)
                                .apply(new RequestOptions()
                                        .diskCacheStrategy(DiskCacheStrategy.DATA).skipMemoryCache(true))
                                .submit(200, 200).get();

                        artWork = ((BitmapDrawable) drawable).getBitmap();
                    }
                } else {
                    Drawable drawable = Glide.with(appContext)
                            .load(Uri.parse(url))
                            .apply(new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.DATA).skipMemoryCache(true))
                            .submit(200, 200).get();

                    artWork = ((BitmapDrawable) drawable).getBitmap();
                }
            }

            // Falls back to the item's default resource when nothing usable was loaded and the
            // resource id is non-zero.
            if ((artWork == null || artWork.isRecycled()) && defArt != 0) {
                Drawable drawable = Glide.with(appContext)
                        .load(defArt)
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.DATA).skipMemoryCache(true))
                        .submit(200, 200).get();

                artWork = ((BitmapDrawable) drawable).getBitmap();
            }

            if (artWork != null && !artWork.isRecycled()) {
                // dominantColor changes only when a swatch is found and the item is still the one
                // playing. Otherwise it keeps its value, which releaseArtwork resets to TRANSPARENT.
                Palette.Swatch themeColor = Palette.from(artWork).generate().getDominantSwatch();
                if (themeColor != null && aItem == playable) dominantColor = themeColor.getRgb();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null when the URL is empty or missing, no default art exists and loading fails.
        return artWork;
    }

    /**
     * Loads artwork in a task and attaches it only if the manager's current track still has this
     * item's id. Load errors are ignored, so the track keeps its art-less metadata.
     */
    private void fetchArtwork(final Playable aPlayable) {
        try {
            // The id is captured now because the current track may change before the bitmap
            // arrives.
            final long id = aPlayable.getId();
            final io.reactivex.Observable<Bitmap> observable = taskRunner.fromCallable(() -> loadArtwork(aPlayable));
            artworkSubscription = taskRunner.subscribe(observable, new DisposableObserver<Bitmap>() {
                @Override
                public void onComplete() { }

                @Override
                public void onError(Throwable e) { }

                @Override
                public void onNext(Bitmap bitmap) {
                    try {
                        if (bitmap == null || bitmap.isRecycled()) return;

                        //check if playing same item
                        BaseResponse response = PlaybackManager.getInstance().getCurrentTrack();
                        // A bitmap for a track that is no longer current, or arrives when there is
                        // no current track, is recycled at once so it doesn't stay in memory.
                        if (response == null || response.getId() != id) {
                            bitmap.recycle();
                        } else {
                            artwork = bitmap;
                            // Metadata is rebuilt with the art, but it is pushed to the session
                            // only while the session is active.
                            metadata = buildMetadata(bitmap);

                            if (mediaSession != null && mediaSession.isActive()) {
                                mediaSession.setMetadata(metadata);
                            }

                            // Re-sends the unchanged state so the callback sees an update once the
                            // art is present.
                            updatePlaybackState(playbackState);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds session metadata for playable from the manager's queue position. It returns null when
     * there is no playable, the queue is empty or the index is negative, and also on any
     * exception.
     */
    protected MediaMetadataCompat buildMetadata(final Bitmap aArtwork) {
        try {
            int currentIndex = PlaybackManager.getInstance().getTrackNumber();
            int queueSize = PlaybackManager.getInstance().getTrackCount();
            if (playable == null || queueSize <= 0 || currentIndex < 0) return null;

            MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();

            try {
                // Recycled bitmaps are skipped, so metadata never references freed pixels.
                if (aArtwork != null && !aArtwork.isRecycled()) {
                    builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, aArtwork);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String url = playable.getArtWork("http://media.example/");
            // Only http art is published as a URI. Local file paths are left out.
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, url);
            }

            String title = playable.getName();
            String artist = playable.getArtist();
            // An empty artist falls back to the app name string.
            if (TextUtils.isEmpty(artist)) {
                artist = appContext.getString(R.string.app_name);
            }

            builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title);
            builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist);
            // Both numbers are stored as given. For example, track number 2 with count 5 publishes
            // 2 of 5, with no shift to 1-based.
            builder.putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, currentIndex);
            builder.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, queueSize);

            return builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Position in milliseconds from whichever player exists, or -1 without one. getDuration below
     * follows the same rule.
     */
    public long getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return remotePlayer != null ? remotePlayer.getPosition() : -1;
        }
    }


    public long getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        } else {
            return remotePlayer != null ? remotePlayer.getDuration() : -1;
        }
    }

    /**
     * The artwork is released first. Each player is then released and nulled so prepare can build
     * a new one, and the manager is cleared last.
     */
    private void releasePlayers() {
        releaseArtwork();

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (remotePlayer != null) {
            remotePlayer.release();
            remotePlayer = null;
        }

        PlaybackManager.getInstance().clear();
    }

    /**
     * Stores the state and sends the callback a PlaybackStateCompat with matching actions. This
     * method does not set the state on mediaSession.
     */
    private void updatePlaybackState(int aState) {
        try {
            // Assigned first because getPlaybackActions reads the field.
            playbackState = aState;

            PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();
            stateBuilder.setActions(getPlaybackActions());
            // Position is always 0 and speed 1, stamped with elapsedRealtime.
            stateBuilder.setState(playbackState, 0, 1f, SystemClock.elapsedRealtime());

            if (callback != null) callback.onPlaybackStateChanged(stateBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
