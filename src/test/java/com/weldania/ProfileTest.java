/*
 * Tests the profile screen and the follow lists against the local server started by startServer,
 * checking what the UI shows, what Preferences keeps and what the server then accepts. openProfile
 * signs in through MusicApi and saves that user before launching the activity, then waits until
 * the server's profile answer is shown. The dialog helpers (type, positive, dialog) act on
 * whichever dialog is showing, so each must follow the click that opened it. Edits made in the
 * dialogs reach the server only when btn_save is clicked; canSignIn and MusicApi reads then check
 * the server's side.
 */
package com.weldania;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.weldania.dataMng.MusicApi;
import com.weldania.dataMng.TrackCacheManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen and the follow lists against the stand-in server. */
public class ProfileTest extends AppTest {

    /** Signs the user in and opens the profile; waits for the server's answer. */
    private WeldaNiaMyProfileActivity openProfile(String email, String password, int social) {
        // The server must be running first because login blocks on its reply; the returned user is
        // saved to Preferences before launch so the activity finds a signed-in user.
        startServer();
        Preferences.saveUser(app, MusicApi.login(app, email, password, social).blockingFirst().getFirstItem());
        WeldaNiaMyProfileActivity profile = launch(WeldaNiaMyProfileActivity.class, null);
        // layout_total stays GONE when the server answers with an error (see
        // profileShowsTheServersError), so this wait also proves the profile request succeeded.
        assertTrue(waitFor(() -> profile.findViewById(R.id.layout_total).getVisibility() == View.VISIBLE));
        return profile;
    }

    /**
     * The default email account (social 0), whose password "demo12345" other tests change or check
     * through canSignIn.
     */
    private WeldaNiaMyProfileActivity openProfile() {
        return openProfile("demo@weldania.test", "demo12345", 0);
    }

    /**
     * findText returns the title's text view; climbing parents up to the layout_setting row makes
     * the click land on the whole row. If no ancestor has that id, the loop ends in an exception
     * rather than a silent miss.
     */
    private void clickRow(Activity profile, int titleRes) {
        View row = findText(profile.findViewById(R.id.layout_settings), app.getString(titleRes));
        while (row.getId() != R.id.layout_setting) {
            row = (View) row.getParent();
        }
        click(row);
    }

    /**
     * Writes into a field of the dialog showing now, so it must come after the click that opens
     * the dialog and before positive().
     */
    private void type(int id, String text) {
        ((EditText) dialog().getCustomView().findViewById(id)).setText(text);
    }

    /**
     * Rejected input shows a toast; an accepted change is only sent to the server by btn_save, as
     * changeNamePasswordAndAvatarThenSave and the wrong-password case show.
     */
    private void changePassword(Activity profile, String current, String next, String confirm) {
        clickRow(profile, R.string.title_change_pass);
        type(R.id.ed_old_pass, current);
        type(R.id.ed_new_password, next);
        type(R.id.ed_confirm_password, confirm);
        positive();
    }

    private String toast() {
        // Only the latest toast is read, so after an action that shows none this still returns an
        // older toast.
        return ShadowToast.getTextOfLatestToast();
    }

    private boolean canSignIn(String password) {
        // Signs in directly, bypassing the UI, to see which password the server accepts now.
        return MusicApi.login(app, "demo@weldania.test", password, 0).blockingFirst().isOk();
    }

    @Test
    public void profileOpensFromDrawerWithServerCounts() {
        WeldaNiaMainActivity main = openMain();
        // A stored follower count of "9" ensures the "2 followers" waited for below can only come
        // from the server's answer.
        Preferences.putValue(app, "appuser", "follower", "9");
        NavigationView drawer = main.findViewById(R.id.nav_view);
        click(drawer.getHeaderView(0).findViewById(R.id.img_avatar));
        Intent intent = assertStarted(WeldaNiaMyProfileActivity.class);
        assertTrue(main.isFinishing());
        // Robolectric records the started intent without starting the activity, so the test
        // launches the profile itself with that intent.
        WeldaNiaMyProfileActivity profile = launch(WeldaNiaMyProfileActivity.class, intent);
        assertTrue(waitFor(() -> "2 followers".equals(text(profile, R.id.tv_number_followers))));
        assertEquals("1 following", text(profile, R.id.tv_number_following));
        assertEquals("Demo User", text(profile, R.id.tv_user_name));
        assertEquals("Version 1.0", text(profile, R.id.tv_version));
        assertNotNull(findText(profile.findViewById(R.id.layout_settings), "demo@weldania.test"));

        // Same check for following: the refresh must replace the stored "9" with the server's
        // count.
        Preferences.putValue(app, "appuser", "following", "9");
        shadowOf(profile).clickMenuItem(R.id.action_refresh);
        assertTrue(waitFor(() -> "1 following".equals(text(profile, R.id.tv_number_following))));
    }

    @Test
    public void profileShowsTheServersError() {
        startServer();
        signIn();
        // A token the server rejects makes the profile request fail with the server's own message.
        Preferences.putValue(app, "appuser", "Token", "stale-token");
        WeldaNiaMyProfileActivity profile = launch(WeldaNiaMyProfileActivity.class, null);
        assertTrue(waitFor(() -> toast() != null));
        assertTrue(!toast().isEmpty() && !toastIs(R.string.info_server_error)); // the server's own message
        assertEquals(View.GONE, profile.findViewById(R.id.layout_total).getVisibility());
    }

    @Test
    public void changeNamePasswordAndAvatarThenSave() throws Exception {
        WeldaNiaMyProfileActivity profile = openProfile();
        clickRow(profile, R.string.title_change_username);
        // An empty name is refused locally with a toast naming the field.
        type(R.id.ed_user_name, "");
        positive();
        assertTrue(toast().contains(app.getString(R.string.title_user_name)));
        clickRow(profile, R.string.title_change_username);
        type(R.id.ed_user_name, "Demo Renamed");
        positive();
        assertEquals("Demo Renamed", text(profile, R.id.tv_user_name));
        // Only accepted locally here; the new password is checked on the server after Save below.
        changePassword(profile, "demo12345", "newpass123", "newpass123");

        // An 8x8 PNG in the cache dir is the picture the chooser result hands back.
        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(profile.findViewById(R.id.layout_avatar));
        Intent chooser = shadowOf(profile).getNextStartedActivityForResult().intent;
        // Answers the avatar chooser with RESULT_OK and the file's URI, as a user picking it
        // would.
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Save sends name, password and avatar together; the checks after it cover Preferences,
        // the uploaded avatar URL under the server's base, the new password and the name read back
        // for user 1.
        click(profile.findViewById(R.id.btn_save));
        assertTrue(waitFor(() -> toastIs(R.string.info_update_done)));
        assertEquals("Demo Renamed", Preferences.getUsername(app));
        assertTrue(Preferences.getAvatar(app).startsWith(server.baseUrl() + "uploads/"));
        assertTrue(canSignIn("newpass123"));
        assertEquals("Demo Renamed", MusicApi.getUserProfile(app, 1).blockingFirst().getFirstItem().getName());
    }

    @Test
    public void passwordChecksThenWrongCurrentPassword() {
        WeldaNiaMyProfileActivity profile = openProfile();
        // An empty current password is refused locally before anything reaches the server.
        changePassword(profile, "", "newpass123", "newpass123");
        assertTrue(toast().contains(app.getString(R.string.title_current_password)));
        // the Done key on the confirm field checks as the Save button does: letter case counts
        clickRow(profile, R.string.title_change_pass);
        type(R.id.ed_old_pass, "demo12345");
        type(R.id.ed_new_password, "newpass123");
        type(R.id.ed_confirm_password, "NEWPASS123");
        ((EditText) dialog().getCustomView().findViewById(R.id.ed_confirm_password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(toastIs(R.string.info_password_not_match));
        // Dismissed so the next changePassword opens and fills a fresh dialog.
        dialog().dismiss();
        changePassword(profile, "demo12345", "newpass123", "newpass124");
        assertTrue(toastIs(R.string.info_password_not_match));
        // "short12" has 7 characters, one under the length the toast names.
        changePassword(profile, "demo12345", "short12", "short12");
        assertTrue(toastIs(R.string.info_password_short));
        assertTrue(toast().contains("8")); // the length the check asks for
        changePassword(profile, "demo12345", "newpass123", "NEWPASS123");
        assertTrue(toastIs(R.string.info_password_not_match));

        // These values pass the local checks; only the server, after Save, finds the current
        // password wrong, and the old password still signs in.
        changePassword(profile, "wrong-pass", "newpass123", "newpass123");
        click(profile.findViewById(R.id.btn_save));
        assertTrue(waitFor(() -> toastIs(R.string.info_password_current_not_match)));
        assertTrue(canSignIn("demo12345"));
    }

    @Test
    public void logoutGoesToLoginWithUserCleared() {
        WeldaNiaMyProfileActivity profile = openProfile();
        TrackCacheManager lists = TrackCacheManager.getInstance(app);
        // List 14 is filled so the logout check below can show it emptied.
        lists.storeList(14, MusicApi.getPlaylistByKey(app, "sh_me_mus").blockingFirst().getData()); // as the picker keeps them
        click(profile.findViewById(R.id.btn_logout));
        // Confirms the logout prompt.
        positive();
        assertStarted(WeldaNiaLoginActivity.class);
        assertTrue(profile.isFinishing());
        // User id 0 and an empty name show the stored user was cleared.
        assertEquals(0, Preferences.getUserId(app));
        assertEquals("", Preferences.getUsername(app));
        assertTrue(lists.loadList(14).isEmpty()); // the next user's picker does not offer these
    }

    @Test
    public void deleteAccountAsksPasswordOfEmailAccounts() {
        WeldaNiaMyProfileActivity profile = openProfile();
        click(profile.findViewById(R.id.btn_delete_account));
        // The first positive confirms deletion; email accounts then get a second dialog asking the
        // current password.
        positive();
        type(R.id.ed_old_pass, "wrong-pass");
        positive();
        // The server's message is matched only on containing "password", ignoring case.
        assertTrue(waitFor(() -> toast() != null && toast().toLowerCase().contains("password")));
        assertTrue(canSignIn("demo12345"));

        click(profile.findViewById(R.id.btn_delete_account));
        positive();
        type(R.id.ed_old_pass, "demo12345");
        positive();
        assertTrue(waitFor(() -> toastIs(R.string.info_deleted_success)));
        assertStarted(WeldaNiaLoginActivity.class);
        assertEquals(0, Preferences.getUserId(app));
        // Deletion is checked on the server: the old credentials no longer sign in.
        assertTrue(!canSignIn("demo12345"));
    }

    @Test
    public void deleteSocialAccountWithoutPassword() {
        // A social account (type 1); for it deletion goes straight through after one confirmation.
        WeldaNiaMyProfileActivity profile = openProfile("fb_1000001@mail.example", "1000001", 1);
        click(profile.findViewById(R.id.btn_delete_account));
        positive();
        assertTrue(waitFor(() -> toastIs(R.string.info_deleted_success)));
        // Every dialog shown during the test is checked, so none had a password field.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertNull(shown.findViewById(R.id.ed_old_pass)); // no password asked
        }
        assertStarted(WeldaNiaLoginActivity.class);
        assertEquals(0, Preferences.getUserId(app));
    }

    @Test
    public void followListsOpenFromProfile() {
        WeldaNiaMyProfileActivity profile = openProfile();
        click(profile.findViewById(R.id.tv_number_following));
        Intent intent = assertStarted(WeldaNiaFollowActivity.class);
        // The two counts open the same activity and differ by the type extra: 7 for following, 6
        // for followers, the latter with target_id 1.
        assertEquals(7, intent.getIntExtra("type", 0));
        click(profile.findViewById(R.id.tv_number_followers));
        // nextStarted gives the intent started after the one assertStarted already took.
        intent = nextStarted();
        assertEquals(6, intent.getIntExtra("type", 0));
        assertEquals(1, intent.getLongExtra("target_id", 0));

        WeldaNiaFollowActivity follow = launch(WeldaNiaFollowActivity.class, intent);
        // The tab's view is created later, so the wait needs both the view and its row.
        assertTrue(waitFor(() -> follow.tabFragments.get(0).getView() != null
                && findText(follow.tabFragments.get(0).getView(), "Sam Rivera") != null));
        View followers = follow.tabFragments.get(0).getView();
        assertNotNull(findText(followers, "Anna Berg"));
        assertTrue(!follow.optionsMenu.findItem(R.id.action_share).isVisible());
        SearchView search = (SearchView) follow.optionsMenu.findItem(R.id.action_search).getActionView();
        search.setIconified(false);
        // Submitting "Sam" filters the first tab; the wait ends once Anna Berg's row is gone.
        search.setQuery("Sam", true);
        assertTrue(waitFor(() -> findText(followers, "Anna Berg") == null));
        assertNotNull(findText(followers, "Sam Rivera"));

        ((TabLayout) follow.findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertTrue(waitFor(() -> follow.tabFragments.get(1).getView() != null
                && findText(follow.tabFragments.get(1).getView(), "Anna Berg") != null));
        // The second tab holds its own list: Anna Berg is there, Sam Rivera is not.
        assertNull(findText(follow.tabFragments.get(1).getView(), "Sam Rivera"));
    }

    @Test
    public void memberRowAndLegalLinks() {
        WeldaNiaMyProfileActivity profile = openProfile();
        click(profile.findViewById(R.id.tv_tos));
        // The terms and privacy links start intents whose data contain those words.
        assertTrue(nextStarted().getDataString().contains("terms"));
        click(profile.findViewById(R.id.tv_policy));
        assertTrue(nextStarted().getDataString().contains("privacy"));
        clickRow(profile, R.string.title_member_type);
        Intent premium = assertStarted(WeldaNiaPremiumActivity.class);
        // The premium screen gets the profile class as keyparent and the profile finishes.
        assertEquals(WeldaNiaMyProfileActivity.class, premium.getSerializableExtra("keyparent"));
        assertTrue(profile.isFinishing());

        Preferences.savePremiumId(app, 4); // the top tier: the row shows it and does nothing
        WeldaNiaMyProfileActivity top = launch(WeldaNiaMyProfileActivity.class, null);
        // With premium id 4 the row shows the fourth entry of array_members.
        assertNotNull(findText(top.findViewById(R.id.layout_settings), app.getResources().getStringArray(R.array.array_members)[3]));
        clickRow(top, R.string.title_member_type);
        // No intent started: the row's click does nothing at this tier.
        assertNull(nextStarted());
    }
}
