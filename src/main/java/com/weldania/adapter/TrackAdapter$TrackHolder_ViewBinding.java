package com.weldania.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.weldania.R;
import com.like.LikeButton;

import unnamed.ViewFinder;

public class TrackAdapter$TrackHolder_ViewBinding implements Unbinder {
  private TrackAdapter.TrackHolder target;

  public TrackAdapter$TrackHolder_ViewBinding(TrackAdapter.TrackHolder target, View source) {
    this.target = target;

    target.mTvName = ViewFinder.findTypedView(source, R.id.tv_name, "field 'mTvName'", AppCompatTextView.class);
    target.mTvSubName = ViewFinder.findTypedView(source, R.id.tv_sub_name, "field 'mTvSubName'", AppCompatTextView.class);
    target.mImgBg = ViewFinder.findTypedView(source, R.id.img_view, "field 'mImgBg'", AppCompatImageView.class);
    target.mImgMenu = ViewFinder.findTypedView(source, R.id.btn_menu, "field 'mImgMenu'", AppCompatTextView.class);
    target.mBtnFav = ViewFinder.findTypedView(source, R.id.btn_favourite, "field 'mBtnFav'", LikeButton.class);
    target.mLayoutRoot = ViewFinder.findView(source, R.id.layout_root, "field 'mLayoutRoot'");
  }

  @Override
  public void unbind() {
    TrackAdapter.TrackHolder target = this.target;
    // A repeated unbind throws here, because target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvSubName = null;
    target.mImgBg = null;
    target.mImgMenu = null;
    target.mBtnFav = null;
    target.mLayoutRoot = null;
  }
}
