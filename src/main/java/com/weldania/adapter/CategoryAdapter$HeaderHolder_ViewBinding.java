/*
 * Wires a HeaderHolder's title, see-more text and ripple container to views inside an inflated
 * section title row, and clears them on unbind.
 */
package com.weldania.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.balysv.materialripple.MaterialRippleLayout;
import com.weldania.R;

import butterknife.internal.Utils;

public class CategoryAdapter$HeaderHolder_ViewBinding implements Unbinder {
    private CategoryAdapter.HeaderHolder target;

    public CategoryAdapter$HeaderHolder_ViewBinding(CategoryAdapter.HeaderHolder target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvSeeMore = Utils.findRequiredViewAsType(source, R.id.tv_see_more, "field 'mTvSeeMore'", TextView.class);
        // The ripple container must be a MaterialRippleLayout, since the adapter hides it through
        // this field; any missing or mistyped view makes the lookup throw.
        target.mLayoutRippleMore = Utils.findRequiredViewAsType(source, R.id.layout_ripple_more, "field 'mLayoutRippleMore'", MaterialRippleLayout.class);
    }

    @Override
    public void unbind() {
        CategoryAdapter.HeaderHolder target = this.target;
        // Clearing target first means a repeated unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvSeeMore = null;
        target.mLayoutRippleMore = null;
    }
}
