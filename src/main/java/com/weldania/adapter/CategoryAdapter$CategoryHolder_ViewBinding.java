/*
 * Wires a CategoryHolder's name, image and root fields to views inside an inflated category cell,
 * and clears them on unbind.
 */
package com.weldania.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.weldania.R;

import butterknife.internal.Utils;

public class CategoryAdapter$CategoryHolder_ViewBinding implements Unbinder {
    private CategoryAdapter.CategoryHolder target;

    public CategoryAdapter$CategoryHolder_ViewBinding(CategoryAdapter.CategoryHolder target, View source) {
        this.target = target;

        // A missing id, or a view that is not the requested class, makes the lookup throw; the
        // quoted text names the field.
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", AppCompatTextView.class);
        target.mImgBg = Utils.findRequiredViewAsType(source, R.id.img_view, "field 'mImgBg'", AppCompatImageView.class);
        target.mLayoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'mLayoutRoot'");
    }

    @Override
    public void unbind() {
        CategoryAdapter.CategoryHolder target = this.target;
        // The check makes a second unbind throw, since target is set to null before the fields are
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvName = null;
        target.mImgBg = null;
        target.mLayoutRoot = null;
    }
}
