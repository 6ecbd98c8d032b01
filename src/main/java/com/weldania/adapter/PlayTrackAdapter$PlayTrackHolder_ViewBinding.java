/*
 * Looks up the views of one play-track row inside a root view and stores them in the holder's
 * public fields, then sets those fields back to null on unbind. The constructor must run before
 * the holder's views are used, and unbind works only once per instance.
 */
package com.weldania.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.weldania.R;

import butterknife.internal.Utils;

public class PlayTrackAdapter$PlayTrackHolder_ViewBinding implements Unbinder {
  private PlayTrackAdapter.PlayTrackHolder target;

  public PlayTrackAdapter$PlayTrackHolder_ViewBinding(PlayTrackAdapter.PlayTrackHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view has another type, so the row layout must contain all five ids.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", AppCompatTextView.class);
    target.mTvSubName = Utils.findRequiredViewAsType(source, R.id.tv_sub_name, "field 'mTvSubName'", AppCompatTextView.class);
    target.mImgBg = Utils.findRequiredViewAsType(source, R.id.img_view, "field 'mImgBg'", AppCompatImageView.class);
    target.mBtnDragDrop = Utils.findRequiredViewAsType(source, R.id.btn_drag_drop, "field 'mBtnDragDrop'", AppCompatTextView.class);
    target.mLayoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'mLayoutRoot'");
  }

  @Override
  public void unbind() {
    PlayTrackAdapter.PlayTrackHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvSubName = null;
    target.mImgBg = null;
    target.mBtnDragDrop = null;
    target.mLayoutRoot = null;
  }
}
