/*
 * Finds the premium screen's list and progress views by id and assigns them to the activity's
 * fields. It then routes clicks on the policy and terms views to the activity's onClick through
 * debouncing listeners. unbind reverses both steps.
 */
package com.weldania;

import android.view.View;

import com.weldania.ypylibs.view.CircularProgressBar;
import com.weldania.ypylibs.view.YPYRecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WeldaNiaPremiumActivity_ViewBinding extends WeldaNiaFragmentActivity_ViewBinding {
    /**
     * Held so unbind can clear the activity's fields; null after unbind.
     */
    private WeldaNiaPremiumActivity target;

    private View policyView;

    private View tosView;

    /**
     * The required-view lookups throw if the layout lacks any of these ids.
     */
    public WeldaNiaPremiumActivity_ViewBinding(WeldaNiaPremiumActivity target,
            View source) {
        super(target, source);

        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_info_purchase, "field 'mRecyclerView'", YPYRecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_pre, "field 'mProgressBar'", CircularProgressBar.class);
        View view;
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
     * A second call finds target null and throws; the parent binding is unbound last.
     */
    @Override
    public void unbind() {
        WeldaNiaPremiumActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.mRecyclerView = null;
        target.mProgressBar = null;

        policyView.setOnClickListener(null);
        policyView = null;
        tosView.setOnClickListener(null);
        tosView = null;

        super.unbind();
    }
}
