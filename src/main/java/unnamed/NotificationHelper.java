/*
 * Turns the player's current item and a playback state into one media-style notification, built
 * fresh on every call to buildNotification. Each call first makes sure the Oreo channel exists,
 * then reads title, artist, artwork and accent color from the player, so the player must already
 * hold the item it should show. The buttons and the dismiss gesture become PendingIntents to the
 * playback service, while a tap on the body reopens the main activity. The session token passed in
 * links the notification's media controls to the caller's media session.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.weldania.R;
import com.weldania.WeldaNiaMainActivity;
import com.weldania.musicpkg.service.WeldaNiaService;

/**
 * Builds the playback notification (id 503 in the service) for the player's current item:
 * title, artist, artwork, previous / play-pause / next buttons and a stop on dismiss. The buttons
 * send the service's own actions (ACTION_PREVIOUS, ACTION_TOGGLE_PLAYBACK, ACTION_NEXT, ACTION_STOP).
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "weldania_player";
    /**
     * FLAG_UPDATE_CURRENT makes a repeated request for the same intent reuse the existing
     * PendingIntent and refresh its extras. FLAG_IMMUTABLE is added only from API 23, where the
     * constant exists.
     */
    private static final int PENDING_FLAGS = PendingIntent.FLAG_UPDATE_CURRENT
            | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

    private final Context context;
    private final BasePlayer player;
    private final NotificationManager notificationManager;

    public NotificationHelper(Context context, BasePlayer player) {
        this.context = context;
        this.player = player;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public Notification buildNotification(PlaybackStateCompat state, MediaSessionCompat.Token token) {
        createChannel();
        // Buffering and connecting count as playing, so while a track loads the notification stays
        // ongoing and already shows the pause button; a null state counts as not playing.
        boolean isPlaying = state != null && (state.getState() == PlaybackStateCompat.STATE_PLAYING
                || state.getState() == PlaybackStateCompat.STATE_BUFFERING
                || state.getState() == PlaybackStateCompat.STATE_CONNECTING);

        Playable item = player.getCurrentItem();
        String title = item != null ? item.getName() : null;
        String artist = item != null ? item.getArtist() : null;
        // The title may stay null when there is no current item, but an empty or missing artist
        // falls back to the app name.
        if (TextUtils.isEmpty(artist)) artist = context.getString(R.string.app_name);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        // Ongoing only while playing: a paused notification can be swiped away, and that swipe
        // fires the delete intent, which sends ACTION_STOP to the service.
        builder.setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(artist)
                .setContentIntent(createContentIntent())
                .setDeleteIntent(createActionIntent(".action.ACTION_STOP"))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .setOngoing(isPlaying);

        Bitmap artwork = player.getArtwork();
        // A recycled bitmap can no longer be drawn, so it is left out and the large icon stays
        // empty.
        if (artwork != null && !artwork.isRecycled()) {
            builder.setLargeIcon(artwork);
        }
        // Transparent means the player has no extracted color, so the notification keeps its
        // default accent.
        if (player.getDominantColor() != Color.TRANSPARENT) {
            builder.setColor(player.getDominantColor());
        }

        builder.addAction(R.drawable.ic_skip_previous_white_36dp, context.getString(R.string.player_action_previous),
                createActionIntent(".action.ACTION_PREVIOUS"));
        if (isPlaying) {
            builder.addAction(R.drawable.ic_pause_white_36dp, context.getString(R.string.player_action_pause),
                    createActionIntent(".action.ACTION_TOGGLE_PLAYBACK"));
        } else {
            builder.addAction(R.drawable.ic_play_arrow_white_36dp, context.getString(R.string.player_action_play),
                    createActionIntent(".action.ACTION_TOGGLE_PLAYBACK"));
        }
        builder.addAction(R.drawable.ic_skip_next_white_36dp, context.getString(R.string.player_action_next),
                createActionIntent(".action.ACTION_NEXT"));

        // The indices 0, 1 and 2 follow the order of the addAction calls above: previous, play or
        // pause, then next.
        builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                .setMediaSession(token)
                .setShowActionsInCompactView(0, 1, 2)
                .setShowCancelButton(true)
                .setCancelButtonIntent(createActionIntent(".action.ACTION_STOP")));
        return builder.build();
    }

    /**
     * A service command, e.g. ".action.ACTION_NEXT" (the service compares package + suffix).
     */
    private PendingIntent createActionIntent(String actionSuffix) {
        Intent intent = new Intent(context, WeldaNiaService.class);
        intent.setAction(context.getPackageName() + actionSuffix);
        // The request code is the suffix's hash, so each action gets its own PendingIntent. The
        // delete intent and the cancel button both use ACTION_STOP and therefore share one.
        return PendingIntent.getService(context, actionSuffix.hashCode(), intent, PENDING_FLAGS);
    }

    private PendingIntent createContentIntent() {
        Intent intent = new Intent(context, WeldaNiaMainActivity.class);
        // SINGLE_TOP with CLEAR_TOP brings a running main activity to the front instead of
        // stacking a new copy on top of it.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(context, 503, intent, PENDING_FLAGS);
    }

    private void createChannel() {
        // Channels exist only from Oreo on, and a missing manager is skipped. Once the channel
        // exists, later calls return at the second check.
        if (!VersionUtil.isOreoOrLater() || notificationManager == null) return;
        if (notificationManager.getNotificationChannel(CHANNEL_ID) != null) return;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.player_channel_name), NotificationManager.IMPORTANCE_LOW);
        channel.setDescription(context.getString(R.string.player_channel_description));
        channel.setShowBadge(false);
        notificationManager.createNotificationChannel(channel);
    }
}
