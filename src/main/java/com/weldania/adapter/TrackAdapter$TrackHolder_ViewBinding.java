/*
 * Looks up a track row's six views, including the like button, in a root view and stores them in
 * the holder's fields; unbind clears them and can be called only once.
 */
package com.weldania.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.weldania.R;
import com.like.LikeButton;

import butterknife.internal.Utils;

public class TrackAdapter$TrackHolder_ViewBinding implements Unbinder {
  private TrackAdapter.TrackHolder target;

  public TrackAdapter$TrackHolder_ViewBinding(TrackAdapter.TrackHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the requested
    // class, and the message names the field that failed.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", AppCompatTextView.class);
    target.mTvSubName = Utils.findRequiredViewAsType(source, R.id.tv_sub_name, "field 'mTvSubName'", AppCompatTextView.class);
    target.mImgBg = Utils.findRequiredViewAsType(source, R.id.img_view, "field 'mImgBg'", AppCompatImageView.class);
    target.mImgMenu = Utils.findRequiredViewAsType(source, R.id.btn_menu, "field 'mImgMenu'", AppCompatTextView.class);
    target.mBtnFav = Utils.findRequiredViewAsType(source, R.id.btn_favourite, "field 'mBtnFav'", LikeButton.class);
    target.mLayoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'mLayoutRoot'");
  }

  @Override
  public void unbind() {
    TrackAdapter.TrackHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a repeated unbind fails at the check above rather than clearing
    // the fields twice.
    this.target = null;

    target.mTvName = null;
    target.mTvSubName = null;
    target.mImgBg = null;
    target.mImgMenu = null;
    target.mBtnFav = null;
    target.mLayoutRoot = null;
  }
}
