/*
 * Exercises the main screen end to end under Robolectric: tab order and titles, the drawer and its
 * header, back-key order, the community search, each tab's lists and headers, and how home data
 * falls back to the local Room cache when the server is stopped or the cache is aged. Its static
 * helpers, shared with BrowseTest, read lists by asking a RecyclerView's adapter to create and
 * bind a fresh holder for a position, so rows need not be on screen. Waits go through waitFor and
 * StartApp.settle because fragments load asynchronously. Cache tests write through a second Room
 * connection on a worker thread, then relaunch the activity to see what it reads back.
 */
package com.weldania;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.weldania.adapter.DiscoverAdapter;
import com.weldania.dataMng.MusicDataManager;
import com.weldania.db.AppDatabase;
import com.weldania.fragment.FragmentPlaylists;
import com.weldania.fragment.FragmentTrack;
import com.weldania.fragment.FragmentUser;
import com.weldania.model.AlbumModel;
import com.weldania.model.TrackModel;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import unnamed.CategoryRecord;
import unnamed.DataSource;
import unnamed.PlaybackManager;
import unnamed.Preferences;
import unnamed.RecyclerAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen, its drawer, its tabs and the local cache, against the stand-in server. */
public class HomeTest extends AppTest {

    /**
     * Category names in the order the Discover tab lists them from the server; tests copy and
     * alter this list for the cached variant.
     */
    static final List<String> GENRES = Arrays.asList("Pop", "Rock", "Jazz", "Electronic", "News & Talk", "Lounge");

    /**
     * Reassigned on each relaunch; helpers read the current activity's tabs and fragments through
     * it.
     */
    WeldaNiaMainActivity main;

    // ==== helpers (BrowseTest uses them too) ====

    static RecyclerView list(Fragment fragment) {
        // Every list screen used here has the id list_datas; a fragment whose view is not created
        // yet throws.
        return fragment.getView().findViewById(R.id.list_datas);
    }

    /** The row the list's own adapter builds and binds for the position (the header is position 0). */
    static View row(RecyclerView list, int position) {
        // A new holder is created and bound on each call, nothing is reused from the list, and
        // positions off screen work; the returned view is not attached to the list.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The texts of the view id in the list's item rows (the header left out). */
    static List<String> column(RecyclerView list, int id) {
        List<String> names = new ArrayList<>();
        // When the adapter reports a header, position 0 is skipped and item rows start at 1; rows
        // lacking the id are left out rather than added as null.
        for (int i = ((RecyclerAdapter) list.getAdapter()).hasHeader() ? 1 : 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = row(list, i).findViewById(id);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    static List<String> names(RecyclerView list) {
        return column(list, R.id.tv_name);
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Texts are collected depth first; RecyclerViews are not entered, so a header's nested
        // lists add nothing.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Waits until the fragment on top of the tabs shows its first page. */
    static <F extends Fragment> F top(WeldaNiaMainActivity main, Class<F> type) {
        // Three conditions must all hold: the right fragment type on top, its view created, and
        // its list given an adapter, which marks the first page as loaded.
        assertTrue(waitFor(() -> type.isInstance(main.getTopFragment()) && main.getTopFragment().getView() != null
                && list(main.getTopFragment()).getAdapter() != null));
        return type.cast(main.getTopFragment());
    }

    static Fragment tab(WeldaNiaMainActivity main, int index) {
        // Selecting the tab makes it create its view; tabFragments holds that fragment under the
        // same index.
        main.mTabLayout.getTabAt(index).select();
        Fragment tab = main.tabFragments.get(index);
        assertTrue(waitFor(() -> tab.getView() != null && list(tab).getAdapter() != null));
        return tab;
    }

    /** Runs the screen's animations: the looper's clock moves on and the window is drawn, frame by frame. */
    static void animate(WeldaNiaMainActivity main) {
        // Drawing into an offscreen 480x800 bitmap lets drawer and panel animations do their
        // per-frame work.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms each move the clock 960 ms in total.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            main.getWindow().getDecorView().draw(canvas);
        }
    }

    /** How the picture an image view shows was decoded (null while it shows none). */
    static Bitmap.Config decoded(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getConfig() : null;
    }

    static void back(WeldaNiaMainActivity main) {
        // Goes through onKeyDown like a hardware key, so the activity's own back order applies;
        // 100 ms lets fragment changes finish.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        StartApp.settle(100);
    }

    static void drawerItem(WeldaNiaMainActivity main, int id) {
        // performIdentifierAction runs the same handler a tap on the drawer entry would, with no
        // flags.
        main.mNavigationView.getMenu().performIdentifierAction(id, 0);
        StartApp.settle(300);
    }

    /** Works on the app's database through a second connection, off the main thread as Room wants. */
    static void inDatabase(Context context, Consumer<AppDatabase> work) throws Exception {
        // The name "music_db" must match the app's database so both connections see the same rows.
        ExecutorService thread = Executors.newSingleThreadExecutor();
        try {
            // get() blocks until the work is done and rethrows its failure wrapped in
            // ExecutionException; shutdown in finally ends the thread either way.
            thread.submit(() -> {
                AppDatabase database = Room.databaseBuilder(context, AppDatabase.class, "music_db").build();
                work.accept(database);
                database.close();
            }).get();
        } finally {
            thread.shutdown();
        }
    }

    /** Dates a cache group back. */
    static void ageCache(Context context, long id, String type, long ageMs) throws Exception {
        // An age of 3 h, 3 * 3600 * 1000 = 10,800,000 ms, moves the group's timestamp three hours
        // into the past.
        inDatabase(context, database -> database.cacheDao().updateTimeStamp(id, type, System.currentTimeMillis() - ageMs));
    }

    // ==== the shell ====

    @Test
    public void mainShowsTabsDrawerAndBackOrder() {
        main = openMain();
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < main.mTabLayout.getTabCount(); i++) {
            tabs.add(main.mTabLayout.getTabAt(i).getText().toString());
        }
        // Tab labels in display order; the indices 0 to 3 used by tab below follow this order.
        assertEquals(Arrays.asList("Discover", "Featured", "Playlists", "Live radio"), tabs);
        assertEquals(app.getString(R.string.title_home_screen), title(main));

        // a radio played from its tab shows the player sheet; expanded, back collapses it first
        Fragment radios = tab(main, 3);
        // Position 0 of the radio list is its first station, since that list has no header.
        click(row(list(radios), 0).findViewById(R.id.layout_root));
        // A tap on the small control bar expands the player panel.
        click(main.findViewById(R.id.layout_small_control));
        assertTrue(main.slidingPanel.isExpanded());
        back(main);
        animate(main);
        assertFalse(main.slidingPanel.isExpanded());

        // the toolbar's navigation button opens the drawer; back closes it
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        animate(main);
        // The drawer opens only after animate has run its frames.
        assertTrue(main.mDrawerLayout.isDrawerOpen(GravityCompat.START));
        back(main);
        animate(main);
        assertFalse(main.mDrawerLayout.isDrawerOpen(GravityCompat.START));

        // a pushed screen hides the tabs; back pops it and the tabs come back
        drawerItem(main, R.id.action_community);
        top(main, FragmentUser.class);
        assertEquals(View.GONE, main.mTabLayout.getVisibility());
        back(main);
        // fragments counts screens pushed above the tabs; zero means the tabs are showing again.
        assertEquals(0, main.fragments.size());
        assertEquals(View.VISIBLE, main.mTabLayout.getVisibility());
        assertEquals(app.getString(R.string.title_home_screen), title(main));

        // back twice leaves the app and releases the database
        MusicDataManager database = MusicDataManager.getInstance(app);
        // The first back from the tabs only shows the toast and keeps the activity; the second
        // finishes it.
        back(main);
        assertToast(R.string.info_press_again_to_exit);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
        // A different instance after finishing shows the old one was released and the singleton
        // built anew.
        assertNotSame(database, MusicDataManager.getInstance(app));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels: the avatar is the user's picture, cut round
    public void drawerHeaderShowsUserAndMemberBadge() throws Exception {
        main = openMain();
        View header = main.mNavigationView.getHeaderView(0);
        assertEquals("Demo User", ((TextView) header.findViewById(R.id.tv_username)).getText().toString());
        assertEquals(app.getString(R.string.title_tap_to_edit),
                ((TextView) header.findViewById(R.id.tv_info_username)).getText().toString());
        assertEquals(View.GONE, header.findViewById(R.id.img_member).getVisibility());
        BitmapFactory.Options rgb565 = new BitmapFactory.Options(); // the app's Glide module decodes so
        rgb565.inPreferredConfig = Bitmap.Config.RGB_565;
        // The expected colour is decoded from the same URL with the same RGB_565 setting, so
        // format differences cannot spoil the comparison.
        int colour = BitmapFactory.decodeStream(new URL(Preferences.getAvatar(app)).openStream(), null, rgb565).getPixel(48, 48);
        ImageView avatar = header.findViewById(R.id.img_avatar);
        // Waits for the asynchronous load until the shown bitmap's pixel equals the chosen pixel
        // of the source picture.
        assertTrue(waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(32, 32) == colour));
        // A pixel near the corner is 0, fully transparent, which is where the round cut removed
        // the picture.
        assertEquals(0, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(1, 1));
        // the badge of a premium level: PremiumTest; a tap on the avatar: ProfileTest
    }

    @Test
    public void drawerItemsRateAndContact() { // sharing the app: LinksTest
        main = openMain();
        drawerItem(main, R.id.action_rate_me);
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The store page is addressed by the app's own package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), rate.getDataString());

        drawerItem(main, R.id.action_contact_us);
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@music.example", mail.getDataString());
    }

    @Test
    public void communityListsSearchesAndOpensUserPlaylists() {
        main = openMain();
        drawerItem(main, R.id.action_community);
        FragmentUser users = top(main, FragmentUser.class);
        assertEquals(Arrays.asList("Anna Berg", "Sam Rivera", "Kenji Sato"), column(list(users), R.id.tv_username));

        // submit true runs the query as pressing search would; the list updates later, hence the
        // wait.
        main.searchView.setQuery("Anna", true);
        assertTrue(waitFor(() -> column(list(users), R.id.tv_username).equals(Arrays.asList("Anna Berg"))));
        // The one remaining row is the match; its tap pushes that user's playlists.
        click(row(list(users), 0).findViewById(R.id.layout_root));
        FragmentPlaylists playlists = top(main, FragmentPlaylists.class);
        // The pushed screen's title becomes the chosen user's name.
        assertEquals("Anna Berg", title(main));
        assertEquals(Arrays.asList("Talk All Day", "Jazz Corner"), names(list(playlists)));
    }

    // ==== the tabs ====

    private List<String> sectionTitles(Fragment tab) {
        // A section title is the text just before each "see more" text in the header, in header
        // order; a section without that link is not found.
        List<String> titles = new ArrayList<>();
        View header = row(list(tab), 0);
        List<String> texts = texts(header);
        for (int i = 0; i < texts.size(); i++) {
            if (texts.get(i).equals(app.getString(R.string.title_see_more))) {
                titles.add(texts.get(i - 1));
            }
        }
        return titles;
    }

    @Test
    public void discoverShowsSectionsAndCategoriesThenFromCacheWithinItsAge() throws Exception {
        main = openMain();
        Fragment discover = tab(main, 0);
        assertEquals(Arrays.asList("New releases", "New artists", "New albums"), sectionTitles(discover));
        assertEquals(GENRES, names(list(discover)));
        // the artwork comes through the app's Glide module, which decodes it as RGB_565
        RecyclerView shown = list(discover);
        // Artwork loads after the list, so the test waits for the first attached cell to show a
        // bitmap at all.
        assertTrue(waitFor(() -> shown.getChildCount() > 0
                && decoded(shown.getChildAt(0).findViewById(R.id.img_view)) == Bitmap.Config.RGB_565));

        // within the cache's age a new home screen shows what the database holds, not the server's
        List<String> saved = new ArrayList<>(GENRES);
        // Category id 1 is rewritten under a new name, so only a screen that reads the database
        // shows "Pop (saved)" in first place.
        saved.set(0, "Pop (saved)");
        inDatabase(app, database -> database.categoryDao().insert(new CategoryRecord(1, "Pop (saved)", null)));
        // A fresh activity reads the cache at start; the cache is still young here.
        main = launch(WeldaNiaMainActivity.class, null);
        assertEquals(saved, names(list(tab(main, 0))));

        // and without the server too
        server.stop();
        main = launch(WeldaNiaMainActivity.class, null);
        discover = tab(main, 0);
        assertEquals(Arrays.asList("New releases", "New artists", "New albums"), sectionTitles(discover));
        assertEquals(saved, names(list(discover)));

        // a cache older than its age (2 h) is not shown
        ageCache(app, -2, "track", 3 * 3600 * 1000L);
        main = launch(WeldaNiaMainActivity.class, null);
        // The fragment is taken without waiting for an adapter, because a stale cache with no
        // server leaves it on the empty state.
        Fragment stale = main.tabFragments.get(0);
        assertTrue(waitFor(() -> stale.getView() != null
                && stale.getView().findViewById(R.id.layout_empty_state).getVisibility() == View.VISIBLE));
        assertEquals(app.getString(R.string.info_server_error),
                ((TextView) stale.getView().findViewById(R.id.tv_info)).getText().toString());
    }

    @Test
    public void discoverCellOfAnAlbumReusedForATrackShowsItsArtist() {
        TrackModel track = new TrackModel(1, "Paper Lanterns", null);
        track.setArtistName("Nova Lane");
        Context screen = new ContextThemeWrapper(app, R.style.AppTheme);
        // An album at position 0 and a track at 1; the holder is made for the album's view type.
        DiscoverAdapter adapter = new DiscoverAdapter(screen, new ArrayList<>(Arrays.asList(new AlbumModel(1, "Paper Skies", null), track)), 0);
        RecyclerView.ViewHolder cell = adapter.onCreateViewHolder(new FrameLayout(screen), adapter.getItemViewType(0));
        // Binding the album and then the track into one holder checks a reused cell: the track's
        // bind must show the artist line and set text colour and gravity whatever the album bind
        // left.
        adapter.onBindViewHolder(cell, 0);
        adapter.onBindViewHolder(cell, 1);
        TextView sub = cell.itemView.findViewById(R.id.tv_sub_name);
        assertEquals(View.VISIBLE, sub.getVisibility());
        assertEquals("Nova Lane", sub.getText().toString());
        TextView name = cell.itemView.findViewById(R.id.tv_name);
        assertEquals(app.getColor(R.color.text_primary_color), name.getCurrentTextColor());
        assertEquals(Gravity.TOP | Gravity.START, name.getGravity());
    }

    @Test
    public void featuredShowsHeaderSectionsAndTopHits() throws Exception {
        main = openMain();
        Fragment featured = tab(main, 1);
        assertEquals(Arrays.asList("Top artists", "Featured radios", "Most played"), sectionTitles(featured));
        List<String> hits = names(list(featured));
        // The Most played section lists 20 tracks.
        assertEquals(20, hits.size());
        assertTrue(hits.contains("Paper Lanterns"));

        // the header is saved: without the server a new home screen shows it, until it is 2 h old
        server.stop();
        main = launch(WeldaNiaMainActivity.class, null);
        assertEquals(Arrays.asList("Top artists", "Featured radios", "Most played"), sectionTitles(tab(main, 1)));
        // The group with id -12 and type "artist" is aged three hours, past its 2 h limit.
        ageCache(app, -12, "artist", 3 * 3600 * 1000L);
        main = launch(WeldaNiaMainActivity.class, null);
        Fragment stale = tab(main, 1);
        assertTrue(waitFor(() -> stale.getView().findViewById(R.id.layout_empty_state).getVisibility() == View.VISIBLE));
        // A stale header shows no section titles at all.
        assertEquals(Arrays.asList(), sectionTitles(stale));
    }

    @Test
    public void liveRadioTabListsAndPlaysStations() {
        main = openMain();
        Fragment radios = tab(main, 3);
        assertEquals(Arrays.asList("Weldania FM", "City Talk 24", "Tokyo Night Lounge", "Rádio Maré", "Berlin Beats"),
                names(list(radios)));
        // Position 1 is the second station, City Talk 24, since this list has no header.
        click(row(list(radios), 1).findViewById(R.id.layout_root));
        assertEquals("City Talk 24", ((TextView) main.findViewById(R.id.tv_small_info)).getText().toString());
        assertEquals("City Talk 24", PlaybackManager.getInstance().getCurrentTrack().getName());
        // The first queued service start is taken to be the play command this tap sent.
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals(app.getPackageName() + ".action.ACTION_PLAY", play.getAction());
    }

    @Test
    public void playlistsTabShowsPublicPlaylistsAndShortcuts() {
        main = openMain();
        Fragment playlists = tab(main, 2);
        // The four public playlists follow the header at position 0.
        assertEquals(Arrays.asList("Talk All Day", "Jazz Corner", "Radio Picks", "Morning Mix"), names(list(playlists)));
        View header = row(list(playlists), 0);
        // The header's texts must match the resource array item for item, in order.
        assertEquals(Arrays.asList(app.getResources().getStringArray(R.array.array_header_playlist)), texts(header));

        // a public playlist opens its tracks
        click(row(list(playlists), 4).findViewById(R.id.layout_root));
        FragmentTrack tracks = top(main, FragmentTrack.class);
        assertEquals(Arrays.asList("Paper Lanterns", "Nuit Blanche", "Morning Breeze", "Onda Azul", "Blue Harbor"),
                names(list(tracks)));
        back(main);

        // the tiles: my favourites and my playlists (PlaylistTest), my downloads (with the storage permission)
        ViewGroup tiles = header.findViewById(R.id.layout_header);
        // Granting first skips the rationale, so the tile opens My downloads directly.
        shadowOf(app).grantPermissions(DataSource.STORAGE_PERMISSIONS);
        // Tile index 1 is My downloads; the header is the view row() built, not one on screen.
        click(tiles.getChildAt(1).findViewById(R.id.layout_root));
        assertTrue(waitFor(() -> main.getTopFragment() instanceof FragmentTrack));
        assertEquals(app.getString(R.string.title_my_download), title(main));
    }
}
