/*
 * Fills the five view fields of a UserAdapter.UserHolder by id from a source view, and clears them
 * again on unbind. Each lookup fails if the id is missing or the view has another type, and the
 * failure names the field.
 */
package com.weldania.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;

import com.weldania.R;

import butterknife.internal.Utils;

public class UserAdapter$UserHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run, which marks the binding as spent.
   */
  private UserAdapter.UserHolder target;

  public UserAdapter$UserHolder_ViewBinding(UserAdapter.UserHolder target, View source) {
    this.target = target;

    target.mImgUser = Utils.findRequiredViewAsType(source, R.id.img_user, "field 'mImgUser'", ImageView.class);
    target.mTvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mTvUsername'", TextView.class);
    target.mTvFollowers = Utils.findRequiredViewAsType(source, R.id.tv_followers, "field 'mTvFollowers'", TextView.class);
    target.mBtnFollow = Utils.findRequiredViewAsType(source, R.id.btn_follow, "field 'mBtnFollow'", AppCompatButton.class);
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
  }

  /**
   * Only one unbind is allowed: the target is cleared before its fields, so a second call throws
   * instead of clearing the fields again.
   */
  @Override
  public void unbind() {
    UserAdapter.UserHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgUser = null;
    target.mTvUsername = null;
    target.mTvFollowers = null;
    target.mBtnFollow = null;
    target.mLayoutRoot = null;
  }
}
