/*
 * Drives the main activity under Robolectric through playlists, favourites and follows, and checks
 * each UI action against what the music API then reports and, where the app keeps a copy, against
 * MusicDataManager's local cache. The helpers are layered: openTile and openMyPlaylists navigate
 * to a page, row, clickText and rowMenu find and tap views inside it, serverPlaylists,
 * serverTracks and hasId query the server with blocking calls, and cached reads a cached list on
 * another thread. The field main must be assigned, by openMain or launch, before openTile,
 * openPicker or back is used. UI changes land asynchronously, so tests poll with waitFor before
 * asserting.
 */
package com.weldania;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.weldania.dataMng.MusicApi;
import com.weldania.dataMng.MusicDataManager;
import com.weldania.dataMng.TrackCacheManager;
import com.weldania.model.ArtistModel;
import com.weldania.model.CategoryModel;
import com.weldania.model.FilterTrackModel;
import com.weldania.model.PlaylistModel;
import com.weldania.model.TrackModel;
import com.weldania.model.UserModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import unnamed.AppExecutors;
import unnamed.BaseResponse;
import unnamed.Preferences;

import static com.weldania.HomeTest.back;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Playlists, favourites and follows against the stand-in server. */
public class PlaylistTest extends AppTest {

    /**
     * Assigned at the start of each test, directly or through openMyPlaylists; openTile and
     * openPicker read it, so calling them earlier fails.
     */
    private WeldaNiaMainActivity main;

    /** Clicks a shortcut tile of the Playlists tab: 0 favourites, 2 my playlists; returns the page opened. */
    private Fragment openTile(int index) {
        // Page 2 of the view pager is the Playlists tab, and tabFragments holds its fragment at
        // the same index.
        main.mViewpager.setCurrentItem(2);
        Fragment tab = main.tabFragments.get(2);
        // Waits until the header holds exactly three tiles, so that getChildAt(index) below
        // reaches a tile that has already been laid out rather than returning null.
        assertTrue(waitFor(() -> tab.getView() != null && tab.getView().findViewById(R.id.layout_header) != null
                && ((ViewGroup) tab.getView().findViewById(R.id.layout_header)).getChildCount() == 3));
        // The click goes to the tile's layout_root child, which is the view that opens the page.
        click(((ViewGroup) tab.getView().findViewById(R.id.layout_header)).getChildAt(index).findViewById(R.id.layout_root));
        // Whatever fragment the activity reports on top after the click counts as the opened page.
        return main.getTopFragment();
    }

    private Fragment openMyPlaylists() {
        // Assigning main here is what lets openTile, and later openPicker and back, work in the
        // calling test.
        main = openMain();
        Fragment mine = openTile(2);
        // The page must be the fragment registered under TAG_FRAGMENT_MY_PLAYLIST, so a later
        // lookup by that tag returns this same instance.
        assertEquals(mine, main.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_MY_PLAYLIST"));
        // A visible "Morning Mix" row means the page's list has finished loading from the server.
        assertTrue(waitFor(() -> row(mine, "Morning Mix") != null));
        // the tab's public list is kept first, so that its older copy can't overwrite a later count
        assertTrue(waitFor(() -> cached(4, "playlist", 1) != null));
        return mine;
    }

    /** The list row of the page showing the name, or null. */
    private static View row(Fragment page, String name) {
        // Returns null when no view in the page shows the name, and the loop then does nothing.
        View view = findText(page.getView(), name);
        // Climbs from the text to the direct child of a RecyclerView, which is the whole list
        // item, so callers can reach sibling views in it such as btn_menu, btn_favourite or
        // tv_sub_name.
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private void clickText(View root, String text) {
        View view = findText(root, text);
        // Naming the missing text in the assertion gives a readable failure rather than a
        // NullPointerException in the loop below.
        assertNotNull(text, view);
        // The matched text view often does not handle clicks itself, so the click goes to its
        // nearest clickable ancestor.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** Taps the row's menu button, then the item of the options sheet. */
    private void rowMenu(Fragment page, String name, int itemRes) {
        // The options sheet is whatever dialog opened last. Its item is then matched by the label
        // string from app resources, not by a view id.
        click(row(page, name).findViewById(R.id.btn_menu));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(itemRes));
    }

    private ArrayList<PlaylistModel> serverPlaylists() {
        // blockingFirst waits for the API's first emission, so callers read the server's current
        // list synchronously on the test thread.
        return MusicApi.getPlaylist(app, "me", 0, "", 0, 50).blockingFirst().getData();
    }

    private PlaylistModel serverPlaylist(String name) {
        // Returns the first playlist whose name matches exactly, or null. After a rename, for
        // example, the old name yields null.
        for (PlaylistModel p : serverPlaylists()) {
            if (name.equals(p.getName())) {
                return p;
            }
        }
        return null;
    }

    private ArrayList<TrackModel> serverTracks(String type, long playlistId) {
        // The type picks the list; the tests use "all", "music", "fav_music" and "fav_radio".
        // isRadio follows the suffix, so "fav_radio" is sent as radio while "all" and "music" are
        // not.
        FilterTrackModel filter = new FilterTrackModel(type);
        filter.setPlaylistId(playlistId);
        filter.setIsRadio(type.endsWith("radio"));
        return MusicApi.getTracks(app, filter, "", 0, 50).blockingFirst().getData();
    }

    /**
     * Matches by id only, so two different objects with the same id count as present.
     */
    private static boolean hasId(ArrayList<? extends BaseResponse> list, long id) {
        for (BaseResponse item : list) {
            if (item.getId() == id) {
                return true;
            }
        }
        return false;
    }

    /** An item of a list kept in the app's local cache (null if absent), read off the main thread. */
    private BaseResponse cached(long group, String type, long id) {
        try {
            // loadModels runs on a fresh single-thread executor and get() blocks until it returns.
            // Any failure, including an interrupted wait, is rethrown as an AssertionError that
            // fails the test.
            for (BaseResponse item : Executors.newSingleThreadExecutor().submit(
                    () -> MusicDataManager.getInstance(app).loadModels(group, type)).get()) {
                if (item.getId() == id) {
                    return item;
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void myPlaylistsListsOwnPlaylistsAndSharesPublicOnes() {
        Fragment mine = openMyPlaylists();
        assertNotNull(row(mine, "Late Night"));
        assertNotNull(row(mine, "Radio Picks"));
        assertNull(row(mine, "Jazz Corner"));
        // The subtitle is the title string followed by " | 5 songs", matching the five tracks this
        // playlist starts with.
        assertEquals(app.getString(R.string.title_my_playlist) + " | 5 songs", text(row(mine, "Morning Mix"), R.id.tv_sub_name));

        click(row(mine, "Late Night").findViewById(R.id.btn_menu)); // private: no share item
        assertNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.title_share)));
        rowMenu(mine, "Morning Mix", R.string.title_share);
        // The started intent is a chooser, so the actual share intent is unwrapped from its
        // EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must carry this playlist's path with id 1.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("playlist/1"));
    }

    @Test
    public void createPlaylistFromMyPlaylistsThenExistingName() {
        Fragment mine = openMyPlaylists();
        click(mine.getView().findViewById(R.id.btn_add_playlist));
        // The create form is the custom view of the newest MaterialDialog.
        View form = dialog().getCustomView();
        ((EditText) form.findViewById(R.id.ed_name)).setText("Road Trip");
        // Selects the radio type and ticks private before saving, so the two server checks below
        // verify that both choices reached the server.
        click(form.findViewById(R.id.rb_radio));
        click(form.findViewById(R.id.cb_private));
        positive();
        assertTrue(waitFor(() -> row(mine, "Road Trip") != null));
        assertTrue(serverPlaylist("Road Trip").isPrivate());
        assertTrue(serverPlaylist("Road Trip").isRadio());

        click(mine.getView().findViewById(R.id.btn_add_playlist));
        ((EditText) dialog().getCustomView().findViewById(R.id.ed_name)).setText("Morning Mix");
        positive();
        assertTrue(waitFor(() -> toastIs(R.string.info_playlist_existed)));
        // The three starting playlists plus "Road Trip" make 4; the refused duplicate adds
        // nothing.
        assertEquals(4, serverPlaylists().size());
    }

    @Test
    public void editPlaylistThenTogglePrivacyFromRow() {
        Fragment mine = openMyPlaylists();
        rowMenu(mine, "Morning Mix", R.string.title_edit_playlist);
        View form = dialog().getCustomView();
        EditText name = form.findViewById(R.id.ed_name);
        assertEquals("Morning Mix", name.getText().toString());
        // When editing, the type group is hidden, so only the name and the privacy flag can
        // change.
        assertEquals(View.GONE, form.findViewById(R.id.type_group).getVisibility());
        name.setText("Evening Mix");
        click(form.findViewById(R.id.cb_private));
        positive();
        assertTrue(waitFor(() -> row(mine, "Evening Mix") != null));
        assertTrue(serverPlaylist("Evening Mix").isPrivate());
        // The cached copy of playlist 1 in group 11 is written asynchronously, so the test polls
        // until it carries the new name.
        assertTrue(waitFor(() -> cached(11, "playlist", 1) != null && "Evening Mix".equals(cached(11, "playlist", 1).getName())));

        // The row's btn_submit toggles privacy in one tap; the playlist made private above becomes
        // public.
        click(row(mine, "Evening Mix").findViewById(R.id.btn_submit));
        assertTrue(waitFor(() -> toastIs(R.string.info_public_playlist)));
        assertTrue(!serverPlaylist("Evening Mix").isPrivate());
    }

    @Test
    public void deletePlaylistAfterConfirmation() {
        Fragment mine = openMyPlaylists();
        openPicker(2).dismiss(); // the picker's list is kept
        rowMenu(mine, "Late Night", R.string.title_delete_playlist);
        // Cancelling the confirmation must leave the playlist on the server.
        click(dialog().getActionButton(DialogAction.NEGATIVE));
        assertNotNull(serverPlaylist("Late Night"));
        rowMenu(mine, "Late Night", R.string.title_delete_playlist);
        positive();
        assertTrue(waitFor(() -> row(mine, "Late Night") == null));
        // The three starting playlists minus "Late Night" leave 2.
        assertEquals(2, serverPlaylists().size());
        // The picker opened before the deletion must no longer offer the deleted playlist.
        assertTrue(!openPicker(2).getItems().contains("Late Night"));
        dialog().dismiss();

        back(main); // offline, My playlists shows the kept list, without it
        // Cuts the network before reopening the page, so the list shown can only come from what
        // the app kept locally.
        setNetwork(null);
        Fragment offline = openTile(2);
        assertTrue(waitFor(() -> row(offline, "Morning Mix") != null));
        assertNull(row(offline, "Late Night"));
    }

    /** The track's options sheet, then "Add to playlist": the picker. */
    private MaterialDialog openPicker(long trackId) {
        // The options sheet gets the server's copy of the track. The clickText below then taps
        // "Add to playlist" in the newest dialog.
        for (TrackModel track : serverTracks("all", 0)) {
            if (track.getId() == trackId) {
                main.showTrackOptions(track, 0);
            }
        }
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.title_add_playlist));
        // The picker is a separate dialog that appears after the options sheet, so the test waits
        // until the newest dialog is a showing MaterialDialog.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && dialog().isShowing()));
        return dialog();
    }

    @Test
    public void addTrackThroughPickerThenAgain() {
        main = openMain();
        MaterialDialog picker = openPicker(2);
        assertEquals(2, picker.getItems().size()); // the music playlists only
        clickText(picker.getRecyclerView(), "Late Night");
        assertTrue(waitFor(() -> toastIs(R.string.info_updated_success)));
        // Track 2 must now be in the music playlist with id 2.
        assertTrue(hasId(serverTracks("music", 2), 2));

        // Adding the same track a second time must be refused.
        clickText(openPicker(2).getRecyclerView(), "Late Night");
        assertTrue(waitFor(() -> toastIs(R.string.info_song_existed_playlist)));
        // The list holds 4 tracks after both attempts, so the repeated add did not create a
        // duplicate entry.
        assertEquals(4, serverTracks("music", 2).size());
    }

    @Test
    public void createPlaylistFromPickerAddsTheTrack() {
        startServer();
        // Signs in a second account through the API and saves it as the current user before
        // launching, instead of using openMain.
        Preferences.saveUser(app, MusicApi.login(app, "kenji@weldania.test", "kenji12345", 0).blockingFirst().getFirstItem());
        main = launch(WeldaNiaMainActivity.class, null);
        MaterialDialog picker = openPicker(3); // Kenji has no playlist: the only item creates one
        clickText(picker.getRecyclerView(), app.getString(R.string.title_create_music_playlist));
        ((EditText) dialog().getCustomView().findViewById(R.id.ed_name)).setText("Kenji Songs");
        positive();
        assertTrue(waitFor(() -> toastIs(R.string.info_updated_success)));
        PlaylistModel created = serverPlaylist("Kenji Songs");
        // A playlist created from the picker gets the "music" type and already holds track 3.
        assertEquals("music", created.getType());
        assertTrue(hasId(serverTracks("music", created.getId()), 3));
    }

    @Test
    public void pickerListReleaseStillQueuedWhenTheCacheIsReleased() throws Exception {
        TrackCacheManager cache = TrackCacheManager.getInstance(app);
        Executor disk = AppExecutors.getInstance().diskExecutor();
        // The first task holds the disk executor on this latch, so scheduleRelease and release are
        // queued while it is busy.
        CountDownLatch gate = new CountDownLatch(1);
        // A one-element array lets the lambda hand back the worker thread it ran on.
        Thread[] worker = new Thread[1];
        disk.execute(() -> {
            worker[0] = Thread.currentThread();
            try {
                gate.await();
            } catch (InterruptedException ignored) {
            }
        });
        cache.scheduleRelease(4); // as a new playlist leaves the picker's list
        cache.release();
        // Opening the latch lets the blocked task finish and the queued work run.
        gate.countDown();
        FutureTask<Thread> next = new FutureTask<>(Thread::currentThread);
        disk.execute(next);
        // The probe task reports the thread it ran on. A hung queue fails the test after 10
        // seconds with a TimeoutException.
        Thread after = next.get(10, TimeUnit.SECONDS);
        assertSame(worker[0], after); // no error ended the disk thread
    }

    @Test
    public void removeTrackFromOwnPlaylist() {
        Fragment mine = openMyPlaylists();
        // Tapping the row itself opens the playlist's tracks page on top.
        click(row(mine, "Morning Mix"));
        Fragment tracks = main.getTopFragment();
        assertTrue(waitFor(() -> row(tracks, "Paper Lanterns") != null));
        rowMenu(tracks, "Paper Lanterns", R.string.title_remove_from_playlist);
        assertTrue(waitFor(() -> row(tracks, "Paper Lanterns") == null));
        // The playlist started with 5 tracks, so 4 remain after the removal.
        assertEquals(4, serverTracks("music", 1).size());
        // The cached copy of playlist 1 in group 11 must follow, with its track count down from 5
        // to 4.
        assertTrue(waitFor(() -> cached(11, "playlist", 1) != null && ((PlaylistModel) cached(11, "playlist", 1)).getNumTrack() == 4));
        back(main); // the app's Back (the BACK key) shows My playlists again, laid out with the new count
        assertTrue(waitFor(() -> mine.getView().isShown() && text(row(mine, "Morning Mix"), R.id.tv_sub_name).endsWith("4 songs")));
    }

    @Test
    public void markSongAndRadioAsFavourite() {
        Fragment mine = openMyPlaylists();
        assertTrue(waitFor(() -> cached(-2, "track", 19) != null)); // Discover's copy is kept before the change
        click(row(mine, "Morning Mix"));
        Fragment tracks = main.getTopFragment();
        assertTrue(waitFor(() -> row(tracks, "Onda Azul") != null));
        // Marks the song with the heart button on its row in the playlist's tracks page.
        click(row(tracks, "Onda Azul").findViewById(R.id.btn_favourite));
        assertTrue(waitFor(() -> hasId(serverTracks("fav_music", 0), 19)));
        // the local cache (Discover's new releases) follows
        assertTrue(waitFor(() -> ((TrackModel) cached(-2, "track", 19)).isFavorite()));

        // Two Back presses leave the tracks page and then My playlists, returning to the tabs.
        back(main);
        back(main);
        // Page 3 of the view pager is the radio tab.
        main.mViewpager.setCurrentItem(3);
        Fragment radios = main.tabFragments.get(3);
        assertTrue(waitFor(() -> row(radios, "City Talk 24") != null));
        click(row(radios, "City Talk 24").findViewById(R.id.btn_favourite));
        assertTrue(waitFor(() -> hasId(serverTracks("fav_radio", 0), 102)));
        // A second tap on the same heart unmarks the station, so it leaves the server's favourite
        // radios.
        click(row(radios, "City Talk 24").findViewById(R.id.btn_favourite));
        assertTrue(waitFor(() -> !hasId(serverTracks("fav_radio", 0), 102)));
    }

    @Test
    public void favouritesScreenListsAndUnmarks() {
        main = openMain();
        // Tile 0 opens the favourites page.
        Fragment favourites = openTile(0);
        assertTrue(waitFor(() -> row(favourites, "Paper Lanterns") != null));
        click(row(favourites, "Paper Lanterns").findViewById(R.id.btn_favourite));
        // Unmarking on this page also removes the row from its list.
        assertTrue(waitFor(() -> row(favourites, "Paper Lanterns") == null));
        assertTrue(!hasId(serverTracks("fav_music", 0), 1));

        ((TabLayout) favourites.getView().findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The second tab of the favourites page lists radio stations.
        assertTrue(waitFor(() -> row(favourites, "Weldania FM") != null));
        click(row(favourites, "Weldania FM").findViewById(R.id.btn_favourite));
        assertTrue(waitFor(() -> row(favourites, "Weldania FM") == null));
        // Unmarking the last station leaves the server's favourite radios empty.
        assertEquals(0, serverTracks("fav_radio", 0).size());
    }

    /** Taps the row's follow button (unfollowing asks first); returns the row's new follower count. */
    private String toggleFollow(Fragment list, String name, boolean unfollow) {
        // The follower count is read before the tap so the method can show that it changed.
        String before = text(row(list, name), R.id.tv_followers);
        click(row(list, name).findViewById(R.id.btn_follow));
        // Unfollowing asks for confirmation, accepted with the positive button; following needs
        // none.
        if (unfollow) {
            positive();
        }
        // After the toggle the button shows "follow" if the user just unfollowed and "following"
        // if they just followed.
        String label = app.getString(unfollow ? R.string.title_follow : R.string.title_following);
        assertTrue(waitFor(() -> label.equals(text(row(list, name), R.id.btn_follow))));
        assertTrue(!before.equals(text(row(list, name), R.id.tv_followers)));
        return text(row(list, name), R.id.tv_followers);
    }

    @Test
    public void followAndUnfollowUsersAndArtists() {
        main = openMain();
        assertTrue(waitFor(() -> cached(-3, "artist", 2) != null)); // Discover's copy is kept before the change
        NavigationView drawer = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.action_community));
        Fragment users = main.getTopFragment();
        assertTrue(waitFor(() -> row(users, "Kenji Sato") != null));
        // Following raises the first user's count to "2 followers". Unfollowing the second user
        // lowers theirs to "1 follower", in the singular.
        assertEquals("2 followers", toggleFollow(users, "Kenji Sato", false));
        assertEquals("1 follower", toggleFollow(users, "Anna Berg", true));
        // The server's list then holds a single user, with id 4.
        ArrayList<UserModel> following = MusicApi.getFollowers(app, 0, 2, "", 0, 50).blockingFirst().getData();
        assertEquals(1, following.size());
        assertEquals(4, following.get(0).getId());

        // Selecting this category opens the top artists page on top.
        main.onGenreClick(new CategoryModel(-12, "Top artists", null));
        Fragment artists = main.getTopFragment();
        assertTrue(waitFor(() -> row(artists, "Les Étoiles") != null));
        toggleFollow(artists, "Les Étoiles", false);
        toggleFollow(artists, "Nova Lane", true);
        // Artist 2, just followed, reports 1; artist 1, just unfollowed, reports 0.
        assertEquals(1, MusicApi.getArtistById(app, 2).blockingFirst().getFirstItem().getFollowing());
        assertEquals(0, MusicApi.getArtistById(app, 1).blockingFirst().getFirstItem().getFollowing());
        // the local cache (Discover's new artists) follows
        assertTrue(waitFor(() -> ((ArtistModel) cached(-3, "artist", 2)).getFollowing() == 1
                && ((ArtistModel) cached(-3, "artist", 1)).getFollowing() == 0));
    }
}
