/*
 * Drives share links, share intents and track videos through the app's activities under
 * Robolectric, and checks where each one leads. A deep-link view intent goes to the splash
 * activity. The intent the splash activity starts either builds the main activity or reaches a
 * running one as a new intent. The test then reads the page title or the playback manager's
 * current track. Sharing checks unwrap a chooser around a send intent, and video checks read the
 * text of the view inside the YouTube screen's player container.
 */
package com.weldania;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.weldania.dataMng.MusicApi;
import com.weldania.fragment.FragmentTrack;
import com.weldania.model.DeepLinkModel;
import com.weldania.model.TrackModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.PlaybackManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Share links opened from outside, sharing, and a track's video. */
public class LinksTest extends AppTest {

    /**
     * Resolves a track link for the given id through the same API call the deep-link path uses. It
     * blocks for the first emission and returns that response's first item, so the test holds the
     * model the app would get.
     */
    private TrackModel track(long id) {
        return MusicApi.resolveTrackInfo(app, new DeepLinkModel("track", id)).blockingFirst().getFirstItem();
    }

    // ==== deep links ====

    @Test
    public void shareLinkOpensItsItemInMainStartedOrRunning() {
        startServer();
        signIn();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.example/album/1"));
        // Asks the package manager which activity handles a view intent for a share link, which
        // proves the manifest routes these links to the splash screen.
        ResolveInfo handler = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(WeldaNiaSplashActivity.class.getName(), handler.activityInfo.name);
        launch(WeldaNiaSplashActivity.class, view);
        // The splash screen does not show the item itself. The main screen is built from exactly
        // the intent it forwarded, so the link's data reaches main only through that intent.
        Intent toMain = assertStarted(WeldaNiaMainActivity.class);
        ActivityController<WeldaNiaMainActivity> controller = Robolectric.buildActivity(WeldaNiaMainActivity.class, toMain).setup();
        WeldaNiaMainActivity main = controller.get();
        // The album page loads asynchronously, so the test waits for a track-list fragment on top
        // before reading its title.
        assertTrue(waitFor(() -> main.getTopFragment() instanceof FragmentTrack));
        assertEquals("Paper Skies", title(main));

        // Main is running: the launcher's intent reaches it as a new intent
        deliver(controller, "https://share.example/artist/2");
        assertTrue(waitFor(() -> "Les Étoiles".equals(title(main))));
        deliver(controller, "https://share.example/playlist/1");
        assertTrue(waitFor(() -> "Morning Mix".equals(title(main))));
        // Track and radio links are expected to start playback rather than open a page, checked by
        // the current track's id: 10 for the track, 101 for the station.
        deliver(controller, "https://music-site.example/track/10");
        assertTrue(waitFor(() -> PlaybackManager.getInstance().getCurrentTrack() != null
                && PlaybackManager.getInstance().getCurrentTrack().getId() == 10));
        deliver(controller, "https://music-site.example/radio/101");
        assertTrue(waitFor(() -> PlaybackManager.getInstance().getCurrentTrack().getId() == 101));
    }

    /**
     * Each later link goes through the splash screen again, and the intent it starts is handed to
     * the existing controller via newIntent. This exercises the activity's new-intent path instead
     * of a fresh launch.
     */
    private void deliver(ActivityController<WeldaNiaMainActivity> main, String link) {
        launch(WeldaNiaSplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        main.newIntent(nextStarted());
    }

    // ==== sharing ====

    @Test
    public void shareTrackAndApp() { // a playlist from its row: PlaylistTest; a radio: BrowseTest
        WeldaNiaMainActivity main = openMain();
        main.onTrackAction(-10, track(1), 0);
        assertTrue(sharedText().endsWith("https://music-site.example/track/1"));
        NavigationView drawer = main.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.action_share, 0);
        String text = sharedText();
        assertTrue(text.startsWith(app.getString(R.string.app_name)));
        assertTrue(text.endsWith("https://play.google.com/store/apps/details?id=com.weldania"));
    }

    /**
     * Pops the next started activity intent, requires a chooser wrapping a send intent, and
     * returns the shared text; anything else started first fails the test.
     */
    private String sharedText() {
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    // ==== a track's video ====

    @Test
    public void trackVideoPlaysInYoutubeScreenOrBrowser() {
        WeldaNiaMainActivity main = openMain();
        main.onTrackAction(-23, track(1), 0);
        ILandYoutubeActivity youtube = launch(ILandYoutubeActivity.class, nextStarted());
        assertEquals("Paper Lanterns", ((TextView) youtube.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("YouTube video WdNaDemo001 (playing)", playerText(youtube));

        // The same action code gives a different result for this track: a plain view intent on its
        // video address instead of the in-app video screen.
        TrackModel other = track(26);
        main.onTrackAction(-23, other, 0);
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(other.getVideoUrl(), browser.getDataString());
    }

    @Test
    public void youtubeScreenWithoutVideoIdOrPlayerFailsWithMessage() {
        // A target with no video id makes the screen finish at once and show the play-error toast.
        ILandYoutubeActivity noId = launch(ILandYoutubeActivity.class, new Intent(app, ILandYoutubeActivity.class)
                .putExtra("target_id", "https://www.youtube.com/").putExtra("title_model", "x"));
        assertTrue(noId.isFinishing());
        assertEquals(app.getString(R.string.info_play_error), ShadowToast.getTextOfLatestToast());

        ILandYoutubeActivity youtube = launch(ILandYoutubeActivity.class, new Intent(app, ILandYoutubeActivity.class)
                .putExtra("target_id", "https://youtu.be/abc123").putExtra("title_model", "x"));
        // Clears earlier toasts so the next assertion can only see the one from the developer-key
        // failure.
        ShadowToast.reset();
        youtube.onInitializationFailure(null, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
        assertEquals(app.getString(R.string.info_play_error), ShadowToast.getTextOfLatestToast());
        youtube.onInitializationFailure(null, YouTubeInitializationResult.SERVICE_MISSING);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog()); // the recovery dialog
        // Emptying the player text means the later check passes only if the player starts again.
        // onActivityResult is protected, so it is called by reflection with result code 0 and no
        // data.
        playerView(youtube).setText("");
        // back from the recovery screen (request 1): the player starts again
        ReflectionHelpers.callInstanceMethod(youtube, "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, 1),
                ReflectionHelpers.ClassParameter.from(int.class, 0),
                ReflectionHelpers.ClassParameter.from(Intent.class, null));
        StartApp.settle(200);
        assertEquals("YouTube video abc123 (playing)", playerText(youtube));
    }

    private static TextView playerView(ILandYoutubeActivity youtube) {
        return (TextView) ((ViewGroup) youtube.findViewById(R.id.youtube_view)).getChildAt(0);
    }

    private static String playerText(ILandYoutubeActivity youtube) {
        // Runs the looper for 100 ms first, so a player that was just initialised has loaded and
        // started before its text is read.
        StartApp.settle(100);
        return playerView(youtube).getText().toString();
    }
}
