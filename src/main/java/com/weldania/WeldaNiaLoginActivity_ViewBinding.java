/*
 * Connects WeldaNiaLoginActivity to its layout through ButterKnife. It stores the email and
 * password fields in the activity and attaches to six views a debouncing listener that forwards
 * each click to the activity's onClick, where the view id chooses the action. Each clickable view
 * is kept in its own field so unbind can detach exactly the listeners it attached.
 */
package com.weldania;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WeldaNiaLoginActivity_ViewBinding extends WeldaNiaFragmentActivity_ViewBinding {
    /**
     * Non-null from construction until unbind, and it doubles as the marker that unbind has
     * already run.
     */
    private WeldaNiaLoginActivity target;

    private View policyView;

    private View tosView;

    private View signUpView;

    private View loginView;

    private View fbLoginView;

    private View forgetView;

    public WeldaNiaLoginActivity_ViewBinding(final WeldaNiaLoginActivity target, View view) {
        // The base binding runs first, so the base activity's bound fields are set before the
        // login fields.
        super(target, view);
        this.target = target;
        // findRequiredViewAsType throws if the layout lacks the id or the view is not an EditText,
        // and the quoted description names the field in that error.
        target.mEdEmail = Utils.findRequiredViewAsType(view, R.id.ed_email, "field 'mEdEmail'", EditText.class);
        target.mEdPassword = Utils.findRequiredViewAsType(view, R.id.ed_password, "field 'mEdPassword'", EditText.class);

        // Policy, terms, sign-up, login, Facebook login and forgot-password views are bound only
        // for clicks, with no field on the activity. The debouncing listener drops a repeat tap
        // made before the previous click has been released, which keeps one press from starting a
        // request twice.
        View view2 = Utils.findRequiredView(view, R.id.tv_policy, "method 'onClick'");
        this.policyView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        View view3 = Utils.findRequiredView(view, R.id.tv_tos, "method 'onClick'");
        this.tosView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        View view4 = Utils.findRequiredView(view, R.id.btn_sign_up, "method 'onClick'");
        this.signUpView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        View view5 = Utils.findRequiredView(view, R.id.btn_login, "method 'onClick'");
        this.loginView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        View view6 = Utils.findRequiredView(view, R.id.btn_fb_login, "method 'onClick'");
        this.fbLoginView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        View view7 = Utils.findRequiredView(view, R.id.btn_forget, "method 'onClick'");
        this.forgetView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Clears target first, so a second call throws IllegalStateException instead of touching
     * released views.
     */
    @Override
    public void unbind() {
        WeldaNiaLoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mEdEmail = null;
        target.mEdPassword = null;

        // Removing each listener breaks the link from the view back to the activity, so later taps
        // no longer reach onClick.
        policyView.setOnClickListener(null);
        this.policyView = null;

        tosView.setOnClickListener(null);
        this.tosView = null;

        signUpView.setOnClickListener(null);
        this.signUpView = null;

        loginView.setOnClickListener(null);
        this.loginView = null;

        fbLoginView.setOnClickListener(null);
        this.fbLoginView = null;

        forgetView.setOnClickListener(null);
        this.forgetView = null;

        // The base bindings are cleared last, the reverse of construction order.
        super.unbind();
    }
}
