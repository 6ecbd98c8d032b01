/*
 * Finds the seven views of a playlist row in a root view, casts each to its field's type and
 * stores it in the holder; unbind sets them all back to null. The constructor must run before the
 * holder's views are used, and unbind succeeds only once.
 */
package com.weldania.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.weldania.R;

import butterknife.internal.Utils;

public class PlaylistAdapter$PlaylistHolder_ViewBinding implements Unbinder {
  private PlaylistAdapter.PlaylistHolder target;

  public PlaylistAdapter$PlaylistHolder_ViewBinding(PlaylistAdapter.PlaylistHolder target,
      View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", AppCompatTextView.class);
    target.mTvSubName = Utils.findRequiredViewAsType(source, R.id.tv_sub_name, "field 'mTvSubName'", AppCompatTextView.class);
    target.mImgView = Utils.findRequiredViewAsType(source, R.id.img_view, "field 'mImgView'", AppCompatImageView.class);
    target.mImgMenu = Utils.findRequiredViewAsType(source, R.id.btn_menu, "field 'mImgMenu'", AppCompatTextView.class);
    // The privacy button is read from the btn_submit id, and the menu button is a text view; if
    // the layout disagrees on id or type, the lookup throws and names the field.
    target.mBtnPrivacy = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnPrivacy'", AppCompatImageView.class);
    target.mBtnLive = Utils.findRequiredViewAsType(source, R.id.btn_live, "field 'mBtnLive'", AppCompatImageView.class);
    target.mLayoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'mLayoutRoot'");
  }

  @Override
  public void unbind() {
    PlaylistAdapter.PlaylistHolder target = this.target;
    // Because target is cleared before the fields, a second unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvSubName = null;
    target.mImgView = null;
    target.mImgMenu = null;
    target.mBtnPrivacy = null;
    target.mBtnLive = null;
    target.mLayoutRoot = null;
  }
}
