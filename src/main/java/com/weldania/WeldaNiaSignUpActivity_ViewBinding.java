/*
 * Binds the sign-up screen's four text fields and avatar image to the activity's fields. It routes
 * taps on the avatar, policy, terms and create-account views to the activity's onClick through
 * debouncing listeners. unbind clears every one of these fields and listeners.
 */
package com.weldania;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WeldaNiaSignUpActivity_ViewBinding extends WeldaNiaFragmentActivity_ViewBinding {
    /**
     * Null once unbind has run, so a second unbind throws.
     */
    private WeldaNiaSignUpActivity target;

    /**
     * Each click view is kept so unbind can remove its listener.
     */
    private View avatarView;

    private View policyView;

    private View tosView;

    private View createAccountView;

    /**
     * A layout missing any required id fails here, before any click can happen.
     */
    public WeldaNiaSignUpActivity_ViewBinding(WeldaNiaSignUpActivity target,
            View source) {
        super(target, source);

        this.target = target;

        target.mEdUsername = Utils.findRequiredViewAsType(source, R.id.ed_username, "field 'mEdUsername'", EditText.class);
        target.mEdEmail = Utils.findRequiredViewAsType(source, R.id.ed_email, "field 'mEdEmail'", EditText.class);
        target.mEdPassword = Utils.findRequiredViewAsType(source, R.id.ed_password, "field 'mEdPassword'", EditText.class);
        target.mEdConfirmPassword = Utils.findRequiredViewAsType(source, R.id.ed_confirm_password, "field 'mEdConfirmPassword'", EditText.class);
        View view;
        // The avatar is both a bound field and a click target. The view is found once, cast to
        // ImageView for the field, and then given its listener.
        view = Utils.findRequiredView(source, R.id.img_avatar, "field 'mImgAvatar' and method 'onClick'");
        target.mImgAvatar = Utils.castView(view, R.id.img_avatar, "field 'mImgAvatar'", ImageView.class);
        avatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_policy, "method 'onClick'");
        policyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_tos, "method 'onClick'");
        tosView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_create_account, "method 'onClick'");
        createAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clears the activity's view fields first, then detaches each click listener, then unbinds the
     * parent binding.
     */
    @Override
    public void unbind() {
        WeldaNiaSignUpActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.mEdUsername = null;
        target.mEdEmail = null;
        target.mEdPassword = null;
        target.mEdConfirmPassword = null;
        target.mImgAvatar = null;

        avatarView.setOnClickListener(null);
        avatarView = null;
        policyView.setOnClickListener(null);
        policyView = null;
        tosView.setOnClickListener(null);
        tosView = null;
        createAccountView.setOnClickListener(null);
        createAccountView = null;

        super.unbind();
    }
}
