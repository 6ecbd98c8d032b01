/*
 * Checks the catalogue screens of the home activity against the test server's data. Most tests
 * open a section through a "see more" link, a category row or an item row. They then read the row
 * names of the fragment on top and compare them with a list fetched straight from the server
 * through MusicApi, or with fixed expected names. Navigation and list helpers come from HomeTest,
 * and back returns to the previous fragment between steps. The options tests open a row's menu
 * sheet and compare its item texts with string resources.
 */
package com.weldania;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.weldania.dataMng.MusicApi;
import com.weldania.fragment.FragmentAlbum;
import com.weldania.fragment.FragmentArtist;
import com.weldania.fragment.FragmentPlaylists;
import com.weldania.fragment.FragmentTrack;
import com.weldania.model.FilterTrackModel;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseResponse;

import static com.weldania.HomeTest.back;
import static com.weldania.HomeTest.column;
import static com.weldania.HomeTest.list;
import static com.weldania.HomeTest.names;
import static com.weldania.HomeTest.row;
import static com.weldania.HomeTest.tab;
import static com.weldania.HomeTest.texts;
import static com.weldania.HomeTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing the catalogue from the home screen (categories, artists, albums, track lists). */
public class BrowseTest extends AppTest {

    /**
     * The home activity of the running test, set by openMain at the start of each test.
     */
    WeldaNiaMainActivity main;

    /**
     * Collects getName of each model in list order, so comparisons also check ordering.
     */
    private static List<String> namesOf(List<? extends BaseResponse> models) {
        List<String> names = new ArrayList<>();
        models.forEach(model -> names.add(model.getName()));
        return names;
    }

    /** What the server lists for the filter (the first page of 20). */
    private List<String> serverTracks(FilterTrackModel filter, String query) {
        // Page 0 with a size of 20, the same first page the screen loads, so both lists can be
        // compared whole.
        return namesOf(MusicApi.getTracks(app, filter, query, 0, 20).blockingFirst().getData());
    }

    /**
     * Fetches the first page of 20 artists of the given type, with an empty text and zeros for the
     * other numeric arguments.
     */
    private List<String> serverArtists(String type) {
        return namesOf(MusicApi.getArtist(app, type, 0, "", 0, 20).blockingFirst().getData());
    }

    /** Taps "see more" of the tab's n-th header section. */
    private void seeMore(Fragment tab, int section) {
        // The section headers all sit in the first row of the tab's list, so the links are found
        // there in order: index 0 is the first header's link.
        ArrayList<View> links = new ArrayList<>();
        row(list(tab), 0).findViewsWithText(links, app.getString(R.string.title_see_more), View.FIND_VIEWS_WITH_TEXT);
        // performClick is called without idling the looper; the assertions that follow rely on the
        // new fragment already being on top.
        links.get(section).performClick();
    }

    /** The list row showing the name. */
    private static View rowNamed(RecyclerView list, String name) {
        // Scans every adapter position, so the wanted row must already be bound; rows without a
        // name view are skipped.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView text = row(list, i).findViewById(R.id.tv_name);
            if (text != null && name.contentEquals(text.getText())) {
                return row(list, i);
            }
        }
        // Fails the test at once instead of returning null when no row shows the name.
        throw new AssertionError("no row " + name);
    }

    private static void open(RecyclerView list, String name) {
        // The click goes to the row's root layout, which is the view that holds the click
        // listener.
        rowNamed(list, name).findViewById(R.id.layout_root).performClick();
    }

    @Test
    public void discoverSeeMoreOpensNewTracksArtistsAndAlbums() {
        main = openMain();
        Fragment discover = tab(main, 0);
        // Discover's first link opens new tracks, the second new artists, and the third albums.
        seeMore(discover, 0);
        assertEquals(serverTracks(new FilterTrackModel("new"), ""), names(list(top(main, FragmentTrack.class))));
        assertEquals("New releases", title(main));
        back(main);
        seeMore(discover, 1);
        assertEquals(serverArtists("new"), names(list(top(main, FragmentArtist.class))));
        assertEquals("New artists", title(main));
        back(main);
        seeMore(discover, 2);
        // The albums page is checked against fixed names rather than a server call.
        assertEquals(Arrays.asList("Wind Songs", "Nuit Blanche", "City Lights", "Paper Skies"),
                names(list(top(main, FragmentAlbum.class))));
    }

    @Test
    public void featuredSeeMoreOpensTopArtistsRadiosAndMostPlayed() {
        main = openMain();
        Fragment featured = tab(main, 1);
        seeMore(featured, 0);
        // Featured's links open top-hit artists, radios and most-played tracks, in that order.
        assertEquals(serverArtists("top_hit"), names(list(top(main, FragmentArtist.class))));
        back(main);
        seeMore(featured, 1);
        assertEquals(Arrays.asList("Weldania FM", "City Talk 24", "Berlin Beats"), names(list(top(main, FragmentTrack.class))));
        back(main);
        seeMore(featured, 2);
        List<String> mostPlayed = names(list(top(main, FragmentTrack.class)));
        // The first row is checked separately so the most-played order is pinned to a known head.
        assertEquals("Paper Lanterns", mostPlayed.get(0));
        assertEquals(serverTracks(new FilterTrackModel("most_played"), ""), mostPlayed);
    }

    @Test
    public void genreOpensItsTracksOrRadios() {
        main = openMain();
        Fragment discover = tab(main, 0);
        open(list(discover), "Jazz");
        // The screen's filter for a plain genre is rebuilt here: type all with the genre id, which
        // the test expects to list four tracks.
        FilterTrackModel jazz = new FilterTrackModel("all");
        jazz.setGenreId(3);
        List<String> rows = names(list(top(main, FragmentTrack.class)));
        assertEquals(4, rows.size());
        assertEquals(serverTracks(jazz, ""), rows);
        assertEquals("Jazz", title(main));
        back(main);
        open(list(discover), "Lounge");
        // A radio genre uses type radio with the radio flag set as well as the genre id.
        FilterTrackModel lounge = new FilterTrackModel("radio");
        lounge.setIsRadio(true);
        lounge.setGenreId(6);
        assertEquals(Arrays.asList("Weldania FM", "Tokyo Night Lounge", "Berlin Beats"), serverTracks(lounge, ""));
        assertEquals(serverTracks(lounge, ""), names(list(top(main, FragmentTrack.class))));
    }

    @Test
    public void artistAndAlbumPagesListTheirTracksAndShare() {
        main = openMain();
        Fragment discover = tab(main, 0);
        seeMore(discover, 1);
        open(list(top(main, FragmentArtist.class)), "Nova Lane");
        RecyclerView page = list(top(main, FragmentTrack.class));
        // Row 0 of an artist page is its header, showing the name and a follower count.
        View header = row(page, 0);
        assertEquals("Nova Lane", ((TextView) header.findViewById(R.id.tv_header_name)).getText().toString());
        assertTrue(((TextView) header.findViewById(R.id.tv_header_sub_name)).getText().toString().contains("follower"));
        // Counts only rows that show a name, so the header is not counted.
        assertEquals(9, names(page).size());
        assertTrue(column(page, R.id.tv_sub_name).stream().allMatch(artist -> artist.contains("Nova Lane")));
        assertTrue(main.optionsMenu.findItem(R.id.action_share).isVisible());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        // Sharing starts a chooser, and the real share intent is carried in its EXTRA_INTENT.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://share.example/artist/1"));
        back(main);
        // Two steps back, one from the artist page and one from the artist list, return to
        // discover.
        back(main);

        seeMore(discover, 2);
        open(list(top(main, FragmentAlbum.class)), "Paper Skies");
        assertEquals(Arrays.asList("Paper Lanterns", "Skyline Letters", "Folded Wings", "Quiet Weather"),
                names(list(top(main, FragmentTrack.class))));
    }

    @Test
    public void trackListPagesAndSearchesInside() {
        main = openMain();
        seeMore(tab(main, 0), 0);
        RecyclerView tracks = list(top(main, FragmentTrack.class));
        assertEquals(20, names(tracks).size());
        // Scrolling far past the end reaches the bottom of the list, which loads the next page: 20
        // first-page rows plus 8 more make the 28 expected.
        tracks.scrollBy(0, 100000);
        assertTrue(waitFor(() -> names(tracks).size() == 28));

        // Submitting the query searches inside the open list, so the result must equal the
        // server's search with the same new-tracks filter.
        main.searchView.setQuery("Paper", true);
        List<String> found = serverTracks(new FilterTrackModel("new"), "Paper");
        assertFalse(found.isEmpty());
        assertTrue(waitFor(() -> names(tracks).equals(found)));
        // Clearing the query without submitting restores the unfiltered first page of 20.
        main.searchView.setQuery("", false);
        assertTrue(waitFor(() -> names(tracks).size() == 20));
    }

    /** The items of the options sheet that the row's menu button opens. */
    private List<String> options(RecyclerView list, String name) {
        // Tapping the row's menu button opens the options sheet as the latest dialog.
        rowNamed(list, name).findViewById(R.id.btn_menu).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        List<String> items = texts(sheet.findViewById(android.R.id.content));
        // The sheet's title is dropped so only the option labels remain, in display order.
        items.remove(app.getString(R.string.title_options));
        return items;
    }

    /** Taps the item of the open options sheet. */
    private void tapOption(int titleRes) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(found, app.getString(titleRes), View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
    }

    private List<String> strings(int... ids) {
        List<String> texts = new ArrayList<>();
        // Resolves each resource id to its text in the order given, matching the sheet's item
        // order.
        Arrays.stream(ids).forEach(id -> texts.add(app.getString(id)));
        return texts;
    }

    @Test
    public void trackOptionsOfferTheItemsTheTrackAllows() {
        main = openMain();
        // Featured's third link opens most-played tracks, a regular track that allows every
        // option.
        seeMore(tab(main, 1), 2);
        assertEquals(strings(R.string.title_listen_offline, R.string.title_add_playlist, R.string.title_go_to_artist,
                R.string.title_go_to_album, R.string.title_video_video, R.string.title_cut_ringtone, R.string.title_share),
                options(list(top(main, FragmentTrack.class)), "Paper Lanterns"));
        back(main);

        // a live radio: no download, no ringtone, no artist or album; its share item shares the station
        assertEquals(strings(R.string.title_add_playlist, R.string.title_share), options(list(tab(main, 3)), "Weldania FM"));
        tapOption(R.string.title_share);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("/radio/101"));

        // a track of my own playlist is removed from it instead of added
        ViewGroup tiles = row(list(tab(main, 2)), 0).findViewById(R.id.layout_header);
        // The third tile of the playlist tab's header opens the user's own playlists.
        tiles.getChildAt(2).findViewById(R.id.layout_root).performClick();
        open(list(top(main, FragmentPlaylists.class)), "Morning Mix");
        List<String> mine = options(list(top(main, FragmentTrack.class)), "Paper Lanterns");
        assertTrue(mine.contains(app.getString(R.string.title_remove_from_playlist)));
        assertFalse(mine.contains(app.getString(R.string.title_add_playlist)));
    }
}
