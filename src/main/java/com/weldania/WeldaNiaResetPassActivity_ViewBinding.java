/*
 * Binds the reset screen's email field to the activity. It wires the back, reset, policy and terms
 * views to the activity's onClick through debouncing listeners, so rapid repeated taps are
 * collapsed into one. unbind undoes each binding and detaches each listener.
 */
package com.weldania;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WeldaNiaResetPassActivity_ViewBinding extends WeldaNiaFragmentActivity_ViewBinding {
    /**
     * Kept so unbind can clear the activity's field; set to null on unbind, which marks the
     * binding as released.
     */
    private WeldaNiaResetPassActivity target;

    /**
     * Each click view is kept so unbind can remove its listener.
     */
    private View backView;

    private View resetButtonView;

    private View policyView;

    private View tosView;

    /**
     * Every lookup is required, so a layout missing any of these five ids fails here rather than
     * on the first click.
     */
    public WeldaNiaResetPassActivity_ViewBinding(WeldaNiaResetPassActivity target,
            View source) {
        super(target, source);

        this.target = target;

        target.mEdEmail = Utils.findRequiredViewAsType(source, R.id.ed_email, "field 'mEdEmail'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_reset_password, "method 'onClick'");
        resetButtonView = view;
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
    }

    /**
     * Calling it twice throws IllegalStateException because target is already null. The field is
     * cleared before the listeners are removed, and the parent binding is unbound last.
     */
    @Override
    public void unbind() {
        WeldaNiaResetPassActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.mEdEmail = null;

        backView.setOnClickListener(null);
        backView = null;
        resetButtonView.setOnClickListener(null);
        resetButtonView = null;
        policyView.setOnClickListener(null);
        policyView = null;
        tosView.setOnClickListener(null);
        tosView = null;

        super.unbind();
    }
}
