/*
 * Signs the user in, either with an email and password or through Facebook, and then opens the
 * main screen. The email path checks the input and sends MusicApi.login. The Facebook path starts
 * an SDK login whose result comes back through onActivityResult and callbackManager, fetches the
 * Graph profile, and calls the same login API with the Facebook id. If the server answers with
 * code 203, the account is registered with signUpWithSocial. The user is then saved, the profile
 * photo is downloaded on a background thread, uploaded, and stored as the avatar before
 * navigateToMain. initContent must create callbackManager before any Facebook login starts.
 */
package com.weldania;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.weldania.dataMng.MusicApi;
import com.weldania.model.UserModel;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

import unnamed.AppExecutors;
import unnamed.BaseResponse;
import unnamed.DownloadUtils;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.Preferences;
import unnamed.ResultModel;
import unnamed.UrlUtil;
import unnamed.ValidationUtil;

public class WeldaNiaLoginActivity extends WeldaNiaFragmentActivity implements View.OnClickListener {

    /**
     * Null until initContent runs, which is why onActivityResult checks it before forwarding.
     */
    private CallbackManager callbackManager;
    @BindView(R.id.ed_email)
    EditText mEdEmail;
    @BindView(R.id.ed_password)
    EditText mEdPassword;
    /**
     * Guards callback registration so repeated taps while a Facebook login is pending do not
     * register a second callback. It is cleared on error, on cancel, on any exception, and on
     * success as soon as the profile request is built.
     */
    private boolean isFbLoginInProgress;

    /**
     * Closes the login screen without opening another activity.
     */
    @Override
    public boolean handleBack() {
        finish();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            // The Facebook SDK delivers the login result only through this forwarding. Without it
            // the FacebookCallback below never fires.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    @OnClick
    public void onClick(View v) {
        // Sign-up and reset-password finish this screen after opening theirs, while the policy and
        // terms links open a web page and keep it.
        switch (v.getId()) {
            case R.id.btn_sign_up:
                startActivity(new Intent(this, WeldaNiaSignUpActivity.class));
                finish();
                break;
            case R.id.btn_forget:
                startActivity(new Intent(this, WeldaNiaResetPassActivity.class));
                finish();
                break;
            case R.id.tv_policy:
                UrlUtil.openUrl(this, "https://app.example/privacy-policy");
                break;
            case R.id.tv_tos:
                UrlUtil.openUrl(this, "https://app.example/termsofuse");
                break;
            case R.id.btn_login:
                loginWithEmail();
                break;
            case R.id.btn_fb_login:
                loginWithFacebook();
                break;

            default:
                break;
        }
    }

    /**
     * Hides the keyboard for both fields and requires a connection before it starts. Registration
     * of the callback is skipped when a login is already pending, but the SDK login request below
     * is sent on every tap that passes the online check.
     */
    private void loginWithFacebook() {
        try {
            NetworkUtil.hideKeyboard(this, mEdEmail);
            NetworkUtil.hideKeyboard(this, mEdPassword);
            if (!NetworkUtil.isOnline(this)) {
                showErrorMessage(R.string.info_lose_internet);
                return;
            }
            if (!isFbLoginInProgress) {
                isFbLoginInProgress = true;
                LoginManager.getInstance().registerCallback(callbackManager,
                        new FacebookCallback<LoginResult>() {

                            @Override
                            public void onError(FacebookException exception) {
                                showErrorMessage(R.string.info_login_fb_error);
                                isFbLoginInProgress = false;
                            }

                            @Override
                            public void onCancel() {
                                showErrorMessage(R.string.info_login_fb_error);
                                isFbLoginInProgress = false;
                            }

                            @Override
                            public void onSuccess(LoginResult result) {
                                if (result != null) {
                                    // newMeRequest uses the access token that the successful login
                                    // has just made current.
                                    GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                                            (object, response) -> {
                                                // No profile came back (a network error, say)
                                                if (object == null) {
                                                    showErrorMessage(R.string.info_login_fb_error);
                                                    return;
                                                }
                                                // optString gives an empty string for a missing key,
                                                // so each missing field is replaced by a value built
                                                // from the id. For example, id 123 without a name
                                                // becomes fb_user_123.
                                                String fbId = object.optString("id");
                                                String userName = object.optString("name");
                                                if (TextUtils.isEmpty(userName)) {
                                                    userName = String.format("fb_user_%1$s",
                                                            fbId);
                                                }
                                                String email = object.optString("email");
                                                if (TextUtils.isEmpty(email)) {
                                                    email = String.format("fb_%1$s@mail.example",
                                                            fbId);
                                                }
                                                String photoUrl = getPictureUrl(object);
                                                signInWithSocial(fbId, userName, photoUrl, email);
                                            });
                                    // The flag is released before the profile request runs, so a
                                    // new tap can start another login while this profile lookup is
                                    // still in flight.
                                    isFbLoginInProgress = false;
                                    Bundle parameters = new Bundle();
                                    // Asking for picture.type(large) is what puts the
                                    // picture.data.url path into the response that getPictureUrl
                                    // reads.
                                    parameters.putString("fields", "id,name,email,picture.type(large)");
                                    request.setParameters(parameters);
                                    request.executeAsync();
                                }
                            }
                        });
            }
            LoginManager.getInstance()
                    .logInWithReadPermissions(this, Arrays.asList("public_profile",
                            "email"));
        } catch (Exception e) {
            e.printStackTrace();
            isFbLoginInProgress = false;
        }
    }

    /**
     * Walks picture, then data, then url. If any level is missing, getJSONObject or getString
     * throws, the exception is printed, and an empty string is returned, so loadAvatarAndFinish
     * later skips the download.
     */
    private String getPictureUrl(JSONObject object) {
        String photoUrl = "";
        try {
            JSONObject objectPics = object.getJSONObject("picture");
            JSONObject objectData = objectPics.getJSONObject("data");
            photoUrl = objectData.getString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return photoUrl;
    }

    @Override
    public void initContent() {
        super.initContent();
        // Must exist before loginWithFacebook registers its callback and before results reach
        // onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        TextView tvSignUp = findViewById(R.id.btn_sign_up);
        // Html.fromHtml renders the markup stored in the sign-up string resource as styled text.
        tvSignUp.setText(Html.fromHtml(getString(R.string.info_sign_up)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Checks run in order: connection, empty email, empty password, then email format. The first
     * failure shows its toast and returns, so only one message appears. For an empty email,
     * format_empty_field is filled with the email title.
     */
    private void loginWithEmail() {
        NetworkUtil.hideKeyboard(this, mEdEmail);
        NetworkUtil.hideKeyboard(this, mEdPassword);
        if (!NetworkUtil.isOnline(this)) {
            showToast(R.string.info_lose_internet);
            return;
        }
        String email = mEdEmail.getText().toString();
        String password = mEdPassword.getText().toString();
        if (TextUtils.isEmpty(email)) {
            showToast(String.format(getString(R.string.format_empty_field), getString(R.string.title_email)));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast(String.format(getString(R.string.format_empty_field), getString(R.string.title_password)));
            return;
        }
        if (!ValidationUtil.isValidEmail(email)) {
            showToast(R.string.info_email_invalid);
            return;
        }
        // The final argument is 0 here, while the social path sends 1 with the Facebook id in the
        // password position.
        requestDataWithSuccess(MusicApi.login(this, email, password, 0), resultModel -> handleLoginResult(resultModel));
    }

    /**
     * The first item of the result data is taken as the signed-in user and saved before moving on.
     * A null or empty list returns false and leaves the user on this screen.
     */
    private boolean handleLoginResult(ResultModel resultModel) {
        ArrayList list = resultModel.getData();
        if (list != null && list.size() > 0) {
            Preferences.saveUser(this, (UserModel) list.get(0));
            navigateToMain();
            return true;
        }
        return false;
    }

    /**
     * Finishes after starting the main activity, so back from the main screen does not return to
     * login.
     */
    public void navigateToMain() {
        showToast(R.string.info_login_success);
        startActivity(new Intent(this, WeldaNiaMainActivity.class));
        finish();
    }

    /**
     * Calls the same login API as the email path, with fbId as the password and 1 as the final
     * argument. The progress dialog opened here is dismissed in onNext, onError and onComplete, so
     * any of them closes it.
     */
    public void signInWithSocial(String fbId, String userName, String photoUrl, String email) {
        NetworkUtil.hideKeyboard(this, mEdEmail);
        NetworkUtil.hideKeyboard(this, mEdPassword);
        if (!NetworkUtil.isOnline(this)) {
            showToast(R.string.info_lose_internet);
            return;
        }
        Logger.debug("DCM", "====>startSocialSignInWith avatar=" + photoUrl + "==>name=" + userName + "==>fbId=" + fbId + "==>email=" + email);
        showProgress(R.string.info_process_loading);
        requestManager.subscribe(MusicApi.login(this, email, fbId, 1), new DisposableObserver<ResultModel<UserModel>>() {
            @Override
            public void onComplete() {
                dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                showToast(R.string.info_server_error);
                dismissProgress();
            }

            @Override
            public void onNext(ResultModel<UserModel> responseData) {
                try {
                    dismissProgress();
                    if (responseData == null) {
                        showToast(R.string.info_server_error);
                        return;
                    }
                    // A success whose user list is empty does not return here and falls through to
                    // the code checks below.
                    if (responseData.isSuccess()) {
                        ArrayList<UserModel> userAppInfoList = responseData.getData();
                        if (userAppInfoList != null && userAppInfoList.size() > 0) {
                            Preferences.saveUser(WeldaNiaLoginActivity.this, userAppInfoList.get(0));
                            navigateToMain();
                            return;
                        }
                    }
                    // Code 202 shows a fixed string resource instead of the server's message.
                    if (responseData.getCode() == 202) {
                        showToast(R.string.info_social_wrong_username_pass);
                        return;
                    }
                    // Unknown account: register it with the social profile
                    if (responseData != null && responseData.getCode() == 203) {
                        signUpWithSocial(fbId, userName, photoUrl, email);
                        return;
                    }
                    // Any other outcome shows the server's message, or the generic server error
                    // when that message is empty.
                    String errorMessage = responseData != null ? responseData.getMessage() : "";
                    if (TextUtils.isEmpty(errorMessage)) {
                        errorMessage = getString(R.string.info_server_error);
                    }
                    showToast(errorMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Registers with the email, Facebook id and name, using 1 as the social flag and an empty last
     * argument. When offline it first dismisses any progress dialog still shown, then toasts.
     */
    public void signUpWithSocial(final String fbId, String cusName, String photoUrl, String email) {
        if (!NetworkUtil.isOnline(this)) {
            dismissProgress();
            showToast(R.string.info_lose_internet);
            return;
        }
        showProgress(R.string.info_process_loading);
        requestManager.subscribe(MusicApi.register(this, email, fbId, cusName, 1, ""), new DisposableObserver<ResultModel<UserModel>>() {
            @Override
            public void onComplete() {
                dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                showToast(R.string.info_server_error);
                dismissProgress();
            }

            @Override
            public void onNext(ResultModel<UserModel> responseData) {
                try {
                    dismissProgress();
                    if (responseData == null) {
                        showToast(R.string.info_server_error);
                        return;
                    }
                    if (responseData.isSuccess()) {
                        ArrayList<UserModel> userAppInfoList = responseData.getData();
                        if (userAppInfoList != null && userAppInfoList.size() > 0) {
                            Preferences.saveUser(WeldaNiaLoginActivity.this, userAppInfoList.get(0));
                            // Unlike sign-in, a new account goes through the avatar download and
                            // upload before the main screen opens.
                            loadAvatarAndFinish(photoUrl);
                            return;
                        }
                    }
                    // Code 206 shows a fixed string resource instead of the server's message.
                    if (responseData.getCode() == 206) {
                        showToast(R.string.info_email_existed);
                        return;
                    }
                    String errorMessage = responseData.getMessage();
                    if (TextUtils.isEmpty(errorMessage)) {
                        errorMessage = getString(R.string.info_server_error);
                    }
                    showToast(errorMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Without a connection or a photo URL the avatar steps are skipped and the main screen opens
     * at once. Otherwise the download runs on the background executor, because network and file
     * I/O must stay off the main thread.
     */
    private void loadAvatarAndFinish(String photoUrl) {
        if (NetworkUtil.isOnline(this) && !TextUtils.isEmpty(photoUrl)) {
            showProgress(R.string.info_process_loading);
            AppExecutors.getInstance().backgroundExecutor()
                    .execute(
                            () -> downloadAvatar(photoUrl)
                    );
        } else {
            navigateToMain();
        }
    }

    /**
     * Runs on the background thread and hands the resulting path, which may be null, back to the
     * main thread.
     */
    private void downloadAvatar(String photoUrl) {

        String tempAvatar = downloadImageToFile(photoUrl);
        runOnUiThread(() -> onAvatarDownloaded(tempAvatar));
    }

    private void onAvatarDownloaded(String tempAvatar) {
        // Runs on the main thread, so the upload request and any navigation start from there.
        uploadAvatarFile(tempAvatar);
    }


    // Saves the downloaded image as a JPEG file and returns its path, or null on failure
    private String downloadImageToFile(String photoUrl) {
        // The image is written to img_avatar.jpg in the storage directory, and an existing file is
        // deleted first, so each call replaces the previous avatar. The picture is re-encoded as
        // JPEG at quality 80. If the directory is null, nothing is written and null is returned.
        // If the stream cannot be decoded, the null bitmap makes compress throw, and this also
        // ends in null.
        InputStream inputStream = null;
        FileOutputStream fos = null;
        try {
            inputStream = DownloadUtils.openStream(photoUrl);
            File imgFile;
            File dir = cacheManager.getStorageDir(this);
            if (dir != null) {
                imgFile = new File(dir, "img_avatar.jpg");
                if (imgFile.exists() && imgFile.isFile()) {
                    imgFile.delete();
                }
                fos = new FileOutputStream(imgFile);
                Bitmap bmp = BitmapFactory.decodeStream(inputStream);
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
                fos.close();
                bmp.recycle();
                return imgFile.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes whichever streams were opened on any path, including when
            // an exception occurs before the file is created.
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    // UPLOAD AVATAR
    private void uploadAvatarFile(String tmpAvatar) {
        // A null or empty path, or a path that is not an existing file, skips the upload and goes
        // straight to the main screen.
        if (!TextUtils.isEmpty(tmpAvatar)) {
            File file = new File(tmpAvatar);
            if (file.exists() && file.isFile()) {
                requestDataWithSuccess(MusicApi.uploadImage(file), resultModel -> handleAvatarUploadResult(resultModel));
                return;
            }
        }
        navigateToMain();
    }

    /**
     * The first response item is read as a BaseResponse, and its image URL becomes the new avatar.
     * An empty response skips the avatar update and opens the main screen.
     */
    private boolean handleAvatarUploadResult(ResultModel resultModel) {
        ArrayList responseList = resultModel.getData();
        if (responseList != null && responseList.size() > 0) {
            BaseResponse responseData = (BaseResponse) responseList.get(0);
            updateFbAvatar(responseData.getImage());
        } else {
            navigateToMain();
        }
        return false;
    }

    /**
     * An empty URL from the upload skips the profile update. Otherwise the URL is sent to the
     * server before its result handler navigates.
     */
    private void updateFbAvatar(String avatarUrl) {
        Logger.debug("DCM", "====>updateProfileFBAvatar=" + avatarUrl);
        if (!TextUtils.isEmpty(avatarUrl)) {
            requestDataWithSuccess(MusicApi.updateAvatar(this, avatarUrl), resultModel -> handleFbPhotoUpdateResult(avatarUrl, resultModel));
        } else {
            navigateToMain();
        }
    }

    private boolean handleFbPhotoUpdateResult(String avatarUrl, ResultModel resultModel) {
        // The URL is stored under the appuser preferences key Photo without inspecting the result,
        // and then the main screen opens.
        Preferences.putValue(this, "appuser", "Photo", avatarUrl);
        navigateToMain();
        return false;
    }
}
