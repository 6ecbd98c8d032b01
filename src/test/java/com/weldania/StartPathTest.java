/*
 * Runs the app's start path under Robolectric: the application object, the splash screen and the
 * intro pager. Each test builds one activity and checks which activity it starts next through
 * AppTest's helpers. The splash's choice depends on state the test sets up first: a saved user
 * through Preferences, or a Play services result through the ShadowGoogleApiAvailability static.
 * The intro test moves the main looper's clock forward to trigger the pager's timed advance.
 */
package com.weldania;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.FacebookSdk;
import com.weldania.model.DeepLinkModel;
import com.weldania.model.UserModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.DataSource;
import unnamed.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The application start, the splash and the intro. */
public class StartPathTest extends AppTest {

    @Test
    public void applicationStartInitialisesFacebook() {
        assertTrue(app instanceof WeldaNiaApplication);
        assertTrue(FacebookSdk.isInitialized());
    }

    @Test
    public void splashOpensIntroWithoutSavedUser() {
        // No user has been saved, so the splash sends the user to the intro and closes itself.
        Activity splash = Robolectric.buildActivity(WeldaNiaSplashActivity.class).setup().get();
        assertStarted(WeldaNiaIntroActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOpensMainForSavedUserWithShareLink() {
        // Saving a user before the splash is built is what switches its target from the intro to
        // the main screen.
        UserModel user = new UserModel(7, "demo", "");
        Preferences.saveUser(app, user);
        // The path /album/3 is expected to reach the main screen as a DeepLinkModel under
        // "dl_model", with type "album" and target id 3.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.example/album/3"));
        Robolectric.buildActivity(WeldaNiaSplashActivity.class, link).setup();
        Intent main = assertStarted(WeldaNiaMainActivity.class);
        DeepLinkModel model = main.getParcelableExtra("dl_model");
        assertEquals("album", model.getType());
        assertEquals(3, model.getTargetId());
    }

    @Test
    public void splashWithoutPlayServicesShowsMessageAndFinishes() {
        ShadowGoogleApiAvailability.result = 16; // API_UNAVAILABLE: not resolvable by the user
        Activity splash = Robolectric.buildActivity(WeldaNiaSplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        // With Play services unusable, the splash starts nothing and explains itself in a toast.
        assertNull(nextStarted());
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
    }

    @Test
    public void introPagesAdvanceAndLeadToLogin() {
        WeldaNiaIntroActivity intro = Robolectric.buildActivity(WeldaNiaIntroActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.view_pager_help);
        // One intro page for each entry in DataSource.introImages.
        assertEquals(DataSource.introImages.length, pager.getAdapter().getCount());
        String[] titles = intro.getResources().getStringArray(R.array.title_helps);
        assertEquals(titles[0], ((TextView) pager.getChildAt(0).findViewById(R.id.tv_help1)).getText().toString());
        // auto-advance after 8 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // Eight seconds on the clock moves the pager exactly one page, from 0 to 1.
        assertEquals(1, pager.getCurrentItem());
        // Next moves on; on the last page it reads "Join now" and opens Login
        TextView next = intro.findViewById(R.id.tv_next);
        // Clicks Next until the last index; with 4 images the loop stops at index 3.
        while (pager.getCurrentItem() < DataSource.introImages.length - 1) {
            click(next);
        }
        assertEquals(intro.getString(R.string.title_join_now), next.getText().toString());
        // On the last page the same button opens login and finishes the intro.
        next.performClick();
        assertStarted(WeldaNiaLoginActivity.class);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void introSkipOpensLogin() {
        WeldaNiaIntroActivity intro = Robolectric.buildActivity(WeldaNiaIntroActivity.class).setup().get();
        // Skip works from the first page, without going through the pages.
        intro.findViewById(R.id.tv_skip).performClick();
        assertStarted(WeldaNiaLoginActivity.class);
    }
}
