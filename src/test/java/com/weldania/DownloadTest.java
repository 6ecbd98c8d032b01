/*
 * Drives the app's offline features under Robolectric: downloading a track for offline listening,
 * the My downloads and My ringtones lists, setting ringtones and notification sounds, the
 * storage-permission prompts, and what losing the connection does to playback. Each test opens an
 * album screen through openAlbum, which also installs a media-info provider that records in played
 * every data source handed to the shadow media player; comparing that list with a file path tells
 * local playback from streaming. Option sheets, started services and dialogs are read back from
 * Robolectric's shadows. Because serviceActions drains the started-service queue, it must be
 * called before the action whose intents a test wants to inspect.
 */
package com.weldania;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.weldania.dataMng.TrackCacheManager;
import com.weldania.model.FilterTrackModel;
import com.weldania.model.TrackModel;
import com.weldania.musicpkg.service.WeldaNiaService;
import com.weldania.ypylibs.view.CircularProgressView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.DataSource;
import unnamed.NetworkUtil;
import unnamed.PlaybackManager;
import unnamed.RecyclerAdapter;

import static com.weldania.HomeTest.drawerItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.util.DataSource.toDataSource;

/** Downloads, offline listening and ringtones against the stand-in server. */
public class DownloadTest extends AppTest {
    /**
     * Set by openAlbum; every helper that reads rows or fragments goes through this activity, so
     * openAlbum must run first in each test.
     */
    private WeldaNiaMainActivity main;
    /**
     * One entry per source the shadow player is asked to prepare, in order; an empty list means
     * nothing has reached the player yet.
     */
    private final List<org.robolectric.shadows.util.DataSource> played = new ArrayList<>();

    /** Opens the album Paper Skies (tracks 1-4) on the home screen, as tapping the album does. */
    private void openAlbum() {
        main = openMain();
        // Every source gets a 60000 ms duration and a 10 ms preparation delay, and is recorded
        // first, so play can poll played until it is non-empty.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(60000, 10);
        });
        FilterTrackModel filter = new FilterTrackModel("all");
        filter.setAlbumId(1);
        main.openTrackListDetail(filter, "Paper Skies", 10);
        // The track list loads asynchronously, so the test waits until the album's first track has
        // a laid-out row.
        assertTrue(waitFor(() -> row("Paper Lanterns") != null));
    }

    /** The row of the top list showing the name. */
    private View row(String name) {
        // Null while the top fragment or its view is missing, so callers can poll with waitFor
        // before the screen exists instead of hitting a NullPointerException.
        Fragment top = main.getTopFragment();
        RecyclerView list = top != null && top.getView() != null ? top.getView().findViewById(R.id.list_datas) : null;
        if (list == null) {
            return null;
        }
        // Only rows attached to the RecyclerView are searched, so a track scrolled out of view
        // gives null just as an absent one does.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_name);
            if (text != null && text.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Opens the track's options from its row and returns the option's row (null when not offered). */
    private View option(String track, int titleRes) {
        // The track's row must be on screen here; a null row throws.
        click(row(track).findViewById(R.id.btn_menu));
        // The options sheet is taken to be the newest dialog, since the menu tap just opened it.
        Dialog sheet = ShadowDialog.getLatestDialog();
        View text = findText(sheet.getWindow().getDecorView(), app.getString(titleRes));
        // The option's text sits inside its clickable row, so the row is the text's parent; null
        // means the sheet does not offer that title.
        return text != null ? (View) text.getParent() : null;
    }

    private List<String> serviceActions() {
        List<String> actions = new ArrayList<>();
        Intent intent;
        // getNextStartedService removes each intent it returns, so one call empties the queue and
        // the next call sees only services started in between.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Stripping the package name turns "<package>.action.ACTION_PLAY" into
            // ".action.ACTION_PLAY", the form the tests compare against.
            actions.add(intent.getAction().replace(app.getPackageName(), ""));
        }
        return actions;
    }

    /** The connection goes and the system tells the app so. */
    private void goOffline() {
        // Changing what the system reports is not enough by itself; the broadcast makes the app's
        // connectivity receivers react, and the 100 ms settle lets them run.
        setNetwork(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StartApp.settle(100);
    }

    private File downloaded(String link) {
        // Derives the same path the download cache uses: its download folder plus
        // NetworkUtil.toFileName of the link and ".iland", so tests can check existence and size
        // without going through the app's lists.
        return new File(TrackCacheManager.getInstance(app).getDownloadDir(app), NetworkUtil.toFileName(link) + ".iland");
    }

    /** Chooses "Listen offline" for the track and waits for the download dialog to close. */
    private Dialog listenOffline(String track) {
        click(option(track, R.string.title_listen_offline));
        Dialog progress = ShadowDialog.getLatestDialog();
        // The circle view proves the newest dialog is the download progress and not the option
        // sheet that was just closed.
        assertNotNull(progress.findViewById(R.id.circle_view));
        // The dialog closes whether or not the download succeeded; callers check the outcome
        // afterwards.
        assertTrue(waitFor(() -> !progress.isShowing()));
        return progress;
    }

    /** Taps the track's row, runs the playback service with the command the app sent and waits for the device's player to get the track. */
    private void play(String track) {
        // Drains earlier service starts so the check below sees only the intents caused by this
        // tap.
        serviceActions();
        click(row(track).findViewById(R.id.layout_root));
        assertTrue(serviceActions().contains(".action.ACTION_PLAY"));
        // Robolectric does not run a started service on its own, so the test builds the service
        // with the same action and delivers the command by hand: no flags, start id 1.
        Intent command = new Intent(app, WeldaNiaService.class).setAction(app.getPackageName() + ".action.ACTION_PLAY");
        Robolectric.buildService(WeldaNiaService.class, command).create().startCommand(0, 1);
        // played filling up shows the service got as far as handing a source to the media player.
        assertTrue(waitFor(() -> !played.isEmpty()));
    }

    private List<String> rows() {
        List<String> names = new ArrayList<>();
        // Reads the adapter's items instead of laid-out rows, so entries off screen count too.
        RecyclerView list = main.getTopFragment().getView().findViewById(R.id.list_datas);
        if (list.getAdapter() == null) {
            return names; // not loaded yet
        }
        // Assumes every item is a TrackModel, as in the track lists these tests open.
        for (Object item : ((RecyclerAdapter<?>) list.getAdapter()).getItems()) {
            names.add(((TrackModel) item).getName());
        }
        return names;
    }

    @Test
    public void listenOfflineShowsProgressThenPlaysFromTheDeviceWithoutTheServer() {
        // Granted up front so the rationale dialog does not stand in front of the option.
        shadowOf(app).grantPermissions(DataSource.STORAGE_PERMISSIONS);
        openAlbum();
        // Paper Lanterns is the album's first track, so its file comes from track 1's link.
        File file = downloaded(server.baseUrl() + "media/track/1.wav");
        Dialog progress = listenOffline("Paper Lanterns");
        // The finished dialog still holds its last state: 100% as text and 100 as ring progress.
        assertEquals("100%", ((TextView) progress.findViewById(R.id.tv_percentage)).getText().toString());
        assertEquals(100, ((CircularProgressView) progress.findViewById(R.id.circle_view)).getProgress());
        // Success toast plus the size check show the whole file was written.
        assertToast(R.string.info_saved_song_success);
        assertEquals(64044, file.length());

        // The downloads list must be on screen before the server is stopped, since the row is
        // tapped from it.
        drawerItem(main, R.id.action_my_download);
        assertTrue(waitFor(() -> row("Paper Lanterns") != null));
        // With the server stopped and no network, only a file on the device can satisfy play.
        server.stop();
        setNetwork(null);
        play("Paper Lanterns");
        // Exactly one source, the downloaded file's absolute path: no server URL was tried before
        // it.
        assertEquals(Arrays.asList(toDataSource(file.getAbsolutePath())), played);
        // losing the connection leaves a track on the device playing
        goOffline();
        // An active player and no stop command together show the app left local playback alone.
        assertTrue(PlaybackManager.getInstance().isPlayerActive());
        assertFalse(serviceActions().contains(".action.ACTION_STOP"));
    }

    @Test
    public void cancelledOrOfflineDownloadLeavesNothing() {
        shadowOf(app).grantPermissions(DataSource.STORAGE_PERMISSIONS);
        openAlbum();
        File file = downloaded(server.baseUrl() + "media/track/2.wav");
        option("Skyline Letters", R.string.title_listen_offline).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Cancel is pressed while the dialog still shows; 1000 ms gives the cancelled transfer
        // time to wind down before the file is checked.
        progress.findViewById(R.id.btn_cancel).performClick();
        StartApp.settle(1000);
        assertFalse(progress.isShowing());
        assertFalse(file.exists());
        // Neither a file nor the success toast may remain after a cancel.
        assertFalse(toastIs(R.string.info_saved_song_success));

        goOffline();
        // Offline, the option is refused up front: only the lost-connection toast appears and no
        // file is created.
        click(option("Skyline Letters", R.string.title_listen_offline));
        assertToast(R.string.info_lose_internet);
        assertFalse(file.exists());
    }

    @Test
    public void myDownloadsListsSongsAndRemovingOneDeletesItsFile() {
        shadowOf(app).grantPermissions(DataSource.STORAGE_PERMISSIONS);
        openAlbum();
        // Paper Lanterns and Folded Wings are tracks 1 and 3; the file checked below is track 3's.
        listenOffline("Paper Lanterns");
        listenOffline("Folded Wings");
        File file = downloaded(server.baseUrl() + "media/track/3.wav");
        assertTrue(file.exists());

        drawerItem(main, R.id.action_my_download);
        // Newest download first: Folded Wings, saved second, leads the list.
        assertTrue(waitFor(() -> rows().equals(Arrays.asList("Folded Wings", "Paper Lanterns"))));
        click(option("Folded Wings", R.string.title_remove_song));
        // positive confirms the removal dialog; the row and the file must go together.
        positive();
        assertEquals(Arrays.asList("Paper Lanterns"), rows());
        assertFalse(file.exists());
        TrackCacheManager.getInstance(app).release(); // the list as the next start reads it
        // Releasing the singleton and rerunning the application's onCreate makes the list be read
        // back from storage, so a size of 1 shows the removal was saved and not only dropped from
        // memory.
        app.onCreate();
        assertEquals(1, TrackCacheManager.getInstance(app).loadList(1).size());
    }

    @Test
    public void ringtoneIsMadeFromTheDownloadedSongListedSetAndRemoved() {
        shadowOf(app).grantPermissions(DataSource.STORAGE_PERMISSIONS);
        openAlbum();
        // Skyline Letters is track 2, which no earlier step has downloaded.
        click(option("Skyline Letters", R.string.title_cut_ringtone));
        // not on the device: downloaded first, then made into a ringtone
        assertTrue(waitFor(() -> toastIs(R.string.info_ringtone_saved)));
        // The ringtone path downloads the track as a side effect, into the same folder as Listen
        // offline.
        assertTrue(downloaded(server.baseUrl() + "media/track/2.wav").exists());

        drawerItem(main, R.id.action_my_ringtones);
        assertTrue(waitFor(() -> rows().equals(Arrays.asList("Skyline Letters"))));
        // The ringtone's file is the stored track's link name inside the ringtone folder; 64044
        // bytes matches the downloaded wav's size in the first test.
        TrackModel tone = TrackCacheManager.getInstance(app).<TrackModel>loadList(16).get(0);
        File toneFile = new File(TrackCacheManager.getInstance(app).getRingtoneDir(app), tone.getLinkTrack());
        assertEquals(64044, toneFile.length());

        // a ringtone on the device is shared as its file, through the app's FileProvider
        click(option("Skyline Letters", R.string.title_share));
        // nextStarted gives the chooser; the actual share intent is wrapped in its EXTRA_INTENT.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.weldania.provider", send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM)
                .toString().substring(0, 31));

        click(option("Skyline Letters", R.string.title_set_ringtone));
        assertToast(R.string.info_set_ringtone_success);
        // The default ringtone points at a MediaStore audio entry, not at the app's own file.
        assertTrue(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE).toString()
                .startsWith("content://media/external/audio/"));

        // without the "modify system settings" grant its page opens; the sound is set on return
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_ERRORED for this uid and package makes the write-settings check fail.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        click(option("Skyline Letters", R.string.title_set_noti));
        // The settings page is started for a result, so the app is told when the user comes back.
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        // No notification sound is set before the user returns.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION));
        // The grant is given before the result arrives; the sound is then set even though the
        // result code is RESULT_CANCELED.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertToast(R.string.info_set_notification_success);
        assertTrue(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION).toString()
                .startsWith("content://media/external/audio/"));

        click(option("Skyline Letters", R.string.title_delete));
        // Confirms the delete dialog; the list empties and the ringtone file is removed.
        positive();
        assertTrue(rows().isEmpty());
        assertFalse(toneFile.exists());
    }

    /** The rationale with the message is shown; its OK asks for the storage permissions. */
    private void assertAsksStorage(int messageRes) {
        // dialog() is taken to be the rationale opened by the tap just before this call.
        assertEquals(app.getString(messageRes), dialog().getContentView().getText().toString());
        positive();
        // The request must use code 1001 and exactly the STORAGE_PERMISSIONS array, in the same
        // order.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1001, request.requestCode);
        assertEquals(Arrays.asList(DataSource.STORAGE_PERMISSIONS), Arrays.asList(request.requestedPermissions));
    }

    @Test
    public void storagePermissionIsAskedWhereNeededAndRefusalShowsMessage() {
        // Unlike the other tests, no storage permission is granted here, so every path below must
        // ask.
        openAlbum();
        click(option("Paper Lanterns", R.string.title_listen_offline));
        assertAsksStorage(R.string.format_request_permission_music);
        click(option("Paper Lanterns", R.string.title_cut_ringtone));
        assertAsksStorage(R.string.format_request_permission_ringtone);
        // The drawer entries ask as well, before opening their lists.
        drawerItem(main, R.id.action_my_download);
        assertAsksStorage(R.string.format_request_permission_music);
        drawerItem(main, R.id.action_my_ringtones);
        assertAsksStorage(R.string.format_request_permission_ringtone);

        // The answer denies every requested permission.
        main.onRequestPermissionsResult(1001, DataSource.STORAGE_PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertToast(R.string.info_permission_denied);
        // The denied Listen offline must not have started a download.
        assertFalse(downloaded(server.baseUrl() + "media/track/1.wav").exists());
        assertEquals(1, main.fragments.size()); // still the album: My downloads and My ringtones stayed closed
    }

    @Test
    public void losingTheConnectionStopsATrackThatNeedsTheNetwork() {
        // Without a download the track streams from the server, so going offline leads to a toast
        // and a stop command, the opposite of the first test.
        openAlbum();
        play("Paper Lanterns");
        goOffline();
        assertToast(R.string.info_connect_to_play);
        assertTrue(serviceActions().contains(".action.ACTION_STOP"));
    }
}
