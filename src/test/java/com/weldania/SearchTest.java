/*
 * Tests search through the toolbar SearchView against the local server: top-keyword chips and
 * their hourly cache (list 24), the keyword history (list 20), the three result tabs and the
 * filter dialog. openSearch or clickSearch sets the main and home fields, so every other helper
 * needs one of them first. The search home's pager has the history on page 0 and the results on
 * page 1; submit moves to page 1, back returns to page 0 and from there closes the search home.
 * submit and back settle 300 ms so fragment changes and requests can finish before checks.
 */
package com.weldania;

import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.weldania.dataMng.TrackCacheManager;
import com.weldania.fragment.FragmentArtist;
import com.weldania.fragment.FragmentSearchDetail;
import com.weldania.fragment.FragmentSearchHistory;
import com.weldania.fragment.FragmentSearchHome;
import com.weldania.fragment.FragmentTrack;
import com.weldania.model.KeywordModel;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseResponse;
import unnamed.RecyclerAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search (history, top keywords, results, filter) against the stand-in server. */
public class SearchTest extends AppTest {
    /**
     * The server's top keywords in the order the chips show them; also what list 24 holds after a
     * fetch.
     */
    private static final List<String> TOP = Arrays.asList("jazz", "Nova Lane", "France", "lounge", "Japan", "summer");
    // "io" is in Rio Sol, Blue Harbor Trio and Rádio Maré: one keyword that fills all three tabs
    private static final List<String> IO_TRACKS = Arrays.asList("Onda Azul", "Sol de Verão", "Maré Alta",
            "Blue Harbor", "Slow Tide", "Brass Moon", "Cellar Sessions");
    /**
     * Expected Music tab for the "France" chip and for the Europe, France, French filter alike.
     */
    private static final List<String> FRANCE_TRACKS = Arrays.asList("Nuit Blanche", "Café des Rêves",
            "Pluie d'Été", "Les Quais", "Étoile Filante");

    /**
     * Both are reset each time the search home is opened.
     */
    private WeldaNiaMainActivity main;
    private FragmentSearchHome home;

    /** Opens the home screen, then the search home from the toolbar's search view. */
    private void openSearch() {
        main = openMain();
        clickSearch();
    }

    private void clickSearch() {
        click(searchView().findViewById(R.id.search_button));
        // Called again after back closes the search home, since home would still point at the
        // removed fragment.
        home = (FragmentSearchHome) main.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_SEARCH_HOME");
        assertNotNull(home);
    }

    private SearchView searchView() {
        return (SearchView) main.optionsMenu.findItem(R.id.action_search).getActionView();
    }

    private void submit(String keyword) {
        // true submits the query, as the keyboard's search key would.
        searchView().setQuery(keyword, true);
        StartApp.settle(300);
    }

    private void back() {
        // The key goes straight to the activity's onKeyDown; what it closes depends on the page
        // shown.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        StartApp.settle(300);
    }

    private int page() {
        // 0 is the history, 1 the results.
        return ((ViewPager) home.getView().findViewById(R.id.view_pager)).getCurrentItem();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T child(Fragment parent, Class<T> type, int index) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && index-- == 0) {
                return (T) f;
            }
        }
        return null;
    }

    private FragmentSearchHistory history() {
        return child(home, FragmentSearchHistory.class, 0);
    }

    /** The result tab: 0 Music, 1 Artists, 2 Radio. */
    private Fragment tab(int index) {
        FragmentSearchDetail detail = child(home, FragmentSearchDetail.class, 0);
        // Music and Radio are both FragmentTrack, so tab 0 is the first and tab 2 the second (2 /
        // 2 = 1); Artists is the only FragmentArtist.
        return index == 1 ? child(detail, FragmentArtist.class, 0) : child(detail, FragmentTrack.class, index / 2);
    }

    private void selectTab(int index) {
        FragmentSearchDetail detail = child(home, FragmentSearchDetail.class, 0);
        ((TabLayout) detail.getView().findViewById(R.id.tab_layout)).getTabAt(index).select();
        StartApp.settle(100);
    }

    /** The names in a list fragment's rows. */
    private static List<String> names(Fragment list) {
        RecyclerView view = list.getView().findViewById(R.id.list_datas);
        List<String> names = new ArrayList<>();
        // Without an adapter yet the list is empty, so waitFor keeps polling.
        if (view.getAdapter() != null) {
            for (Object item : ((RecyclerAdapter<?>) view.getAdapter()).getItems()) {
                names.add(((BaseResponse) item).getName());
            }
        }
        return names;
    }

    private void assertTab(int index, List<String> expected) {
        Fragment list = tab(index);
        // On failure the message shows the names seen at that moment.
        assertTrue(names(list).toString(), waitFor(() -> names(list).equals(expected)));
    }

    private static List<String> names(List<? extends BaseResponse> items) {
        List<String> names = new ArrayList<>();
        for (BaseResponse item : items) {
            names.add(item.getName());
        }
        return names;
    }

    private List<String> savedHistory() {
        // The saved history, newest first as the tests expect.
        return names(TrackCacheManager.getInstance(app).<KeywordModel>loadList(20));
    }

    /** The top keywords shown as chips over the history. */
    private List<String> chips() {
        List<String> names = new ArrayList<>();
        ViewGroup group = main.findViewById(R.id.chip_group);
        // A missing chip group yields an empty list, so waits keep polling until the chips appear.
        for (int i = 0; group != null && i < group.getChildCount(); i++) {
            names.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return names;
    }

    private void clickChip(String name) {
        click(findText(main.findViewById(R.id.chip_group), name));
    }

    /** The history row showing name (the keyword's text view, or its close button). */
    private View historyRow(String name, int id) {
        // Only rows laid out now are searched; returns the view with that id inside the matching
        // row, or null.
        RecyclerView list = history().getView().findViewById(R.id.list_datas);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_name);
            if (text != null && text.getText().toString().equals(name)) {
                return list.getChildAt(i).findViewById(id);
            }
        }
        return null;
    }

    private MaterialDialog openFilter() {
        shadowOf(main).clickMenuItem(R.id.action_filter);
        return dialog();
    }

    private static List<String> entries(Spinner spinner) {
        List<String> list = new ArrayList<>();
        // A spinner without an adapter yields an empty list.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            list.add(String.valueOf(spinner.getAdapter().getItem(i)));
        }
        return list;
    }

    @Test
    public void openSearchShowsHistoryAndTopKeywordsFetchedHourlyAndKeptOffline() {
        openSearch();
        assertTrue(waitFor(() -> chips().equals(TOP)));
        // A fetch stores the top keywords in list 24.
        assertEquals(TOP, names(TrackCacheManager.getInstance(app).<KeywordModel>loadList(24)));
        assertEquals(app.getString(R.string.title_search), title(main));
        assertTrue(names(history()).isEmpty());

        // within the hour the saved keywords are shown, not fetched again
        TrackCacheManager.getInstance(app).storeList(24, new ArrayList<>(Arrays.asList(new KeywordModel("saved"))));
        back();
        // Back from page 0 removes the search home, so clickSearch creates it anew.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_SEARCH_HOME"));
        clickSearch();
        assertTrue(waitFor(() -> chips().equals(Arrays.asList("saved"))));

        // older than an hour: fetched and saved again
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("lng_pivot_keyword_cache_time",
                System.currentTimeMillis() - 2 * 3600 * 1000L).commit();
        back();
        clickSearch();
        assertTrue(waitFor(() -> chips().equals(TOP)));

        // offline the saved keywords are shown even when old
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("lng_pivot_keyword_cache_time", 1).commit();
        server.stop();
        setNetwork(null);
        back();
        clickSearch();
        assertTrue(waitFor(() -> chips().equals(TOP)));
    }

    @Test
    public void searchFillsTheResultTabsAndHistoryAndBackReturnsToHistory() {
        openSearch();
        submit("io");
        // Submitting moves to the results page and puts the keyword in the title.
        assertEquals(1, page());
        assertEquals("io", title(main));
        assertTab(0, IO_TRACKS);
        selectTab(1);
        assertTab(1, Arrays.asList("Blue Harbor Trio", "Rio Sol"));
        selectTab(2);
        assertTab(2, Arrays.asList("Rádio Maré"));
        // History is written asynchronously, so it is waited on.
        assertTrue(waitFor(() -> savedHistory().equals(Arrays.asList("io"))));

        back();
        // Back from results returns to the history page, keeps the search home and restores the
        // title.
        assertEquals(0, page());
        assertEquals(app.getString(R.string.title_search), title(main));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_SEARCH_HOME"));
        assertTrue(waitFor(() -> names(history()).equals(Arrays.asList("io"))));
    }

    @Test
    public void historyEntriesAndTopKeywordsSearchAgainAndDeletedKeywordsStayDeleted() {
        openSearch();
        submit("io");
        back();
        submit("Kaze");
        back();
        // Newest first: Kaze before io.
        assertTrue(waitFor(() -> names(history()).equals(Arrays.asList("Kaze", "io"))));

        // Tapping a history row searches that keyword again.
        click(historyRow("io", R.id.layout_root));
        assertEquals(1, page());
        assertTab(0, IO_TRACKS);
        back();
        assertTrue(waitFor(() -> chips().equals(TOP)));
        clickChip("Nova Lane");
        assertEquals("Nova Lane", title(main));
        assertTab(0, Arrays.asList("Paper Lanterns", "Skyline Letters", "Folded Wings", "Quiet Weather",
                "Neon Avenue", "After Midnight", "Streetcar Heart", "Last Train Home", "Summer Static"));
        back();
        clickChip("France"); // a filter keyword: region and country from the server's list
        assertEquals("France", title(main));
        assertTab(0, FRANCE_TRACKS);
        back();
        // Searching io again moves it ahead of Kaze, and the France chip search added no entry.
        assertTrue(waitFor(() -> names(history()).equals(Arrays.asList("Nova Lane", "io", "Kaze"))));

        // The close button removes only that entry.
        click(historyRow("io", R.id.btn_close));
        assertEquals(Arrays.asList("Nova Lane", "Kaze"), names(history()));
        TrackCacheManager.getInstance(app).release(); // read the history again from its file
        assertEquals(Arrays.asList("Nova Lane", "Kaze"), savedHistory());
    }

    @Test
    public void filterFillsItsListsFromTheServerAndFiltersTheResultsKeptInHistory() {
        openSearch();
        submit("io");
        assertTab(0, IO_TRACKS);
        MaterialDialog dialog = openFilter();
        // while the lists load, both buttons do nothing
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The dialog stays open because the lists are still loading.
        assertTrue(dialog.isShowing());
        Spinner region = (Spinner) dialog.findViewById(R.id.sp_region);
        Spinner country = (Spinner) dialog.findViewById(R.id.sp_country);
        Spinner language = (Spinner) dialog.findViewById(R.id.sp_language);
        // Countries arrive after the first region, Europe, is loaded.
        assertTrue(waitFor(() -> entries(country).equals(Arrays.asList("France", "Germany"))));
        assertEquals(Arrays.asList("Europe", "Asia", "Americas"), entries(region));
        assertEquals(Arrays.asList("English", "French", "Japanese", "Portuguese"), entries(language));
        // The loading indicator hides once the lists are filled.
        assertEquals(View.GONE, dialog.findViewById(R.id.loading_process).getVisibility());
        // another region, then the first one again: each brings its own countries
        region.setSelection(1);
        assertTrue(waitFor(() -> entries(country).equals(Arrays.asList("Japan"))));
        region.setSelection(0);
        assertTrue(waitFor(() -> entries(country).equals(Arrays.asList("France", "Germany"))));
        // Picks French, the second language.
        language.setSelection(1);
        click(dialog.getActionButton(DialogAction.POSITIVE));
        assertFalse(dialog.isShowing());

        // A filter search's keyword joins region, country and language with ", ".
        String keyword = "Europe, France, French";
        assertEquals(keyword, title(main));
        assertTab(0, FRANCE_TRACKS);
        selectTab(1);
        assertTab(1, Arrays.asList("Les Étoiles"));
        selectTab(2);
        assertTab(2, Arrays.asList("Weldania FM"));
        selectTab(0);
        assertTab(0, FRANCE_TRACKS);
        // The filter keyword goes into history ahead of io.
        assertTrue(waitFor(() -> savedHistory().equals(Arrays.asList(keyword, "io"))));

        // the lists are kept for the next opening, with the choice made
        MaterialDialog again = openFilter();
        assertEquals(Arrays.asList("Europe", "Asia", "Americas"), entries((Spinner) again.findViewById(R.id.sp_region)));
        // The language choice is kept as position 1.
        assertEquals(1, ((Spinner) again.findViewById(R.id.sp_language)).getSelectedItemPosition());
        // Cancel closes the dialog.
        click(again.getActionButton(DialogAction.NEGATIVE));
        assertFalse(again.isShowing());

        back();
        submit("Kaze");
        assertTab(0, Arrays.asList("Morning Breeze", "Bamboo Rain", "Paper Crane", "Distant Bells"));
        back();
        // Tapping the filter keyword in history brings back the filtered results.
        click(historyRow(keyword, R.id.layout_root));
        assertEquals(keyword, title(main));
        assertTab(0, FRANCE_TRACKS);

        setNetwork(null);
        openFilter();
        // Without a network, opening the filter shows the lost-internet toast.
        assertToast(R.string.info_lose_internet);
    }
}
