/*
 * Connects WeldaNiaIntroActivity to its layout through ButterKnife: the constructor looks up the
 * required views, stores them in the activity's fields, and attaches click listeners that forward
 * to the activity's onClick. unbind reverses this so the activity no longer holds views or
 * receives clicks after teardown.
 */
package com.weldania;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flaviofaria.kenburnsview.KenBurnsView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WeldaNiaIntroActivity_ViewBinding extends WeldaNiaFragmentActivity_ViewBinding {
    /**
     * Non-null between construction and unbind, and a second unbind is detected by this being
     * null.
     */
    private WeldaNiaIntroActivity target;

    /**
     * Kept only so unbind can detach the listener set on it.
     */
    private View nextView;

    private View skipView;

    public WeldaNiaIntroActivity_ViewBinding(final WeldaNiaIntroActivity target, View view) {
        // The base binding runs first, so the parent activity's bound fields exist before this
        // class adds its own.
        super(target, view);
        this.target = target;
        // findRequiredView* throws when the id is missing or has the wrong type, and the quoted
        // text names the field in that error.
        target.mViewPager = Utils.findRequiredViewAsType(view, R.id.view_pager_help, "field 'mViewPager'", ViewPager.class);

        View view2 = Utils.findRequiredView(view, R.id.tv_next, "field 'mTvNext' and method 'onClick'");
        target.mTvNext = Utils.castView(view2, R.id.tv_next, "field 'mTvNext'", TextView.class);
        this.nextView = view2;
        // ButterKnife's debouncing listener drops a repeat click that arrives before the previous
        // one has been released on the main thread, which keeps Next from skipping two pages at
        // once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mLayoutPage = Utils.findRequiredViewAsType(view, R.id.layout_page, "field 'mLayoutPage'", LinearLayout.class);
        target.mImageEffect = Utils.findRequiredViewAsType(view, R.id.img_effect, "field 'mImageEffect'", KenBurnsView.class);

        // Skip has no field on the activity and is looked up only to attach the click forwarder.
        View view3 = Utils.findRequiredView(view, R.id.tv_skip, "method 'onClick'");
        this.skipView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        // Reads and clears target first, so a second call throws instead of dereferencing views
        // that were already released.
        WeldaNiaIntroActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mViewPager = null;
        target.mTvNext = null;
        target.mLayoutPage = null;
        target.mImageEffect = null;

        nextView.setOnClickListener(null);
        this.nextView = null;

        skipView.setOnClickListener(null);
        this.skipView = null;

        // Clears this class's bindings before the base class clears its own, the reverse of the
        // constructor's order.
        super.unbind();
    }
}
