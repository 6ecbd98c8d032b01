/*
 * Copies the four views the tab screen needs into WeldaNiaTabBarActivity's public fields after the
 * parent binding has bound its own, and clears them again on unbind. The constructor must run
 * before unbind, and a second unbind throws.
 */
package com.weldania;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.weldania.ypylibs.view.YPYViewPager;

import butterknife.internal.Utils;

/**
 * View binding of WeldaNiaTabBarActivity: tab_layout, view_pager, container and app_bar.
 */
public class WeldaNiaTabBarActivity_ViewBinding extends WeldaNiaFragmentActivity_ViewBinding {
    private WeldaNiaTabBarActivity target;

    public WeldaNiaTabBarActivity_ViewBinding(WeldaNiaTabBarActivity target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredView throws at once when an id is missing from the layout, so a layout
        // without any of these four ids cannot be bound at all.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewpager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewpager'", YPYViewPager.class);
        target.mLayoutContainer = Utils.findRequiredView(source, R.id.container, "field 'mLayoutContainer'");
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
    }

    @Override
    public void unbind() {
        WeldaNiaTabBarActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first is what makes a repeated unbind hit the guard above. The parent's
        // unbind runs last, after this class's own fields are nulled.
        this.target = null;

        target.mTabLayout = null;
        target.mViewpager = null;
        target.mLayoutContainer = null;
        target.mAppBarLayout = null;

        super.unbind();
    }
}
