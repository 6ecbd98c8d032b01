/*
 * Tests the premium purchase screen against ShadowBillingBuilder's FakeStore, which each test
 * fills with prices, owned purchases and a response code, and then what the saved premium id
 * drives elsewhere: the drawer badge, the profile row, the ad-consent menu item and counted
 * actions. closeStore resets the shadow before and after every test, so each test starts from the
 * reset store. openPremium sets storeOpen before launching so the screen uses the fake store,
 * while one test launches without it and exercises the real billing client. row, button and
 * assertRow scroll the list to a position and inspect that row's views.
 */
package com.weldania;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.google.ads.consent.ConsentInformation;
import com.google.android.material.navigation.NavigationView;
import com.weldania.dataMng.MusicApi;
import com.weldania.fragment.FragmentTrack;
import com.weldania.model.CategoryModel;
import com.weldania.model.FilterTrackModel;
import com.weldania.model.TrackModel;
import com.weldania.ShadowBillingBuilder.FakeStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import unnamed.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The premium screen, the saved premium level, ad consent and counted actions. */
public class PremiumTest extends AppTest {

    /**
     * The four product ids in list order, so index 0 to 3 matches rows Bronze, Silver, Gold and
     * Diamond. The saved premium id is the position plus one: owning SKUS[1] saves 2, and buying
     * SKUS[2] saves 3.
     */
    private static final String[] SKUS = {"weldania.premium.month1", "weldania.premium.month3",
            "weldania.premium.month6", "weldania.premium.year1"};

    /**
     * Runs both before and after each test, so store state set by one test cannot reach the next.
     */
    @Before
    @After
    public void closeStore() {
        ShadowBillingBuilder.reset();
    }

    // ==== premium screen ====

    @Test
    public void premiumListsTiersWithStorePricesAndOwnedTier() {
        // Only three prices are set, so the Diamond row shows "$14.99", a price that does not come
        // from the store.
        FakeStore.prices.put(SKUS[0], "€2,49");
        FakeStore.prices.put(SKUS[1], "€5,99");
        FakeStore.prices.put(SKUS[2], "€9,99");
        // Owning Silver makes its own button empty and disabled. The lower tier shows the skip
        // label and is disabled, and the higher tiers stay enabled with "buy now".
        FakeStore.owned.add(ShadowBillingBuilder.purchase(SKUS[1]));
        WeldaNiaPremiumActivity premium = openPremium();
        assertRow(premium, 0, "Bronze", "€2,49", app.getString(R.string.title_skip), false);
        assertRow(premium, 1, "Silver", "€5,99", "", false);
        assertRow(premium, 2, "Gold", "€9,99", app.getString(R.string.title_buy_now), true);
        assertRow(premium, 3, "Diamond", "$14.99", app.getString(R.string.title_buy_now), true);
        // Owning the tier at position 1 saves premium id 2.
        assertEquals(2, Preferences.getPremiumId(app));
    }

    @Test
    public void buyingATierSavesItsLevel() {
        FakeStore.prices.put(SKUS[2], "€9,99");
        WeldaNiaPremiumActivity premium = openPremium();
        assertEquals(0, Preferences.getPremiumId(app));
        // Buying Gold, at position 2, must save premium id 3.
        click(button(premium, 2));
        assertTrue(waitFor(() -> Preferences.getPremiumId(app) == 3));
        assertToast(R.string.info_thanks_purchasing);
        // FakeStore.bought records which product was sent to the store.
        assertEquals(SKUS[2], FakeStore.bought);
        // Waits for the list to rebind with the new tier.
        StartApp.settle(300);
        // Silver has no store price in this test, so its row shows "$4.99". As a tier below the
        // owned one, it shows skip and is disabled.
        assertRow(premium, 1, "Silver", "$4.99", app.getString(R.string.title_skip), false);
        assertRow(premium, 2, "Gold", "€9,99", "", false);
        assertTrue(Preferences.getMemberLevel(app) == 3 && Preferences.getMemberType(app) == 3);
    }

    @Test
    public void withoutStoreThePremiumLevelIsDropped() { // the real billing client: no store here
        // A level saved beforehand must be reset to 0 when billing proves unusable.
        Preferences.savePremiumId(app, 2);
        // The keyparent extra names the activity to start once the screen finishes.
        WeldaNiaPremiumActivity premium = launch(WeldaNiaPremiumActivity.class,
                new Intent(app, WeldaNiaPremiumActivity.class).putExtra("keyparent", WeldaNiaMyProfileActivity.class));
        assertTrue(waitFor(premium::isFinishing));
        assertToast(R.string.info_billing_invalid);
        assertStarted(WeldaNiaMyProfileActivity.class);
        assertEquals(0, Preferences.getPremiumId(app));
    }

    @Test
    public void buyingCancelledUnknownOrOfflineEndsWithItsMessage() {
        FakeStore.prices.put(SKUS[0], "€2,49");
        // The store answers the purchase with USER_CANCELED.
        FakeStore.answer = BillingClient.BillingResponseCode.USER_CANCELED;
        WeldaNiaPremiumActivity premium = openPremium();
        click(button(premium, 0));
        assertTrue(waitFor(premium::isFinishing));
        assertToast(R.string.info_purchase_cancelled);
        // Without a keyparent extra, the screen returns to the main activity.
        assertStarted(WeldaNiaMainActivity.class);

        premium = openPremium();
        click(button(premium, 3)); // the store does not know this tier
        // The unknown product makes the screen finish at once, so no waiting is needed.
        assertTrue(premium.isFinishing());
        assertToast(R.string.item_purchase_invalid);

        premium = openPremium();
        // Clearing bought lets the check below prove that no purchase reached the store while
        // offline.
        FakeStore.bought = null;
        setNetwork(null);
        click(button(premium, 0));
        assertEquals(null, FakeStore.bought);
        assertEquals(app.getString(R.string.info_lose_internet), dialogText());
        positive();
        // Accepting the offline dialog opens the Wi-Fi settings.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted().getAction());
        assertEquals(0, Preferences.getPremiumId(app));
    }

    // ==== saved premium level: drawer badge, profile row, ad settings ====

    @Test
    public void memberBadgeAndProfileRowFollowTheSavedLevel() {
        startServer();
        signIn();
        // Level 3 shows the member badge and "Gold member" in the drawer, and "Gold" on the
        // profile.
        Preferences.savePremiumId(app, 3);
        WeldaNiaMainActivity main = launch(WeldaNiaMainActivity.class, null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_member).getVisibility());
        assertEquals("Gold member", text(main, R.id.tv_info_username));
        assertEquals("Gold", memberType(launch(WeldaNiaMyProfileActivity.class, null)));
        Preferences.savePremiumId(app, 0);
        // Level 0 shows the beginner title instead.
        assertEquals(app.getString(R.string.title_beginner), memberType(launch(WeldaNiaMyProfileActivity.class, null)));
    }

    @Test
    public void adSettingsShowTheConsentFormOnlyInEeaForFreeUsers() {
        SharedPreferences consent = app.getSharedPreferences(ConsentInformation.PREFS_NAME, Context.MODE_PRIVATE);
        // commit writes the EEA flag synchronously, before the activity reads it at launch.
        consent.edit().putBoolean(ConsentInformation.KEY_IN_EEA_OR_UNKNOWN, true).commit();
        WeldaNiaMainActivity main = openMain();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        assertTrue(drawer.getMenu().findItem(R.id.action_setting_ads).isVisible());
        drawer.getMenu().performIdentifierAction(R.id.action_setting_ads, 0);
        AlertDialog form = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ads and your data", shadowOf(form).getTitle().toString());
        // Item 1 of the form saves the NON_PERSONALIZED consent status.
        shadowOf(form).clickOnItem(1);
        assertEquals("NON_PERSONALIZED", consent.getString(ConsentInformation.KEY_CONSENT_STATUS, ""));
        drawer.getMenu().performIdentifierAction(R.id.action_setting_ads, 0);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // ad-free
        Intent premium = assertStarted(WeldaNiaPremiumActivity.class);
        // The premium screen gets the main activity as its keyparent, so it returns there when it
        // finishes.
        assertEquals(WeldaNiaMainActivity.class, premium.getSerializableExtra("keyparent"));

        // A saved premium level hides the ad-settings item even inside the EEA.
        Preferences.savePremiumId(app, 1);
        main = launch(WeldaNiaMainActivity.class, null);
        assertFalse(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.action_setting_ads).isVisible());
        Preferences.savePremiumId(app, 0);
        // A free user outside the EEA does not see the item either, which gives the "only" in the
        // test's name.
        consent.edit().putBoolean(ConsentInformation.KEY_IN_EEA_OR_UNKNOWN, false).commit();
        main = launch(WeldaNiaMainActivity.class, null);
        assertFalse(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.action_setting_ads).isVisible());
    }

    // ==== counted actions ====

    @Test
    public void countedActionsRunAfterTheirCount() {
        WeldaNiaMainActivity main = openMain();
        ArrayList<TrackModel> tracks = MusicApi.getTracks(app, new FilterTrackModel("all"), "", 0, 3)
                .blockingFirst().getData();
        // The first song click counts 1 and still starts the playback service.
        main.onSongClick(tracks, tracks.get(0));
        assertEquals(1, Preferences.getInt(app, "song_count"));
        assertNotNull(shadowOf(app).getNextStartedService()); // playback started

        CategoryModel pop = new CategoryModel(1, "Pop", "");
        // Each genre click advances cat_count, and the fifth wraps it to 0: 1, 2, 3, 4, then 0.
        // The genre page still opens.
        for (int i = 1; i <= 5; i++) {
            main.onGenreClick(pop);
            assertEquals(i % 5, Preferences.getInt(app, "cat_count"));
        }
        assertTrue(main.getTopFragment() instanceof FragmentTrack);

        main.onTrackAction(-14, tracks.get(0), 0); // download: asks for storage first
        assertEquals(1, Preferences.getInt(app, "download_count"));
        assertEquals(app.getString(R.string.format_request_permission_music), dialogText());
        main.onTrackAction(-17, tracks.get(0), 0); // ringtone: counted at 1, so the count restarts
        assertEquals(0, Preferences.getInt(app, "cut_count"));
        assertEquals(app.getString(R.string.format_request_permission_ringtone), dialogText());

        Preferences.savePremiumId(app, 2); // premium users are not counted
        main.onSongClick(tracks, tracks.get(1));
        // While premium, the click leaves song_count at 1 and playback still starts.
        assertEquals(1, Preferences.getInt(app, "song_count"));
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    /** The member-type row's value on the profile. */
    private static String memberType(WeldaNiaMyProfileActivity profile) {
        // The member-type row is the second child of layout_settings.
        View row = ((ViewGroup) profile.findViewById(R.id.layout_settings)).getChildAt(1);
        return ((TextView) row.findViewById(R.id.tv_info_setting)).getText().toString();
    }

    private static String dialogText() {
        // Reads the message text of the newest MaterialDialog.
        return dialog().getContentView().getText().toString();
    }


    // ==== helpers ====

    /** Opens the premium screen with the tests' own Play store (ShadowBillingBuilder). */
    private WeldaNiaPremiumActivity openPremium() {
        // The flag must be set before launch so that the screen's billing client connects to
        // FakeStore.
        ShadowBillingBuilder.storeOpen = true;
        WeldaNiaPremiumActivity premium = launch(WeldaNiaPremiumActivity.class, null);
        RecyclerView list = premium.findViewById(R.id.list_info_purchase);
        // Waits until the adapter is set and at least one row is laid out, since the list fills
        // only after the store answers.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0));
        return premium;
    }

    private RecyclerView.ViewHolder row(Activity premium, int position) {
        RecyclerView list = premium.findViewById(R.id.list_info_purchase);
        // Scrolling and settling for 100 ms binds the row. findViewHolderForAdapterPosition
        // returns null for an unbound position, which the assertion reports.
        list.scrollToPosition(position);
        StartApp.settle(100);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder;
    }

    private Button button(Activity premium, int position) {
        return row(premium, position).itemView.findViewById(R.id.btn_buy);
    }

    /**
     * Checks one row's tier name, shown price, button label and whether the button can be tapped.
     */
    private void assertRow(Activity premium, int position, String name, String price, String label, boolean enabled) {
        RecyclerView.ViewHolder holder = row(premium, position);
        assertEquals(name, ((TextView) holder.itemView.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(price, ((TextView) holder.itemView.findViewById(R.id.tv_price)).getText().toString());
        Button buy = holder.itemView.findViewById(R.id.btn_buy);
        assertEquals(label, buy.getText().toString());
        assertEquals(enabled, buy.isEnabled());
    }
}
