/*
 * Asks the server to reset the password for an entered email. attemptReset checks connectivity,
 * then checks that the email is non-empty and well formed. Only then does it hand the MusicApi
 * request to requestDataWithSuccess, with onResetResult as the success handler. Back, from the
 * system or from the back button, returns to the login screen.
 */
package com.weldania;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.weldania.dataMng.MusicApi;

import unnamed.NetworkUtil;
import unnamed.ResultModel;
import unnamed.UrlUtil;
import unnamed.ValidationUtil;

public class WeldaNiaResetPassActivity extends WeldaNiaFragmentActivity implements View.OnClickListener {

    @BindView(R.id.ed_email)
    EditText mEdEmail;

    /**
     * Ignores the result's content and always shows the success toast, returning true.
     */
    private boolean onResetResult(ResultModel result) {
        showToast(R.string.info_reset_successfully);
        return true;
    }

    /**
     * Each failed check shows a toast and stops before any request. The empty check runs before
     * the format check, so an empty field gets the empty-field message rather than the
     * invalid-email one.
     */
    private void attemptReset() {
        NetworkUtil.hideKeyboard(this, mEdEmail);

        if (!NetworkUtil.isOnline(this)) {
            showToast(R.string.info_lose_internet);
            return;
        }

        String email = mEdEmail.getText().toString();

        // Check for a valid email.
        if (TextUtils.isEmpty(email)) {
            showToast(String.format(getString(R.string.format_empty_field), getString(R.string.title_email)));
            return;
        }

        if (!ValidationUtil.isValidEmail(email)) {
            showToast(R.string.info_email_invalid);
            return;
        }

        requestDataWithSuccess(MusicApi.resetPassword(this, email), this::onResetResult);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initContent() {
        super.initContent();
        setupToolbarDefault(0,true);
        setActionBarTitle(R.string.title_reset_password);
    }

    /**
     * Starts the login activity and finishes this one rather than returning to whatever was below;
     * the btn_back click also comes here.
     */
    @Override
    public boolean handleBack() {
        Intent intent = new Intent(this, WeldaNiaLoginActivity.class);
        startActivity(intent);
        finish();
        return true;
    }

    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reset_password:
                attemptReset();
                break;
            case R.id.btn_back:
                handleBack();
                break;
            case R.id.tv_policy:
                UrlUtil.openUrl(this, "https://company.example/privacy-policy");
                break;
            case R.id.tv_tos:
                UrlUtil.openUrl(this, "https://company.example/termsofuse");
                break;
        }
    }
}
