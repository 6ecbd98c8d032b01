/*
 * Drives the login, sign-up and reset-password screens against the test server by typing into
 * their fields and clicking their buttons. Each test reads the outcome from the latest toast, from
 * the user id stored in Preferences, and from the next activity the app started. Steps that wait
 * for a server reply go through waitFor, while the form checks are asserted right after the click.
 * The tests treat a stored user id of 0 as signed out.
 */
package com.weldania;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens against the stand-in server. */
public class AccountTest extends AppTest {

    /**
     * The server has to be running before the screen starts, because the screen is pointed at it
     * when it launches.
     */
    private WeldaNiaLoginActivity openLogin() {
        startServer();
        return launch(WeldaNiaLoginActivity.class, null);
    }

    /**
     * Replaces the whole text of the field, so each call overwrites whatever an earlier step
     * typed.
     */
    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void loginByEmailChecksThenSignsIn() {
        WeldaNiaLoginActivity login = openLogin();
        // The returned network is kept so the device can be put back online later in the same
        // test.
        NetworkInfo online = setNetwork(null);
        click(login.findViewById(R.id.btn_login));
        // The network check comes first: with no network the app complains even though every field
        // is still empty.
        assertToast(R.string.info_lose_internet);
        setNetwork(online);
        click(login.findViewById(R.id.btn_login));
        // The toast is matched by containment because the field title is only part of its message.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(app.getString(R.string.title_email)));
        type(login, R.id.ed_email, "demo@weldania.test");
        click(login.findViewById(R.id.btn_login));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(app.getString(R.string.title_password)));
        // A malformed email with a password filled in reaches the format check.
        type(login, R.id.ed_email, "not-an-email");
        type(login, R.id.ed_password, "demo12345");
        click(login.findViewById(R.id.btn_login));
        assertToast(R.string.info_email_invalid);

        type(login, R.id.ed_email, "demo@weldania.test");
        type(login, R.id.ed_password, "wrong-password");
        click(login.findViewById(R.id.btn_login));
        // The wrong password is refused by the server, so the error toast arrives asynchronously
        // and the user id stays 0.
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast().contains("password")));
        assertEquals(0, Preferences.getUserId(app));

        type(login, R.id.ed_password, "demo12345");
        click(login.findViewById(R.id.btn_login));
        // With the right password the server signs in the first user, whose id is 1.
        assertTrue(waitFor(() -> Preferences.getUserId(app) == 1));
        assertStarted(WeldaNiaMainActivity.class);
        // The login screen finishes itself after opening the home screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void facebookButtonGoesThroughTheSdk() {
        WeldaNiaLoginActivity login = openLogin();
        click(login.findViewById(R.id.btn_fb_login));
        // The social button hands the flow to the SDK's own activity instead of calling the server
        // directly.
        assertStarted(com.facebook.FacebookActivity.class);
    }

    @Test
    public void facebookUnknownAccountIsSignedUpWithAvatar() {
        WeldaNiaLoginActivity login = openLogin();
        String photo = server.baseUrl() + "img/user/9.png";
        // Calls the sign-in path that the SDK callback would use, with an id, name, photo URL and
        // email that the server does not know yet.
        login.signInWithSocial("5550001", "Fb Friend", photo, "fb_5550001@mail.example");
        // An unknown account is signed up, and its photo ends up re-uploaded under the server's
        // uploads path.
        assertTrue(waitFor(() -> Preferences.getAvatar(app).startsWith(server.baseUrl() + "uploads/")));
        assertTrue(Preferences.getUserId(app) > 0);
        assertTrue(Preferences.isLoginSocial(app));
        assertStarted(WeldaNiaMainActivity.class);
    }

    @Test
    public void signUpWithAvatarThenExistingEmail() throws Exception {
        startServer();
        WeldaNiaSignUpActivity signUp = launch(WeldaNiaSignUpActivity.class, null);
        type(signUp, R.id.ed_username, "Newbie");
        type(signUp, R.id.ed_email, "demo@weldania.test");
        type(signUp, R.id.ed_password, "newpass123");
        // The confirmation differs from the password by one character.
        type(signUp, R.id.ed_confirm_password, "newpass12");
        click(signUp.findViewById(R.id.btn_create_account));
        assertEquals(0, Preferences.getUserId(app)); // the two passwords differ
        type(signUp, R.id.ed_confirm_password, "newpass123");
        click(signUp.findViewById(R.id.btn_create_account));
        // The email already belongs to the demo user, so the server refuses the sign-up.
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("already")));
        assertEquals(0, Preferences.getUserId(app));

        // Writes a small PNG into the cache so the picker result below can point to a real file.
        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(signUp.findViewById(R.id.img_avatar));
        // Tapping the avatar starts a chooser for a result; the test answers it with the file's
        // URI as if a picture had been picked.
        Intent chooser = shadowOf(signUp).getNextStartedActivityForResult().intent;
        shadowOf(signUp).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // A fresh email, so this time the account is created and the picked avatar is uploaded.
        type(signUp, R.id.ed_email, "newbie@weldania.test");
        click(signUp.findViewById(R.id.btn_create_account));
        assertTrue(waitFor(() -> Preferences.getUserId(app) > 0));
        assertTrue(Preferences.getAvatar(app).startsWith(server.baseUrl() + "uploads/"));
        assertStarted(WeldaNiaMainActivity.class);
    }

    @Test
    public void resetPasswordChecksThenAsksTheServer() {
        startServer();
        WeldaNiaResetPassActivity reset = launch(WeldaNiaResetPassActivity.class, null);
        // A text with no @ fails the format check before anything is sent.
        type(reset, R.id.ed_email, "nobody");
        click(reset.findViewById(R.id.btn_reset_password));
        assertToast(R.string.info_email_invalid);
        type(reset, R.id.ed_email, "demo@weldania.test");
        click(reset.findViewById(R.id.btn_reset_password));
        // The reset request goes to the server, so the success toast is waited for.
        assertTrue(waitFor(() -> toastIs(R.string.info_reset_successfully)));
        click(reset.findViewById(R.id.tv_policy));
        // The policy link opens a browser intent on the privacy page.
        assertTrue(nextStarted().getDataString().contains("privacy"));
        click(reset.findViewById(R.id.btn_back));
        assertStarted(WeldaNiaLoginActivity.class);
    }

    @Test
    public void loginLinksOpenScreensAndBrowser() {
        WeldaNiaLoginActivity login = openLogin();
        click(login.findViewById(R.id.tv_policy));
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().contains("privacy"));
        click(login.findViewById(R.id.tv_tos));
        assertTrue(nextStarted().getDataString().contains("terms"));
        click(login.findViewById(R.id.btn_forget));
        assertStarted(WeldaNiaResetPassActivity.class);
        // A second login screen is launched so the sign-up link can be tested from a fresh screen.
        WeldaNiaLoginActivity again = launch(WeldaNiaLoginActivity.class, null);
        click(again.findViewById(R.id.btn_sign_up));
        assertStarted(WeldaNiaSignUpActivity.class);
    }
}
