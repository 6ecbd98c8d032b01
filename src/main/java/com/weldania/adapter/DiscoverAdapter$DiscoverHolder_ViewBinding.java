/*
 * Wires a DiscoverHolder's name, sub name, image and root fields to views inside an inflated
 * discover cell, and clears them on unbind.
 */
package com.weldania.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.weldania.R;

import butterknife.internal.Utils;

public class DiscoverAdapter$DiscoverHolder_ViewBinding implements Unbinder {
    private DiscoverAdapter.DiscoverHolder target;

    public DiscoverAdapter$DiscoverHolder_ViewBinding(DiscoverAdapter.DiscoverHolder target, View source) {
        this.target = target;

        // Each lookup throws when its id is missing from source or, for typed lookups, the view is
        // of another class; the quoted text names the field.
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", AppCompatTextView.class);
        target.mTvSubName = Utils.findRequiredViewAsType(source, R.id.tv_sub_name, "field 'mTvSubName'", AppCompatTextView.class);
        target.mImgBg = Utils.findRequiredViewAsType(source, R.id.img_view, "field 'mImgBg'", AppCompatImageView.class);
        target.mLayoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'mLayoutRoot'");
    }

    @Override
    public void unbind() {
        DiscoverAdapter.DiscoverHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // With target nulled first, a second unbind throws at the check instead of clearing twice.
        this.target = null;

        target.mTvName = null;
        target.mTvSubName = null;
        target.mImgBg = null;
        target.mLayoutRoot = null;
    }
}
