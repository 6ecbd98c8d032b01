/*
 * Registers a new account from a username, email, password, confirmation and an optional avatar
 * image. attemptSignUp validates the fields; if an avatar was picked but not yet uploaded, it
 * hands off to loadAvatarFromUri, whose callback calls attemptSignUp again with the resulting URL.
 * The request then goes through MusicApi and requestDataWithSuccess. onSignUpResult saves the
 * first returned user and opens the main screen. avatarUri is the state shared between image
 * selection and sign-up.
 */
package com.weldania;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.weldania.dataMng.MusicApi;
import com.weldania.model.UserModel;
import com.weldania.ypylibs.imageloader.GlideImageLoader;

import java.util.ArrayList;

import unnamed.ImageOptions;
import unnamed.NetworkUtil;
import unnamed.Preferences;
import unnamed.ResultModel;
import unnamed.UrlUtil;
import unnamed.ValidationUtil;

public class WeldaNiaSignUpActivity  extends WeldaNiaFragmentActivity implements View.OnClickListener
{

    @BindView(R.id.img_avatar)
    ImageView mImgAvatar;
    @BindView(R.id.ed_username)
    EditText mEdUsername;
    @BindView(R.id.ed_email)
    EditText mEdEmail;
    @BindView(R.id.ed_password)
    EditText mEdPassword;
    @BindView(R.id.ed_confirm_password)
    EditText mEdConfirmPassword;
    /**
     * Last image chosen through onImageSelected; null means no avatar.
     */
    private Uri avatarUri;
    private ImageOptions imageOptions = new ImageOptions();

    /**
     * A null or empty user list returns false; otherwise only the first user is saved, and then
     * the main screen opens.
     */
    private boolean onSignUpResult(ResultModel result)
    {
        ArrayList<UserModel> userModels = result.getData();
        if (userModels != null && userModels.size() > 0)
        {
            Preferences.saveUser(this, userModels.get(0));
            navigateToMain();
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * avatarUrl is null on a button tap, meaning no avatar has been uploaded yet. The upload
     * callback reruns every check against the current field values before sending.
     */
    private void attemptSignUp(String avatarUrl)
    {
        NetworkUtil.hideKeyboard(this, mEdUsername);
        NetworkUtil.hideKeyboard(this, mEdEmail);
        NetworkUtil.hideKeyboard(this, mEdPassword);
        NetworkUtil.hideKeyboard(this, mEdConfirmPassword);

        if (!NetworkUtil.isOnline(this))
        {
            showToast(R.string.info_lose_internet);
            return;
        }

        String username = mEdUsername.getText().toString();
        String email = mEdEmail.getText().toString();
        String inputPassword = mEdPassword.getText().toString();
        String confirmPass = mEdConfirmPassword.getText().toString();

        // Check for a valid username.
        if (TextUtils.isEmpty(username))
        {
            showToast(String.format(getString(R.string.format_empty_field), getString(R.string.title_user_name)));
            return;
        }

        // Check for a valid email.
        if (TextUtils.isEmpty(email))
        {
            showToast(String.format(getString(R.string.format_empty_field), getString(R.string.title_email)));
            return;
        }

        // Check for a valid password, if the user entered one.
        if (TextUtils.isEmpty(inputPassword))
        {
            showToast(String.format(getString(R.string.format_empty_field), getString(R.string.title_password)));
            return;
        }

        // Check for a valid confirm password, if the user entered one.
        if (TextUtils.isEmpty(confirmPass))
        {
            showToast(String.format(getString(R.string.format_empty_field), getString(R.string.title_confirm_pass)));
            return;
        }

        // Format, match and length checks come after the empty checks, so an empty field is always
        // reported first.
        if (!ValidationUtil.isValidEmail(email))
        {
            showToast(R.string.info_email_invalid);
            return;
        }

        if (!confirmPass.equals(inputPassword))
        {
            showToast(R.string.info_password_not_match);
            return;
        }

        // Length is checked on the confirmation, which by now equals the password; for example
        // "abc1234" has 7 characters and is rejected, while "abc12345" passes.
        if (confirmPass.length()<8)
        {
            showToast(R.string.info_password_short);
            return;
        }

        // connect Api
        if (avatarUrl == null)
        {
            // If an image was picked, this call returns and sign-up resumes from the upload
            // callback. Without one, the avatar URL is sent as an empty string.
            if (avatarUri != null)
            {
                this.loadAvatarFromUri(avatarUri, this::attemptSignUp);
                return;
            }
            avatarUrl = "";
        }
        // The confirmation is sent as the password, since the two are equal at this point.
        requestDataWithSuccess(MusicApi.signUp(this, email, confirmPass, username, 0, avatarUrl), this::onSignUpResult);
    }

    @Override
    public void onImageSelected(Uri uri)
    {
        // A null uri clears both the stored avatar and the preview.
        avatarUri = uri;
        if (uri != null)
        {
            GlideImageLoader.displayImage(this, mImgAvatar, uri, imageOptions, R.drawable.circle_grey);
        } else
        {
            mImgAvatar.setImageResource(R.drawable.background_transparent);
        }
    }

    /**
     * Shows the success toast, opens the main activity and finishes this one.
     */
    public void navigateToMain()
    {
        showToast(R.string.info_login_success);
        Intent intent = new Intent(this, WeldaNiaMainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void initContent()
    {
        super.initContent();
        setupToolbarDefault(0,true);
        setActionBarTitle(R.string.title_sign_up);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_sign_up;
    }

    /**
     * Back always goes to the login screen rather than the previous one.
     */
    @Override
    public boolean handleBack()
    {
        Intent intent = new Intent(this, WeldaNiaLoginActivity.class);
        startActivity(intent);
        finish();
        return true;
    }

    @OnClick
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_create_account:
                attemptSignUp(null);
                break;
            case R.id.img_avatar:
                pickImage();
                break;
            case R.id.tv_policy:
                UrlUtil.openUrl(this, "https://company.example/privacy-policy");
                break;
            case R.id.tv_tos:
                UrlUtil.openUrl(this, "https://company.example/termsofuse");
                break;
        }
    }

    /**
     * Removes the avatar cache before the activity is torn down.
     */
    @Override
    protected void onDestroy()
    {
        deleteAvatarCache();

        super.onDestroy();
    }
}
