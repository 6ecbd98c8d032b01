/*
 * Binds WeldaNiaMainActivity's navigation view and drawer layout to its fields after the tab-bar
 * base binding has run, and unbind nulls them before the base releases its own views. A second
 * unbind throws IllegalStateException.
 */
package com.weldania;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import butterknife.internal.Utils;

public class WeldaNiaMainActivity_ViewBinding extends WeldaNiaTabBarActivity_ViewBinding {
    private WeldaNiaMainActivity target;

    public WeldaNiaMainActivity_ViewBinding(WeldaNiaMainActivity target, View view) {
        super(target, view);
        this.target = target;

        // Both lookups throw if the layout lacks the id or the view has a different type.
        target.mNavigationView = Utils.findRequiredViewAsType(view, R.id.nav_view, "field 'mNavigationView'", NavigationView.class);
        target.mDrawerLayout = Utils.findRequiredViewAsType(view, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    }

    @Override
    public void unbind() {
        WeldaNiaMainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mNavigationView = null;
        target.mDrawerLayout = null;

        super.unbind();
    }
}
