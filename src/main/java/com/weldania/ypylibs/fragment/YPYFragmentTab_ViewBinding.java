/*
 * View binding for YPYFragmentTab: it looks up the pager and tab layout by id when the fragment
 * binds its root view, and clears both fields on unbind.
 */
package com.weldania.ypylibs.fragment;

import android.view.View;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.weldania.R;
import com.weldania.ypylibs.view.YPYViewPager;

import butterknife.internal.Utils;

public class YPYFragmentTab_ViewBinding implements Unbinder
{
    private YPYFragmentTab mTarget;

    public YPYFragmentTab_ViewBinding(YPYFragmentTab target, View source)
    {
        this.mTarget = target;

        // Each lookup throws if the id is absent or the view is not of the expected type.
        target.mViewpager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewpager'", YPYViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    }

    @Override
    public void unbind()
    {
        YPYFragmentTab target = this.mTarget;
        // A second unbind throws, because the target is cleared the first time.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.mTarget = null;

        target.mViewpager = null;
        target.mTabLayout = null;
    }
}
