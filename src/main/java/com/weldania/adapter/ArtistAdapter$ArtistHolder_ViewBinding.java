/*
 * Wires an ArtistHolder's five view fields, among them the follow button and the followers line,
 * to views inside an inflated artist row, and clears them on unbind.
 */
package com.weldania.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.weldania.R;

import butterknife.internal.Utils;

public class ArtistAdapter$ArtistHolder_ViewBinding implements Unbinder {
    private ArtistAdapter.ArtistHolder target;

    public ArtistAdapter$ArtistHolder_ViewBinding(ArtistAdapter.ArtistHolder target, View source) {
        this.target = target;

        // Every lookup throws when its id is missing from source or, for typed ones, the view has
        // another class; the quoted text names the field in that message.
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", AppCompatTextView.class);
        target.mTvFollowers = Utils.findRequiredViewAsType(source, R.id.tv_followers, "field 'mTvFollowers'", AppCompatTextView.class);
        target.mImgBg = Utils.findRequiredViewAsType(source, R.id.img_view, "field 'mImgBg'", AppCompatImageView.class);
        target.mLayoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'mLayoutRoot'");
        target.mBtnFollow = Utils.findRequiredViewAsType(source, R.id.btn_follow, "field 'mBtnFollow'", AppCompatButton.class);
    }

    @Override
    public void unbind() {
        ArtistAdapter.ArtistHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is nulled before the fields, so a repeated unbind fails at the check above rather
        // than running twice.
        this.target = null;

        target.mTvName = null;
        target.mTvFollowers = null;
        target.mImgBg = null;
        target.mLayoutRoot = null;
        target.mBtnFollow = null;
    }
}
