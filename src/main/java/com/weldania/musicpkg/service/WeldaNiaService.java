/*
 * Runs a media browser service that owns one MediaSessionCompat and one RadioPlayer. It routes
 * commands from start intents, media buttons and session transport controls to the player. It
 * turns the player's state changes into a foreground notification and package-scoped broadcasts.
 * Three main-thread handlers drive timed work: a one-second position poll while a non-live item
 * plays, a 45-second delayed play-count report to the API, and a per-second sleep countdown that
 * stops playback at zero. A Wi-Fi lock is taken in onCreate and released on teardown or destroy.
 */
package com.weldania.musicpkg.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;

import com.weldania.R;
import com.weldania.dataMng.MusicApi;
import com.weldania.model.TrackModel;

import java.util.List;

import unnamed.BaseResponse;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableObserver;
import unnamed.NetworkUtil;
import unnamed.NotificationHelper;
import unnamed.PlaybackCallback;
import unnamed.PlaybackManager;
import unnamed.Playable;
import unnamed.Preferences;
import unnamed.RadioPlayer;
import unnamed.ResultModel;
import unnamed.TaskManager;
import unnamed.VersionUtil;
import unnamed.Logger;

public class WeldaNiaService extends MediaBrowserServiceCompat {
    private static final String TAG = WeldaNiaService.class.getSimpleName();

    /**
     * Drives the once-a-second sleep countdown; every reset and every teardown clears it first.
     */
    private final Handler sleepHandler = new Handler();

    /**
     * Carries the one-second position polling chain; it is cleared on pause, on connecting and on
     * teardown.
     */
    private final Handler positionHandler = new Handler();

    /**
     * Holds at most one pending play-count report, because each scheduling clears the previous
     * one.
     */
    private final Handler playCountHandler = new Handler();

    private NotificationManager notificationManager;

    private MediaSessionCompat mediaSession;

    private TaskManager subscriptions;

    private RadioPlayer player;

    private NotificationHelper notificationHelper;

    private WifiManager.WifiLock wifiLock;

    /**
     * Remaining sleep time in milliseconds, lowered by 1000 on each tick; for example, 15 minutes
     * is set as 900000.
     */
    private int sleepTimerMillis;


    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Built with the IO and main-thread schedulers, and disposed in onDestroy.
        subscriptions = new TaskManager(Schedulers.io(), AndroidSchedulers.mainThread());

        // The session, player and notification helper must exist before any command arrives,
        // because every command handler skips its work while the player is null.
        setupMediaSession();
        acquireWifiLock();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        releaseWifiLock();
        if (player != null) player.stop();
        // Nulling the session makes a later media-button intent skip
        // MediaButtonReceiver.handleIntent.
        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }

        if (subscriptions != null) subscriptions.dispose();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A null intent throws here, the catch swallows it, and the method still returns
            // START_NOT_STICKY.
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (mediaSession != null && action.equalsIgnoreCase(Intent.ACTION_MEDIA_BUTTON)) {
                    // Dispatches the key event to the session, where it reaches
                    // mediaSessionCallback.onMediaButtonEvent; this path returns the superclass
                    // result instead of START_NOT_STICKY.
                    MediaButtonReceiver.handleIntent(mediaSession, intent);
                    return super.onStartCommand(intent, flags, startId);
                }

                final String pkgName = getPackageName();
                // The first five actions compare case-insensitively, while UPDATE_POS and the
                // sleep-mode action need an exact match.
                if (action.equalsIgnoreCase(pkgName + ".action.ACTION_TOGGLE_PLAYBACK")) {
                    if (player != null) player.togglePlayPause();
                } else if (action.equalsIgnoreCase(pkgName + ".action.ACTION_PLAY")) {
                    // Starting playback restarts the sleep countdown from the stored preference
                    // before the PlaybackManager's current track is played.
                    resetSleepTimer();
                    if (player != null)
                        player.play(PlaybackManager.getInstance().getCurrentTrack());

                } else if (action.equalsIgnoreCase(pkgName + ".action.ACTION_STOP")) {
                    resetSleepTimer();
                    if (player != null) player.stop();
                } else if (action.equalsIgnoreCase(pkgName + ".action.ACTION_NEXT")) {
                    if (player != null) player.playNext();
                } else if (action.equalsIgnoreCase(pkgName + ".action.ACTION_PREVIOUS")) {
                    // The previous action plays a random item, as the session's skip-to-previous
                    // does.
                    if (player != null) player.playRandom();
                } else if (action.equals(pkgName + ".action.UPDATE_POS")) {
                    // With no "value" extra, -1 is passed to seekTo.
                    int value = intent.getIntExtra("value", -1);
                    if (player != null) player.seekTo(value);

                } else if (action.equals(pkgName + ".action.ACTION_UPDATE_SLEEP_MODE")) {
                    resetSleepTimer();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Service.START_NOT_STICKY;

    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Only callers from this package get a root; any other package gets null and cannot
        // browse.
        if (TextUtils.equals(clientPackageName, getPackageName())) {
            return new BrowserRoot(getString(R.string.app_name), null);
        }
        return null;
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Sends null, so no children are listed under the root.
        result.sendResult(null);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Passes a null state, so teardown skips the foreground restart and goes straight to
        // stopping the service.
        tearDownPlayback(null);

    }

    private void setupMediaSession() {
        try {
            if (mediaSession == null) {
                // Media button broadcasts go to MediaButtonReceiver, which forwards them to this
                // session.
                ComponentName mbrComponent = new ComponentName(getApplicationContext(), MediaButtonReceiver.class);
                mediaSession = new MediaSessionCompat(getApplicationContext(),
                        "WeldaNiaService", mbrComponent, null);

                mediaSession.setCallback(mediaSessionCallback);
                mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

                // Publishing the token lets buildNotification and getSessionToken checks elsewhere
                // succeed; until then, notifications are skipped.
                setSessionToken(mediaSession.getSessionToken());

                Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                intent.setClass(this, MediaButtonReceiver.class);
                PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, 0);
                mediaSession.setMediaButtonReceiver(pi);

                // The player reports state back through PlaybackListener, which drives the
                // notification and broadcasts below.
                player = new RadioPlayer(this, mediaSession, new PlaybackListener());
                notificationHelper = new NotificationHelper(this, player);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Reports one play to the API; on an OK result it marks the track, so schedulePlayCountUpdate
     * will not schedule that track again, and errors are ignored.
     */
    private void updatePlayCount(final TrackModel track) {
        try {
            io.reactivex.Observable<ResultModel<BaseResponse>> observable = MusicApi.updatePlayCount(this, track.getId());
            subscriptions.subscribe(observable, new DisposableObserver<ResultModel<BaseResponse>>() {
                @Override
                public void onNext(ResultModel<BaseResponse> result) {
                    try {
                        Logger.debug("DCM", "====>save hit count=" + result);
                        if (result != null && result.isOk()) {
                            track.setPlayCount(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each player state to notification work, timer work and a broadcast action for the UI.
     */
    public class PlaybackListener implements PlaybackCallback {

        PlaybackListener() {}

        @Override
        public void onPlaybackStarted() {
            sendPlayerAction(".action.ACTION_DIMINISH_LOADING");
            // Arms the 45-second play-count timer for the item that just started.
            schedulePlayCountUpdate();
        }


        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            try {
                mediaSession.setPlaybackState(state);
                switch (state.getState()) {
                    case PlaybackStateCompat.STATE_PLAYING:
                        startForegroundNotification(state);
                        sendPlayerAction(".action.ACTION_PLAY");
                        // Each PLAYING state restarts polling, and schedulePositionUpdate clears
                        // any earlier chain first.
                        schedulePositionUpdate();

                        break;

                    case PlaybackStateCompat.STATE_PAUSED:
                        // Drops foreground status but keeps the notification, and stops position
                        // polling.
                        updateNotification(state);
                        sendPlayerAction(".action.ACTION_PAUSE");

                        break;
                    case PlaybackStateCompat.STATE_STOPPED:
                        // Teardown runs before the STOP broadcast, so receivers hear of the stop
                        // after handlers are cleared and the service is stopping.
                        tearDownPlayback(state);
                        sendPlayerAction(".action.ACTION_STOP");

                        break;
                    case PlaybackStateCompat.STATE_BUFFERING:
                        startForegroundNotification(state);
                        break;
                    case PlaybackStateCompat.STATE_CONNECTING:
                        // A new item is loading, so a pending play-count report or position poll
                        // for the previous item is cancelled.
                        playCountHandler.removeCallbacksAndMessages(null);
                        positionHandler.removeCallbacksAndMessages(null);
                        startForegroundNotification(state);

                        sendPlayerAction(".action.ACTION_LOADING");
                        break;
                    case PlaybackStateCompat.STATE_ERROR:
                        tearDownPlayback(state);

                        // Loading is dismissed before the error is announced.
                        sendPlayerAction(".action.ACTION_DIMINISH_LOADING");
                        sendPlayerAction(".action.ACTION_ERROR");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Transport controls from the session; every one of them checks that the player is non-null
     * before acting.
     */
    private final MediaSessionCompat.Callback mediaSessionCallback = new MediaSessionCompat.Callback() {

        @Override
        public void onPlay() {
            super.onPlay();
            if (player != null) player.resume();

        }


        @Override
        public void onSkipToNext() {
            super.onSkipToNext();
            if (player != null) player.playNext();

        }

        @Override
        public void onSkipToPrevious() {
            super.onSkipToPrevious();
            // Skip-to-previous plays a random item rather than the prior one.
            if (player != null) player.playRandom();

        }


        @Override
        public void onStop() {
            super.onStop();
            if (player != null) player.stop();
        }

        @Override
        public void onPause() {
            super.onPause();
            if (player != null) player.pause();
        }


        @Override
        public void onSeekTo(long pos) {
            super.onSeekTo(pos);
            if (player != null) player.seekTo(pos);
        }


        // Only key-down events for pause, play and stop are consumed here and return true; other
        // keys, key-up events and missing key events fall through to the default session handling.
        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            try {
                if (Intent.ACTION_MEDIA_BUTTON.equals(mediaButtonEvent.getAction())) {
                    KeyEvent event = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                    if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
                        return super.onMediaButtonEvent(mediaButtonEvent);
                    } else {
                        int keyCode = event.getKeyCode();

                        switch (keyCode) {
                            //-- Pause
                            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                                if (player != null) player.pause();
                                return true;

                            //-- Play
                            case KeyEvent.KEYCODE_MEDIA_PLAY:
                                if (player != null) player.resume();
                                return true;

                            //-- Stop
                            case KeyEvent.KEYCODE_MEDIA_STOP:
                                if (player != null) player.stop();
                                return true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return super.onMediaButtonEvent(mediaButtonEvent);
        }
    };


    /**
     * With a state on Oreo and later, the service is put in the foreground with a notification for
     * that state, and stopForeground(true) below then removes it.
     */
    private void tearDownPlayback(PlaybackStateCompat state) {

        try {
            //-- Wifi Lock
            releaseWifiLock();

            if (state != null && getSessionToken() != null) {
                if (VersionUtil.isOreoOrLater()) {
                    startForeground(503, notificationHelper.buildNotification(state, getSessionToken()));
                }
            }

            // Clearing all three handlers keeps queued ticks, polls or play-count reports from
            // running after stopSelf.
            playCountHandler.removeCallbacksAndMessages(null);
            sleepHandler.removeCallbacksAndMessages(null);
            positionHandler.removeCallbacksAndMessages(null);

            stopForeground(true);
            stopSelf();

            PlaybackManager.getInstance().release();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Live radio is never polled, so no chain starts for it.
     */
    private void updatePlaybackPosition() {
        Playable playable = null;
        if (player != null) playable = player.getCurrentItem();
        try {
            if (playable != null && !playable.isLiveRadio()) {
                final long position = player.getCurrentPosition();
                final long duration = player.getDuration();
                // Stores the duration on the item each poll, because it may be known only after
                // playback begins.
                playable.setDuration(duration);
                broadcastPlayerEvent(".action.UPDATE_POS", position);
                // The chain ends once position reaches duration; for example, 180000 of 180000
                // stops rescheduling.
                if (position < duration) {
                    schedulePositionUpdate();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void schedulePositionUpdate() {
        // One polling chain only: PLAYING is published again on resume, seek and new artwork.
        positionHandler.removeCallbacksAndMessages(null);
        positionHandler.postDelayed(this::updatePlaybackPosition, 1000L);
    }

    /**
     * All notifications share id 503, so each call replaces the previous one.
     */
    private void startForegroundNotification(PlaybackStateCompat state) {
        try {
            if (getSessionToken() != null) {
                startForeground(503, notificationHelper.buildNotification(state, getSessionToken()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateNotification(PlaybackStateCompat state) {
        try {
            if (getSessionToken() != null) {
                positionHandler.removeCallbacksAndMessages(null);
                // Passing false keeps the notification showing; the notify call below then
                // replaces it under the same id 503.
                stopForeground(false);
                Notification notification = notificationHelper.buildNotification(state, getSessionToken());

                notificationManager.notify(503, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void resetSleepTimer() {
        try {
            // The preference holds minutes; for example, 30 becomes 30 × 60 × 1000 = 1800000 ms,
            // and values above about 35791 overflow int.
            int minute = Preferences.getInt(this, "sleep_mode");
            sleepHandler.removeCallbacksAndMessages(null);
            if (minute > 0) {
                sleepTimerMillis = minute * 60 * 1000;
                scheduleSleepTick();
            } else {
                // Zero or less cancels the countdown and broadcasts 0 so receivers can clear any
                // displayed timer.
                broadcastPlayerEvent(".action.ACTION_UPDATE_SLEEP_MODE", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void schedulePlayCountUpdate() {
        playCountHandler.removeCallbacksAndMessages(null);
        TrackModel track = null;
        if (player != null) {
            // The current item is cast to TrackModel to reach its play-count flags.
            track = (TrackModel) player.getCurrentItem();
        }
        if (NetworkUtil.isOnline(this) && track != null && !track.isLiveRadio()
                && !track.isRingtone() && !track.isPlayCount()) {
            final TrackModel fTrack = track;
            // The report fires only after 45000 ms of the same item; a new schedule, connecting or
            // teardown cancels it.
            playCountHandler.postDelayed(() -> updatePlayCount(fTrack), 45 * 1000);
        }
    }

    private void sleepTick() {
        // Decrements before broadcasting; for example, 2000 broadcasts 1000 and reschedules, then
        // the next tick broadcasts 0 and stops the player.
        broadcastPlayerEvent(".action.ACTION_UPDATE_SLEEP_MODE", sleepTimerMillis -= 1000);
        if (sleepTimerMillis <= 0) {
            if (player != null) player.stop();
        } else {
            scheduleSleepTick();
        }
    }

    private void scheduleSleepTick() {
        try {
            // The guard ends the chain when the remaining time is zero or less.
            if (sleepTimerMillis > 0) {
                sleepHandler.postDelayed(this::sleepTick, 1000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendPlayerAction(String action) {
        // -1 marks "no value", so no "value" extra is attached.
        broadcastPlayerEvent(action, -1);
    }

    private void broadcastPlayerEvent(String actionName, long value) {
        // Every event goes out under one package-scoped action, with the specific event carried in
        // KEY_ACTION.
        Intent intent = new Intent(getPackageName() + ".action.ACTION_BROADCAST_PLAYER");
        intent.putExtra("KEY_ACTION", actionName);
        // A real value of -1 is also dropped by this check.
        if (value != -1) intent.putExtra("value", value);

        sendBroadcast(intent);
    }

    private void releaseWifiLock() {
        try {
            Log.e("DCM", "=======>release wifilock");
            // The isHeld check keeps release from running on a lock that was never acquired or is
            // already released.
            if (wifiLock != null && wifiLock.isHeld()) wifiLock.release();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void acquireWifiLock() {
        try {
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            if (wm != null) {
                // WIFI_MODE_FULL by default, switching to WIFI_MODE_FULL_HIGH_PERF on Oreo and
                // later.
                int lock = WifiManager.WIFI_MODE_FULL;
                if (VersionUtil.isOreoOrLater()) {
                    lock = WifiManager.WIFI_MODE_FULL_HIGH_PERF;
                }
                wifiLock = wm.createWifiLock(lock, TAG);
                Log.e("DCM", "========>wifi lock now =" + lock);
                if (wifiLock != null && !wifiLock.isHeld()) wifiLock.acquire();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
