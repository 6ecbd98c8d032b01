/*
 * Runs the signed-in user's profile screen. It loads follower and following counts from the server
 * into Preferences, builds a column of setting rows, and collects pending edits (username,
 * password and avatar) that are sent together in one request when Save is tapped. Dialogs only
 * validate input and keep it in the pending fields. updateProfile reads those fields, falling back
 * to stored values where they are empty, and clearPendingChanges resets them after every server
 * answer. Setting rows must be built before any profile response is shown, because
 * refreshProfileViews writes into the email row.
 */
package com.weldania;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.weldania.dataMng.MusicApi;
import com.weldania.model.UserModel;
import com.weldania.ypylibs.imageloader.GlideImageLoader;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import unnamed.Callback;
import unnamed.ImageOptions;
import unnamed.BaseResponse;
import unnamed.NetworkUtil;
import unnamed.Preferences;
import unnamed.ResultModel;
import unnamed.UrlUtil;

public class WeldaNiaMyProfileActivity extends WeldaNiaFragmentActivity implements View.OnClickListener {

    @BindView(R.id.tv_user_name)
    AppCompatTextView mTvUsername;

    @BindView(R.id.tv_version)
    AppCompatTextView mTvVersion;

    @BindView(R.id.tv_number_followers)
    AppCompatTextView mTvNumberFollowers;

    @BindView(R.id.tv_number_following)
    AppCompatTextView mTvNumberFollowing;

    @BindView(R.id.img_avatar)
    ImageView mImgAvatar;

    @BindView(R.id.scrollView)
    NestedScrollView mNestedScrollView;

    @BindView(R.id.layout_settings)
    LinearLayout mLayoutSettings;

    @BindView(R.id.layout_total)
    LinearLayout mLayoutTotal;

    /**
     * Image picked in onImageSelected; when non-null, saveProfile turns it into a path before
     * updating, and clearPendingChanges sets it back to null.
     */
    private Uri avatarUri;

    /**
     * One options object is shared by both avatar display calls, so the stored avatar and a
     * freshly picked image load the same way.
     */
    private ImageOptions avatarRequestOptions = new ImageOptions();

    /**
     * Info view of the email setting row, captured by addSettingItem; it stays null until
     * addSettingItems has run, and refreshProfileViews writes into it.
     */
    private TextView emailView;

    /**
     * Pending edits use the empty string to mean no change, so updateProfile and
     * refreshProfileViews fall back to the values held in Preferences.
     */
    private String email = "";
    private String newPassword = "";
    private String currentPassword = "";
    private String newUsername = "";

    /**
     * Rows are appended in call order: email, member type, username and then, for non-social
     * logins only, password.
     */
    private void addSettingItems() {
        String currentEmail = Preferences.getEmail(this);
        addSettingItem(R.string.title_email, currentEmail, null);

        int memberIndex = Preferences.getMemberType(this);
        String[] members = getResources().getStringArray(R.array.array_members);
        // memberIndex counts from 1 into array_members. For example, 2 shows members[1] and opens
        // the premium screen on tap, 4 shows members[3] with no tap action, and 0 or below shows
        // the beginner title instead.
        if (memberIndex > 0) {
            if (memberIndex == 4) {
                addSettingItem(R.string.title_member_type, members[memberIndex - 1], null);
            } else {
                addSettingItem(R.string.title_member_type, members[memberIndex - 1],
                        () -> reopenMemberTypeSettings());
            }
        } else {
            String beginner = getString(R.string.title_beginner);
            addSettingItem(R.string.title_member_type, beginner, () -> reopenBeginnerSettings());
        }

        boolean isLoginFacebook = Preferences.isLoginSocial(this);

        addSettingItem(R.string.title_change_username, "", () -> showChangeUsernameDialog());
        if (!isLoginFacebook) {
            addSettingItem(R.string.title_change_pass, "", () -> showChangePasswordDialog());
        }
    }

    /**
     * Inflates one row, fills its title and info, and adds it full-width to mLayoutSettings. A
     * null callback hides the indicator and makes taps do nothing.
     */
    private void addSettingItem(int title, String info, Callback callback) {
        View childView = LayoutInflater.from(this).inflate(R.layout.item_setting, null);
        TextView titleView = childView.findViewById(R.id.tv_title_settings);
        titleView.setText(title);

        TextView infoView = childView.findViewById(R.id.tv_info_setting);
        infoView.setText(info);

        TextView indicatorView = childView.findViewById(R.id.indicator);
        // In right-to-left locales the texts align to the end and the indicator gets the
        // left-pointing chevron.
        if (isRtlLocale()) {
            titleView.setGravity(Gravity.END);
            infoView.setGravity(Gravity.END);
            indicatorView.setText(Html.fromHtml(getString(R.string.icon_chevron_left)));
        }
        // Rows are told apart only by title resource, so only the email row's info view is kept
        // for later updates.
        if (title == R.string.title_email) {
            emailView = infoView;
        }

        // The indicator shows only on rows that react to a tap.
        indicatorView.setVisibility(callback == null ? View.GONE : View.VISIBLE);

        childView.findViewById(R.id.layout_setting).setOnClickListener(view -> {
            if (callback != null)
                callback.execute();
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        mLayoutSettings.addView(childView, layoutParams);
    }

    /**
     * Sends the delete request with the given password, which is empty for social logins. It
     * returns early with a toast when offline.
     */
    private void deleteAccount(String password) {
        if (!NetworkUtil.isOnline(this)) {
            showToast(R.string.info_lose_internet);
            return;
        }

        showProgress(R.string.info_process_loading);

        io.reactivex.Observable<ResultModel<BaseResponse>> observable = MusicApi.deleteAccount(
                this,
                password);
        // Progress is dismissed on error or completion. On success, handleResponse runs
        // onDeleteSuccess, which shows a toast and goes to login.
        requestManager.subscribe(
                observable,
                new DisposableObserver<ResultModel<BaseResponse>>() {
                    @Override
                    public void onNext(ResultModel<BaseResponse> model) {
                        handleResponse(model, () -> onDeleteSuccess());
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast(R.string.info_server_error);
                        dismissProgress();
                    }

                    @Override
                    public void onComplete() {
                        dismissProgress();
                    }

                    private void onDeleteSuccess() {
                        showToast(R.string.info_deleted_success);
                        goToLogin();
                    }
                });
    }

    /**
     * Builds the password dialog and refills it with any pending values, so reopening it shows the
     * last accepted input. The Save button and the keyboard Done action on the confirmation field
     * apply the same checks.
     */
    private void showChangePasswordDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_change_password, null);

        EditText currentPassEditText = view.findViewById(R.id.ed_old_pass);
        EditText passNewEditText = view.findViewById(R.id.ed_new_password);
        EditText passRetypeEditText = view.findViewById(R.id.ed_confirm_password);

        if (isRtlLocale()) {
            currentPassEditText.setGravity(Gravity.END);
            passNewEditText.setGravity(Gravity.END);
            passRetypeEditText.setGravity(Gravity.END);
        }

        if (!TextUtils.isEmpty(currentPassword)) {
            currentPassEditText.setText(currentPassword);
        }
        if (!TextUtils.isEmpty(newPassword)) {
            passNewEditText.setText(newPassword);
            passRetypeEditText.setText(newPassword);
        }

        MaterialDialog.Builder builder = createDialogBuilder(R.string.title_change_pass, R.string.title_save, R.string.title_cancel);
        builder.customView(view, false)
                .onPositive((materialDialog, dialogAction) -> validatePasswordInput(
                        passRetypeEditText,
                        currentPassEditText,
                        passNewEditText,
                        materialDialog,
                        dialogAction));

        MaterialDialog materialDialog = builder.build();
        passRetypeEditText.setOnEditorActionListener((v, actionId, event) -> onPasswordEditorAction(
                        currentPassEditText,
                        passNewEditText,
                        passRetypeEditText,
                        v,
                        actionId,
                        event));
        // The dialog is only shown when it has a window, since the soft-input mode is set on that
        // window before showing.
        if (materialDialog.getWindow() != null) {
            materialDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            currentPassEditText.requestFocus();
            materialDialog.show();
        }
    }

    /**
     * Prefills the name with the pending username if one exists, otherwise the stored one.
     */
    private void showChangeUsernameDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_change_name, null);

        EditText nameEditText = view.findViewById(R.id.ed_user_name);
        if (!TextUtils.isEmpty(newUsername)) {
            nameEditText.setText(newUsername);
        } else {
            nameEditText.setText(Preferences.getUsername(this));
        }

        if (isRtlLocale()) {
            nameEditText.setGravity(Gravity.END);
        }

        MaterialDialog.Builder builder = createDialogBuilder(R.string.title_change_username, R.string.title_save, R.string.title_cancel);
        // With autoDismiss the dialog closes on a button press whether or not the name passes
        // validation.
        builder.customView(view, false)
                .autoDismiss(true)
                .onPositive((materialDialog, dialogAction) -> validateUsernameInput(nameEditText, materialDialog, dialogAction));

        MaterialDialog materialDialog = builder.build();
        materialDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        nameEditText.requestFocus();
        materialDialog.show();
    }

    /**
     * Both member-type row actions open the premium screen, passing this activity's class.
     */
    private void reopenMemberTypeSettings() {
        openPremium(WeldaNiaMyProfileActivity.class);
    }

    private void reopenBeginnerSettings() {
        openPremium(WeldaNiaMyProfileActivity.class);
    }

    // Valid values are only kept here and sent when the profile is saved
    private void validatePasswordInput(EditText confirmField, EditText currentField, EditText newField, MaterialDialog dialog, DialogAction dialogAction) {
        NetworkUtil.hideKeyboard(this, confirmField);
        NetworkUtil.hideKeyboard(this, currentField);
        NetworkUtil.hideKeyboard(this, newField);

        // Checks run in order and stop at the first failure: empty current password (only while
        // that field is visible), empty new password, empty confirmation, mismatch, then length.
        // For example, matching seven-character passwords fail only the length check.
        String currentPass = currentField.getText().toString();
        String password = newField.getText().toString();
        String passwordRetype = confirmField.getText().toString();

        if (TextUtils.isEmpty(currentPass) && currentField.getVisibility() == View.VISIBLE) {
            String fieldRequired = getString(R.string.title_current_password);
            String message = String.format(getString(R.string.format_empty_field), fieldRequired);
            showToast(message);
            return;
        }

        if (TextUtils.isEmpty(password)) {
            String fieldRequired = getString(R.string.title_new_password);
            String message = String.format(getString(R.string.format_empty_field), fieldRequired);
            showToast(message);
            return;
        }

        if (TextUtils.isEmpty(passwordRetype)) {
            String fieldRequired = getString(R.string.title_new_confirm_password);
            String message = String.format(getString(R.string.format_empty_field), fieldRequired);
            showToast(message);
            return;
        }

        if (password.equals(passwordRetype) == false) {
            showToast(R.string.info_password_not_match);
            return;
        }

        if (password.length() < 8) {
            showToast(R.string.info_password_short);
            return;
        }

        // Current and new passwords are stored together, and only after every check has passed.
        newPassword = password;
        currentPassword = currentPass;
    }

    /**
     * Runs the same checks as validatePasswordInput on keyboard Done, without hiding the keyboard.
     * It returns true only when input is accepted, which consumes the action. Failed checks and
     * other IME actions return false and fall through to default handling.
     */
    private boolean onPasswordEditorAction(EditText currentField, EditText newField, EditText confirmField, TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String currentPass = currentField.getText().toString();
            String password = newField.getText().toString();
            String passwordRetype = confirmField.getText().toString();

            if (TextUtils.isEmpty(currentPass)) {
                if (currentField.getVisibility() == View.VISIBLE) {
                    String fieldRequired = getString(R.string.title_current_password);
                    String message = String.format(getString(R.string.format_empty_field), fieldRequired);
                    showToast(message);
                    return false;
                }
            }

            if (TextUtils.isEmpty(password)) {
                String fieldRequired = getString(R.string.title_new_password);
                String message = String.format(getString(R.string.format_empty_field), fieldRequired);
                showToast(message);
                return false;
            }

            if (TextUtils.isEmpty(passwordRetype)) {
                String fieldRequired = getString(R.string.title_new_confirm_password);
                String message = String.format(getString(R.string.format_empty_field), fieldRequired);
                showToast(message);
                return false;
            }

            if (password.equals(passwordRetype) == false) {
                showToast(R.string.info_password_not_match);
                return false;
            }

            if (password.length() < 8) {
                showToast(R.string.info_password_short);
                return false;
            }

            newPassword = password;
            currentPassword = currentPass;
            return true;
        }
        return false;
    }

    /**
     * Any non-empty name becomes the pending username, and the header is redrawn at once, so the
     * new name shows before it is saved.
     */
    private void validateUsernameInput(EditText nameEditText, MaterialDialog materialDialog, DialogAction dialogAction) {
        NetworkUtil.hideKeyboard(this, nameEditText);

        String name = nameEditText.getText().toString();
        if (TextUtils.isEmpty(name)) {
            String fieldRequired = getString(R.string.title_user_name);
            String message = String.format(getString(R.string.format_empty_field), fieldRequired);
            showToast(message);
            return;
        }

        newUsername = name;
        refreshProfileViews();
    }

    /**
     * An empty password only shows a toast; a non-empty one goes straight to deleteAccount.
     */
    private void validateDeleteAccountInput(EditText passEditText, MaterialDialog materialDialog, DialogAction dialogAction) {
        NetworkUtil.hideKeyboard(this, passEditText);

        String pass = passEditText.getText().toString();
        if (TextUtils.isEmpty(pass)) {
            String fieldRequired = getString(R.string.title_current_password);
            String message = String.format(getString(R.string.format_empty_field), fieldRequired);
            showToast(message);
            return;
        }

        deleteAccount(pass);
    }

    /**
     * Returns true only for a successful response with at least one user. The first user's
     * follower and following counts are written to Preferences as strings and then displayed. A
     * null response leaves the screen via handleBack, other failures go to handleRequestError, and
     * exceptions are printed and give false.
     */
    private boolean handleUserInfoResponse(@Nullable ResultModel<UserModel> response) {
        try {
            if (response == null) {
                showToast(R.string.info_server_error);
                handleBack();
                return false;
            }

            if (response.isSuccess()) {
                ArrayList<UserModel> data = response.getData();
                if (data != null && data.size() > 0) {
                    UserModel profile = data.get(0);
                    Preferences.putValue(this, "appuser", "follower", String.valueOf(profile.getFollowers()));
                    Preferences.putValue(this, "appuser", "following", String.valueOf(profile.getFollowing()));

                    refreshProfileViews();
                    return true;
                }
            }

            handleRequestError(response);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Resets every pending edit, including the picked avatar, so the next save sends only stored
     * values.
     */
    private void clearPendingChanges() {
        newUsername = "";
        currentPassword = "";
        email = "";
        newPassword = "";
        avatarUri = null;
    }

    /**
     * Social logins skip the password prompt and delete with an empty password.
     */
    private void showDeleteAccountDialog() {
        if (Preferences.isLoginSocial(this)) {
            deleteAccount("");
            return;
        }

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_enter_password, null);

        EditText etPassword = view.findViewById(R.id.ed_old_pass);
        if (isRtlLocale()) {
            etPassword.setGravity(Gravity.END);
        }

        MaterialDialog.Builder builder = createDialogBuilder(R.string.title_current_password, R.string.title_delete_account, R.string.title_cancel);
        builder.customView(view, false)
                .onPositive((materialDialog, dialogAction) -> validateDeleteAccountInput(etPassword, materialDialog, dialogAction));

        MaterialDialog materialDialog = builder.build();
        materialDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        etPassword.requestFocus();
        materialDialog.show();
    }

    /**
     * Leaves the screen when offline. Otherwise it hides the profile layout until
     * refreshProfileViews shows it again; the error callback also leaves through handleBack.
     */
    private void loadProfile() {
        if (!NetworkUtil.isOnline(this)) {
            showToast(R.string.info_lose_internet);
            handleBack();
            return;
        }

        showLoading();
        mLayoutTotal.setVisibility(View.GONE);
        io.reactivex.Observable<ResultModel<UserModel>> observable = MusicApi.getUserProfile(this, Preferences.getUserId(this));
        requestDataWithProgress(observable,
                response -> handleUserInfoResponse(response),
                () -> handleBack());
    }

    private void saveProfile() {
        if (!NetworkUtil.isOnline(this)) {
            showToast(R.string.info_lose_internet);
            return;
        }

        // With a picked avatar, loadAvatarFromUri runs first and the string it yields becomes the
        // avatar path; without one, an empty path is sent.
        if (avatarUri != null) {
            loadAvatarFromUri(avatarUri, s -> updateProfile(s));
        } else {
            updateProfile("");
        }
    }

    /**
     * Sends all pending values in one request. The nickname falls back to the stored username, the
     * email to an empty string, and both passwords are sent as held, which is empty when
     * unchanged.
     */
    private void updateProfile(@NonNull String avatarPath) {
        if (!NetworkUtil.isOnline(this)) {
            showToast(R.string.info_lose_internet);
            return;
        }

        Log.e("DCM", "======>startUpdateProfile=" + avatarPath);
        showProgress(R.string.info_process_loading);

        String nickName = Preferences.getUsername(this);
        if (!TextUtils.isEmpty(newUsername)) {
            nickName = newUsername;
        }

        String userEmail = "";
        if (!TextUtils.isEmpty(email)) {
            userEmail = email;
        }

        io.reactivex.Observable<ResultModel<BaseResponse>> observable = MusicApi.updateProfile(this,
                nickName, userEmail, currentPassword, newPassword, avatarPath);
        requestManager.subscribe(
                observable,
                new DisposableObserver<ResultModel<BaseResponse>>() {

                    @Override
                    public void onError(Throwable e) {
                        showToast(R.string.info_server_error);
                        dismissProgress();
                    }

                    @Override
                    public void onComplete() {
                        dismissProgress();
                    }

                    @Override
                    public void onNext(ResultModel<BaseResponse> response) {
                        // Exceptions while handling the answer are printed, and progress may
                        // already be dismissed.
                        try {
                            dismissProgress();

                            if (response == null) {
                                showToast(R.string.info_server_error);
                                return;
                            }

                            // On success only non-empty pending values are copied into
                            // Preferences, so an empty avatar path keeps the stored photo.
                            if (response.isSuccess()) {
                                if (!TextUtils.isEmpty(newUsername)) {
                                    Preferences.putValue(WeldaNiaMyProfileActivity.this, "appuser", "Nickname", newUsername);
                                }

                                if (!TextUtils.isEmpty(email)) {
                                    Preferences.putValue(WeldaNiaMyProfileActivity.this, "appuser", "Email", email);
                                }

                                if (!TextUtils.isEmpty(avatarPath)) {
                                    Preferences.putValue(WeldaNiaMyProfileActivity.this, "appuser", "Photo", avatarPath);
                                }

                                showToast(R.string.info_update_done);
                                clearPendingChanges();
                            } else {
                                // Codes 206 and 202 get their own messages. Any other code shows
                                // the server's message, or the generic error when that message is
                                // empty.
                                int code = response.getCode();
                                if (code == 206) {
                                    showToast(R.string.info_email_existed);
                                } else if (code == 202) {
                                    showToast(R.string.info_password_current_not_match);
                                } else {
                                    showToast(TextUtils.isEmpty(response.getMessage()) ? getString(R.string.info_server_error) : response.getMessage());
                                }

                                // Pending edits are dropped and the views are redrawn from
                                // Preferences, so a rejected username stops showing.
                                clearPendingChanges();
                                refreshProfileViews();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Makes the profile layout visible and fills it with pending edits first, then stored values.
     * The counts are read back as ints with 0 as the default.
     */
    private void refreshProfileViews() {
        mLayoutTotal.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(newUsername)) {
            mTvUsername.setText(newUsername);
        } else {
            mTvUsername.setText(Preferences.getUsername(this));
        }

        String avatar = Preferences.getAvatar(this);
        if (!TextUtils.isEmpty(avatar)) {
            GlideImageLoader.displayImage(this, mImgAvatar, avatar, avatarRequestOptions, R.drawable.ic_avatar_default);
        } else {
            mImgAvatar.setImageResource(R.drawable.ic_avatar_default);
        }
        String followerValue = UrlUtil.formatCount(this, R.string.format_follower, R.string.format_followers,
                Preferences.getInt(this, "appuser", "follower", 0));
        mTvNumberFollowers.setText(followerValue);

        String followingValue = UrlUtil.formatCount(this, R.string.format_following, R.string.format_following,
                Preferences.getInt(this, "appuser", "following", 0));
        mTvNumberFollowing.setText(followingValue);

        // Relies on emailView already being set by addSettingItems.
        if (!TextUtils.isEmpty(email)) {
            emailView.setText(email);
        } else {
            emailView.setText(Preferences.getEmail(this));
        }
    }

    /**
     * Only stores and previews the image; nothing is uploaded until Save. A null uri clears the
     * choice and shows the default avatar.
     */
    @Override
    public void onImageSelected(@Nullable Uri uri) {
        this.avatarUri = uri;

        if (uri != null) {
            GlideImageLoader.displayImage(this, mImgAvatar, uri, avatarRequestOptions, R.drawable.ic_avatar_default);
        } else {
            mImgAvatar.setImageResource(R.drawable.ic_avatar_default);
        }
    }

    /**
     * Back always opens the main activity and finishes this one, returning true so the event
     * counts as handled.
     */
    @Override
    public boolean handleBack() {
        Intent intent = new Intent(this, WeldaNiaMainActivity.class);
        startActivity(intent);
        finish();
        return true;
    }

    /**
     * Receives clicks routed from the view binding and picks the action by view id.
     */
    @Override
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_avatar:
                pickImage();
                break;
            case R.id.tv_tos:
                UrlUtil.openUrl(this, "https://music-site.example/termsofuse");
                break;
            case R.id.tv_policy:
                UrlUtil.openUrl(this, "https://music-site.example/privacy-policy");
                break;
            case R.id.btn_save:
                saveProfile();
                break;
            case R.id.btn_logout:
                // Logout and account deletion each ask for confirmation first; deletion then
                // continues in showDeleteAccountDialog.
                showConfirmDialog(
                        R.string.title_confirm,
                        getString(R.string.info_logout),
                        R.string.title_logout,
                        R.string.title_cancel,
                        this::goToLogin,
                        null);
                break;
            case R.id.btn_delete_account:
                MaterialDialog.Builder builder = createConfirmDialog(
                        -1,
                        R.string.title_confirm,
                        R.string.title_delete_account,
                        R.string.title_cancel,
                        getString(R.string.info_delete_account),
                        () -> showDeleteAccountDialog(),
                        null);
                builder.positiveColorRes(R.color.color_reset)
                        .show();
                break;
            case R.id.tv_number_followers:
                openFollowList(6);
                break;
            case R.id.tv_number_following:
                openFollowList(7);
                break;
        }
    }

    /**
     * Inflation errors are printed, and the result comes from the superclass either way.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.menu_profile, menu);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // The avatar cache is removed before the base class teardown.
        deleteAvatarCache();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Refresh reloads only while the profile layout is visible. loadProfile hides that layout
        // until the response is handled, so taps during loading are ignored.
        if (id == R.id.action_refresh && mLayoutTotal.getVisibility() == View.VISIBLE) {
            loadProfile();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Setting rows are added before loadProfile, so emailView exists when the response refreshes
     * the views.
     */
    @Override
    public void initContent() {
        super.initContent();
        setupToolbarDefault(0, true);
        setActionBarTitle(Preferences.getUsername(this));
        mTvVersion.setText(String.format(getString(R.string.format_version), NetworkUtil.getVersionName(this)));
        addSettingItems();
        loadProfile();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_profile;
    }
}
