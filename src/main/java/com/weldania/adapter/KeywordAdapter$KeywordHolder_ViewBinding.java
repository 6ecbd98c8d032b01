/*
 * Wires a KeywordHolder's name, root and close fields to views inside an inflated keyword row, and
 * clears them on unbind.
 */
package com.weldania.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.weldania.R;

import butterknife.internal.Utils;

public class KeywordAdapter$KeywordHolder_ViewBinding implements Unbinder {
    private KeywordAdapter.KeywordHolder target;

    public KeywordAdapter$KeywordHolder_ViewBinding(KeywordAdapter.KeywordHolder target, View source) {
        this.target = target;

        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", AppCompatTextView.class);
        target.mLayoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'mLayoutRoot'");
        // The close control is looked up as an AppCompatTextView, so the view under btn_close must
        // be that class or the lookup throws, as it does for any missing id.
        target.mBtnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'mBtnClose'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        KeywordAdapter.KeywordHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a repeated unbind throw.
        this.target = null;

        target.mTvName = null;
        target.mLayoutRoot = null;
        target.mBtnClose = null;
    }
}
