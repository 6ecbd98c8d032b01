/*
 * Exercises playback end to end under Robolectric: list rows, the mini and full player controls,
 * the queue, the lyrics and artwork pages, live radio, notification and media-session controls,
 * the sleep timer and play counts. Most tests begin with openPlayer. It turns animations off and
 * installs a media info provider that records every stream handed to the device's player, gives it
 * a fixed length and can fail one chosen stream. Nothing hosts the service, so runService drains
 * the app's service intents into one lazily built controller. idleFor and until then advance the
 * main looper so prepare, position polls and timers run. The after hook destroys that service and
 * restores the animator scale.
 */
package com.weldania;

import android.animation.ValueAnimator;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.weldania.dataMng.MusicApi;
import com.weldania.fragment.FragmentImagePlay;
import com.weldania.fragment.FragmentListPlaying;
import com.weldania.fragment.FragmentLyrics;
import com.weldania.model.FilterTrackModel;
import com.weldania.model.TrackModel;
import com.weldania.musicpkg.service.WeldaNiaService;
import com.weldania.ypylibs.view.SeekArcView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.BasePlayer;
import unnamed.OptionSheetDialog;
import unnamed.Playable;
import unnamed.PlaybackManager;
import unnamed.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playback — the service, the players and the player screens. */
public class PlayerTest extends AppTest {

    /**
     * Null until the first playback-service intent arrives. It is then reused for every later
     * command, so the service keeps its player and state for the rest of the test.
     */
    private ServiceController<WeldaNiaService> service;
    /**
     * Incremented before each startCommand, so every command gets a new start id, as the system
     * would give.
     */
    private int startId;
    /** The streams the app gave the device's player, in order. */
    private final List<DataSource> streams = new ArrayList<>();
    private WeldaNiaMainActivity main;
    /** A stream that breaks off after two seconds. */
    private String brokenStream;

    @After
    public void releasePlayback() {
        // The service exists only in tests that started playback; the others skip destroy.
        if (service != null) {
            service.destroy();
        }
        // The duration scale is static on ValueAnimator, so it must be restored or the zero scale
        // would carry into later tests in the same process.
        animatorScale(1);
    }

    /**
     * The device's animator duration scale. Off in these tests: under Robolectric a running
     * animation (the equaliser while music plays) moves the clock by its own length.
     */
    private static void animatorScale(float scale) {
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale",
                ReflectionHelpers.ClassParameter.from(float.class, scale));
    }

    /** Opens the home screen; the device's player knows every stream as a track of the given length. */
    private void openPlayer(int durationMs) {
        animatorScale(0);
        main = openMain();
        // Called for each data source the device's player is given. Each stream gets the test's
        // length and a 10 ms prepare delay, and is recorded in order in streams.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            streams.add(source);
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(durationMs, 10);
            // Only the stream equal to brokenStream gets an IO error 2000 ms into playback.
            // brokenStream is null unless a test sets it, so normally every stream plays to its
            // end.
            if (brokenStream != null && source.equals(DataSource.toDataSource(brokenStream))) {
                info.scheduleErrorAtOffset(2000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
            return info;
        });
    }

    /** The host's part: runs the intents the app started for the playback service through it. */
    private int runService() {
        int count = 0;
        Intent intent;
        // Drains every service start made since the last call. Intents for other components are
        // skipped and not counted, so the result counts only playback-service commands.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() == null || !WeldaNiaService.class.getName().equals(intent.getComponent().getClassName())) {
                continue;
            }
            // The first matching intent also creates the service; it then receives its
            // startCommand like every later intent.
            if (service == null) {
                service = Robolectric.buildService(WeldaNiaService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, ++startId);
            count++;
        }
        // Tests rely on a zero result to prove that no playback command was sent.
        return count;
    }

    /** Lets the player's clock run (prepare, position polls, timers). */
    private void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits while the player's clock runs (prepare, polls, timers) until the condition holds. */
    private boolean until(BooleanSupplier condition) {
        // Each check first advances the looper by 20 ms so clock-driven player state can change;
        // the overall time limit comes from waitFor.
        return waitFor(() -> {
            idleFor(20);
            return condition.getAsBoolean();
        });
    }

    private boolean playing() {
        return PlaybackManager.getInstance().isPlaying();
    }

    private ArrayList<TrackModel> tracks() {
        return MusicApi.getTracks(app, new FilterTrackModel("all"), "", 0, 5).blockingFirst().getData();
    }

    /** Plays list[index] as a list row does, and waits until the device's player plays it. */
    private TrackModel play(ArrayList<TrackModel> list, int index) {
        // Uses the same click handler as a list row. That handler only sends a service intent, so
        // runService is what actually starts the device's player.
        main.onSongClick(list, list.get(index));
        runService();
        assertTrue(until(this::playing));
        return list.get(index);
    }

    /** The artwork the playback service's player holds for the current track. */
    private Bitmap artwork() {
        // Reads the service's private player field by reflection, so runService must already have
        // created the service.
        BasePlayer player = ReflectionHelpers.getField(service.get(), "player");
        return player.getArtwork();
    }

    private static int center(Bitmap bitmap) {
        // Compares only the centre pixel, which is enough to tell loaded artwork from the
        // placeholder here.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private Notification notification() {
        // The last notification passed to startForeground; it carries the title and the action
        // buttons the tests press.
        return shadowOf(service.get()).getLastForegroundNotification();
    }

    /** Clicks a control and runs the service action it sent. */
    private void tap(View view) {
        click(view);
        runService();
    }

    private <T extends View> T sheet(int id) {
        // The full player's views live inside the fragment at fragment_drag_drop, so lookups go
        // through that fragment's view.
        return dragDrop().getView().findViewById(id);
    }

    private Fragment dragDrop() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_drag_drop);
    }

    private Playable current() {
        return PlaybackManager.getInstance().getCurrentTrack();
    }

    private boolean playingTrack(Playable track) {
        // Requires the track and the playing state together, so a track that is selected but not
        // yet playing does not count.
        return until(() -> track.equals(current()) && playing());
    }

    @Test
    public void playTrackFromListShowsItEverywhere() {
        openPlayer(60000);
        ArrayList<TrackModel> list = tracks();
        TrackModel track = play(list, 1);
        // The last recorded stream must be the track's own link, so the clicked row's track
        // reached the device's player.
        assertEquals(DataSource.toDataSource(track.getLinkTrack()), streams.get(streams.size() - 1));
        // The whole clicked list becomes the queue, not only the chosen track.
        assertEquals(list.size(), PlaybackManager.getInstance().getTrackCount());
        idleFor(500);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_total_drag_drop).getVisibility());
        assertEquals(track.getName(), text(main.findViewById(R.id.layout_small_control), R.id.tv_small_info));
        assertEquals(track.getName(), text(dragDrop().getView(), R.id.tv_drag_song));
        assertEquals(track.getArtist(), text(dragDrop().getView(), R.id.tv_drag_singer));
    }

    @Test
    public void playbackNeedsTheNetworkAndReportsAStreamError() {
        openPlayer(60000);
        ArrayList<TrackModel> list = tracks();
        // setNetwork(null) takes the device offline and returns the previous network info, which
        // is restored below.
        NetworkInfo online = setNetwork(null);
        main.onSongClick(list, list.get(0));
        assertToast(R.string.info_connect_to_play);
        // Offline, the click shows only a toast; no service command is sent.
        assertEquals(0, runService());

        setNetwork(online);
        brokenStream = list.get(1).getLinkTrack();
        play(list, 1);
        // Idling 3000 ms passes the 2000 ms error offset. The player is then expected to go
        // inactive, show the play-error toast and hide the player panel.
        idleFor(3000);
        assertTrue(until(() -> !PlaybackManager.getInstance().isPlayerActive()));
        assertToast(R.string.info_play_error);
        assertEquals(View.GONE, main.findViewById(R.id.layout_total_drag_drop).getVisibility());
    }

    @Test
    public void miniPlayerControls() {
        openPlayer(60000);
        ArrayList<TrackModel> list = tracks();
        play(list, 1);
        // The mini play button toggles: the first tap pauses and the second resumes.
        tap(main.findViewById(R.id.btn_small_play));
        assertTrue(until(() -> !playing()));
        tap(main.findViewById(R.id.btn_small_play));
        assertTrue(until(this::playing));
        tap(main.findViewById(R.id.btn_small_next));
        assertTrue(playingTrack(list.get(2)));
        tap(main.findViewById(R.id.btn_small_prev));
        // After previous, the test only requires some track other than the third one to play.
        assertTrue(until(() -> !list.get(2).equals(current()) && playing()));
        assertFalse(main.slidingPanel.isExpanded());
        // Clicking the mini player bar expands the sliding panel to the full player.
        click(main.findViewById(R.id.layout_small_control));
        assertTrue(main.slidingPanel.isExpanded());
    }

    @Test
    public void fullPlayerControls() {
        openPlayer(60000);
        ArrayList<TrackModel> list = tracks();
        TrackModel track = play(list, 1);
        click(main.findViewById(R.id.layout_small_control));
        tap(sheet(R.id.fb_play));
        assertTrue(until(() -> !playing()));
        tap(sheet(R.id.fb_play));
        assertTrue(until(this::playing));

        SeekBar bar = sheet(R.id.seekBar1);
        assertTrue(bar.getWidth() > 0);
        // A down and up at the middle of the bar seeks halfway into the 60 000 ms track, about 30
        // s. Time keeps running, so the label may read 00:30 or a little later, and only the 00:3
        // prefix is checked.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f);
        // The seek reaches the player as a service command, so the started intent has to be
        // drained first.
        runService();
        idleFor(1000);
        assertTrue(until(() -> text(dragDrop().getView(), R.id.tv_current_time).startsWith("00:3")));

        ViewPager pages = sheet(R.id.view_pager_playing);
        // The page buttons map to pager pages: the list is 0, home is 1 and lyrics is 2.
        click(sheet(R.id.btn_list_play));
        assertEquals(0, pages.getCurrentItem());
        click(sheet(R.id.btn_lyrics));
        assertEquals(2, pages.getCurrentItem());
        click(sheet(R.id.btn_home));
        assertEquals(1, pages.getCurrentItem());

        click(sheet(R.id.btn_share));
        Intent chooser = nextStarted();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(track.getShareStr(), share.getStringExtra(Intent.EXTRA_TEXT));
        click(sheet(R.id.btn_menu));
        assertTrue(ShadowDialog.getLatestDialog() instanceof OptionSheetDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        tap(sheet(R.id.btn_next));
        assertTrue(playingTrack(list.get(2)));
        tap(sheet(R.id.btn_prev));
        assertTrue(until(() -> !list.get(2).equals(current()) && playing()));
        click(sheet(R.id.btn_close));
        assertFalse(main.slidingPanel.isExpanded());
    }

    @Test
    public void stopWhileTheLinkIsResolvedLetsTheNextPlayStart() {
        openPlayer(60000);
        ArrayList<TrackModel> list = tracks();
        TestScheduler links = new TestScheduler(); // the player's links resolve when the test lets them
        // Only Schedulers.io() requests made while the handler is set land on the test scheduler,
        // which covers the first click. The finally block clears the handler even if the click or
        // runService throws.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> links);
        try {
            main.onSongClick(list, list.get(0));
            runService();
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // The stop command arrives while the first link is still unresolved. Its queued resolution
        // runs only afterwards, against a stopped player.
        service.withIntent(new Intent(app.getPackageName() + ".action.ACTION_STOP")).startCommand(0, ++startId);
        links.triggerActions();
        main.onSongClick(list, list.get(1));
        runService();
        // Runs whatever the second play queued; the second track must then play despite the first
        // resolution finishing late.
        links.triggerActions();
        assertTrue(playingTrack(list.get(1)));
    }

    @Test
    public void shuffleAndRepeatAreKeptAndUsedWhenATrackEnds() {
        // Tracks last 5000 ms here, so each idleFor(6000) passes the end of the current track.
        openPlayer(5000);
        ArrayList<TrackModel> list = tracks();
        TrackModel last = play(list, list.size() - 1);
        click(sheet(R.id.btn_repeat));
        // repeat_type reads 2 when unset. One click on repeat stores 0, which the test treats as
        // repeat off, and a later click stores 1, treated as repeat one.
        assertEquals(0, Preferences.getIntOrDefault(app, "repeat_type", 2));
        // repeat off: the list ends with its last track
        idleFor(6000);
        assertTrue(until(() -> !PlaybackManager.getInstance().isPlayerActive()));
        assertEquals(View.GONE, main.findViewById(R.id.layout_total_drag_drop).getVisibility());

        click(sheet(R.id.btn_shuffle));
        assertTrue(Preferences.getBoolean(app, "is_Shuffle", false));
        play(list, list.size() - 1);
        // shuffle: another track of the list follows even after the last one
        idleFor(6000);
        assertTrue(until(() -> current() != null && !last.equals(current()) && playing()));

        click(sheet(R.id.btn_repeat));
        assertEquals(1, Preferences.getIntOrDefault(app, "repeat_type", 2));
        Playable shuffled = current();
        // Counts streams before the track ends; a new entry afterwards shows the same track was
        // handed to the player again.
        int plays = streams.size();
        idleFor(6000);
        // repeat one: the same track again, with its own artwork, not the placeholder
        assertTrue(until(() -> streams.size() > plays && playing()));
        assertEquals(shuffled, current());
        // The placeholder's centre pixel is the baseline that the repeated track's artwork must
        // differ from.
        int placeholder = center(((BitmapDrawable) app.getDrawable(R.drawable.ic_rect_music_default)).getBitmap());
        assertTrue(until(() -> artwork() != null && center(artwork()) != placeholder));
    }

    @Test
    public void sleepTimerCountsDownAndStopsPlayback() {
        openPlayer(600000);
        play(tracks(), 0);
        click(main.findViewById(R.id.layout_small_control));
        click(sheet(R.id.btn_sleep_mode));
        // dialog() and positive() work on the sleep dialog the button just opened.
        SeekArcView arc = (SeekArcView) dialog().findViewById(R.id.seek_sleep);
        assertTrue(arc.getWidth() > 0);
        // one step clockwise from the top of the arc: 5 minutes
        double angle = Math.toRadians(360.0 / 24);
        // The touch sits a third of the arc's smaller side from its centre, 15 degrees clockwise
        // from the top. For a 300 by 300 arc, r = 100, x = 150 + 100·sin 15° ≈ 175.9 and y = 150 −
        // 100·cos 15° ≈ 53.4.
        float r = Math.min(arc.getWidth(), arc.getHeight()) / 3f;
        float x = arc.getWidth() / 2f + (float) (r * Math.sin(angle));
        float y = arc.getHeight() / 2f - (float) (r * Math.cos(angle));
        touch(arc, MotionEvent.ACTION_DOWN, x, y);
        touch(arc, MotionEvent.ACTION_UP, x, y);
        assertEquals(5, Preferences.getInt(app, "sleep_mode"));
        positive();
        runService();
        // Confirming the timer leaves the full player on its middle page, index 1.
        assertEquals(1, ((ViewPager) sheet(R.id.view_pager_playing)).getCurrentItem());

        // One minute into five, the label reads 04:00 and music still plays. Another 240 000 ms
        // reaches five minutes, after which the player must stop.
        idleFor(60000);
        assertEquals("04:00", text(dragDrop().getView(), R.id.tv_sleep_timer));
        assertTrue(playing());
        idleFor(240000);
        assertTrue(until(() -> !PlaybackManager.getInstance().isPlayerActive()));
        assertFalse(playing());
    }

    @Test
    public void queueShowsReordersAndChooses() {
        openPlayer(60000);
        ArrayList<TrackModel> list = tracks();
        play(list, 0);
        click(main.findViewById(R.id.layout_small_control));
        click(sheet(R.id.btn_list_play));
        RecyclerView rows = page(FragmentListPlaying.class).getView().findViewById(R.id.list_datas);
        // Rows are bound asynchronously; at least two must exist because the second row is read
        // below.
        assertTrue(until(() -> rows.getAdapter() != null && rows.getChildCount() > 1));
        assertEquals(list.size(), rows.getAdapter().getItemCount());
        assertEquals(list.get(1).getName(), text(rows.getChildAt(1), R.id.tv_name));
        // the white names show over the player's dark sheet, not on the lists' light page
        View under = rows;
        // Walks up from the list to the first ancestor with a plain colour background, which must
        // carry the player's background colour.
        while (!(under.getBackground() instanceof ColorDrawable)) {
            under = (View) under.getParent();
        }
        assertEquals(app.getColor(R.color.player_bg_color), ((ColorDrawable) under.getBackground()).getColor());

        // drag the first row by its handle below the second one
        View first = rows.getChildAt(0);
        View handle = first.findViewById(R.id.btn_drag_drop);
        // The drag starts at the handle's horizontal centre and the first row's vertical middle.
        // It moves 10 px to begin, then 1.25 row heights down. With 100 px rows and the first at
        // top 0, y goes from 50 to 175, past the second row's middle at 150.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        touch(rows, MotionEvent.ACTION_DOWN, x, y);
        touch(rows, MotionEvent.ACTION_MOVE, x, y + 10);
        touch(rows, MotionEvent.ACTION_MOVE, x, y + first.getHeight() * 1.25f);
        touch(rows, MotionEvent.ACTION_UP, x, y + first.getHeight() * 1.25f);
        idleFor(500);
        // The first two queue entries swap. The playing track, list[0], now sits at index 1, and
        // the track number follows it.
        assertEquals(list.get(1), PlaybackManager.getInstance().getTrackList().get(0));
        assertEquals(list.get(0), PlaybackManager.getInstance().getTrackList().get(1));
        assertEquals(1, PlaybackManager.getInstance().getTrackNumber());
        assertEquals(list.get(1).getName(), text(rows.getChildAt(0), R.id.tv_name));

        // A tap on a row is sent through the service and plays that row's track.
        tap(rows.getChildAt(0).findViewById(R.id.layout_root));
        assertTrue(playingTrack(list.get(1)));

        // another list replaces the queue
        ArrayList<TrackModel> other = MusicApi.getTracks(app, new FilterTrackModel("all"), "", 10, 5).blockingFirst().getData();
        // Playing from a different list replaces the queue, so the list page must show that list's
        // first track.
        play(other, 2);
        click(sheet(R.id.btn_list_play));
        assertTrue(until(() -> rows.getChildCount() > 0 && text(rows.getChildAt(0), R.id.tv_name).equals(other.get(0).getName())));
    }

    @Test
    public void lyricsAndArtworkPagesShowTheCurrentTrack() {
        openPlayer(60000);
        ArrayList<TrackModel> list = tracks();
        play(list, 0);
        View lyrics = page(FragmentLyrics.class).getView();
        assertTrue(text(lyrics, R.id.tv_lyrics).startsWith("Paper lanterns rise above the bay,"));
        assertEquals(View.GONE, lyrics.findViewById(R.id.layout_empty_state).getVisibility());
        ImageView artwork = page(FragmentImagePlay.class).getView().findViewById(R.id.img_play_track);
        // the image at the track's artwork address: neither the layout's default nor the placeholder
        List<String> appImages = Arrays.asList(bitmapOf(app.getDrawable(R.drawable.default_image)),
                bitmapOf(app.getDrawable(R.drawable.ic_big_rect_img_default)));
        // bitmapOf turns a drawable into a description of how its bitmap was made. The image
        // counts only once it is a bitmap matching neither bundled default.
        assertTrue(until(() -> artwork.getDrawable() instanceof BitmapDrawable && !appImages.contains(bitmapOf(artwork.getDrawable()))));

        tap(sheet(R.id.btn_next));
        assertTrue(playingTrack(list.get(1)));
        // The next track has no lyrics, so the text is empty and the empty state is shown.
        assertEquals("", text(lyrics, R.id.tv_lyrics));
        assertEquals(View.VISIBLE, lyrics.findViewById(R.id.layout_empty_state).getVisibility());
    }

    @Test
    public void liveRadioPlaysThroughRemotePlayer() {
        openPlayer(600000);
        FilterTrackModel filter = new FilterTrackModel("radio");
        filter.setIsRadio(true);
        ArrayList<TrackModel> radios = MusicApi.getTracks(app, filter, "", 0, 5).blockingFirst().getData();
        TrackModel pls = play(radios, 1);
        assertTrue(pls.getLinkTrack().endsWith(".pls"));
        // The station's link is a .pls playlist, yet the device's player gets a .wav stream from
        // the test server, so the link is resolved before playback; the .m3u station below works
        // the same way.
        assertEquals(DataSource.toDataSource(server.baseUrl() + "media/radio/102.wav"), streams.get(streams.size() - 1));
        idleFor(3000);
        assertEquals(View.VISIBLE, sheet(R.id.img_live_radio).getVisibility());
        assertFalse(sheet(R.id.seekBar1).isEnabled());
        assertEquals(View.VISIBLE, page(FragmentLyrics.class).getView().findViewById(R.id.layout_empty_state).getVisibility());
        // Seeking is disabled and no position-update broadcast may have been sent for a live
        // station.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertNotEquals(".action.UPDATE_POS", sent.getStringExtra("KEY_ACTION"));
        }
        // 46 s is past the 45 s after which tracks are counted, yet the station must stay
        // uncounted.
        idleFor(46000);
        assertFalse(pls.isPlayCount());

        tap(sheet(R.id.btn_next));
        assertTrue(playingTrack(radios.get(2)));
        assertTrue(radios.get(2).getLinkTrack().endsWith(".m3u"));
        assertEquals(DataSource.toDataSource(server.baseUrl() + "media/radio/103.wav"), streams.get(streams.size() - 1));

        // a copy is a radio still; a station of source Other gets the same link each time
        pls.setIsFav(1);
        assertTrue(pls.cloneModel().isLiveRadio() && pls.cloneModel().isFavorite());
        TrackModel other = radios.get(0);
        other.setSourceRadio("Other");
        // For a station of source Other, two calls must return the same link.
        assertEquals(other.getLinkToPlay(app), other.getLinkToPlay(app));
    }

    @Test
    public void notificationAndMediaButtonsDriveThePlayer() {
        openPlayer(60000);
        ArrayList<TrackModel> list = tracks();
        TrackModel track = play(list, 1);
        assertEquals(track.getName(), notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Pressing a notification action is simulated by sending its saved intent to the service.
        // Here action 1 is expected to pause and action 2 to skip ahead.
        runPending(notification().actions[1].actionIntent);
        assertTrue(until(() -> !playing()));

        MediaSessionCompat.Callback buttons = sessionCallback();
        // Media keys are fed straight to the session callback taken by reflection.
        buttons.onMediaButtonEvent(mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY));
        assertTrue(until(this::playing));
        buttons.onSkipToNext();
        assertTrue(playingTrack(list.get(2)));
        runPending(notification().actions[2].actionIntent);
        assertTrue(playingTrack(list.get(3)));
        buttons.onMediaButtonEvent(mediaKey(KeyEvent.KEYCODE_MEDIA_STOP));
        assertTrue(until(() -> !PlaybackManager.getInstance().isPlayerActive()));
    }

    @Test
    public void playCountIsReportedAfter45Seconds() {
        openPlayer(120000);
        TrackModel track = play(tracks(), 1);
        // 44 s of playback plus a 500 ms settle stays under 45 s, so the track is not yet counted;
        // two more seconds reach 46.5 s, past the threshold.
        idleFor(44000);
        StartApp.settle(500);
        assertFalse(track.isPlayCount());
        idleFor(2000);
        assertTrue(until(track::isPlayCount));
    }

    @Test
    public void mediaBrowserGivesARootToTheAppOnly() {
        // Builds a separate service, created without any start intent; onGetRoot must return a
        // root for the app's own package and uid and null for another package.
        WeldaNiaService browser = Robolectric.buildService(WeldaNiaService.class).create().get();
        assertNotNull(browser.onGetRoot(app.getPackageName(), android.os.Process.myUid(), null));
        assertNull(browser.onGetRoot("com.example.other", 10123, null));
    }

    /**
     * The service's media session callback: under Robolectric neither media-button intents nor a
     * MediaControllerCompat reach it, so the test stands in for the system's session routing.
     */
    private MediaSessionCompat.Callback sessionCallback() {
        try {
            Field field = WeldaNiaService.class.getDeclaredField("mediaSessionCallback");
            field.setAccessible(true);
            return (MediaSessionCompat.Callback) field.get(service.get());
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test rather than returning null.
            throw new AssertionError(e);
        }
    }

    private Intent mediaKey(int keyCode) {
        return new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private void runPending(PendingIntent pending) {
        // Reads the intent saved in the pending intent and delivers it as a service command, as
        // the system would when the button is pressed.
        Intent intent = shadowOf(pending).getSavedIntent();
        service.withIntent(intent).startCommand(0, ++startId);
    }

    private static String bitmapOf(Drawable drawable) {
        // Two bitmaps made from the same resource give equal descriptions. Any drawable that is
        // not a BitmapDrawable gives an empty string, which never matches a default.
        return drawable instanceof BitmapDrawable ? shadowOf(((BitmapDrawable) drawable).getBitmap()).getDescription() : "";
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event goes straight to the view's dispatchTouchEvent, with coordinates relative to
        // that view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private <T extends Fragment> T page(Class<T> type) {
        // Pages are child fragments of the sheet fragment. The first of the requested type is
        // returned, and a missing page fails with its class name.
        for (Fragment f : dragDrop().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }
}
