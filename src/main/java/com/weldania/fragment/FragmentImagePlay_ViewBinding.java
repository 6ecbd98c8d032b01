/*
 * Binds FragmentImagePlay's artwork image, its container and the sleep-timer label from the
 * inflated layout, each looked up by id and checked against its expected class. unbind clears them
 * again.
 */
package com.weldania.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.weldania.R;

import butterknife.internal.Utils;

public class FragmentImagePlay_ViewBinding implements Unbinder {
  private FragmentImagePlay target;

  public FragmentImagePlay_ViewBinding(FragmentImagePlay target, View source) {
    this.target = target;

    target.mImgPlayer = Utils.findRequiredViewAsType(source, R.id.img_play_track, "field 'mImgPlayer'", AppCompatImageView.class);
    target.mLayoutImg = Utils.findRequiredViewAsType(source, R.id.layout_img, "field 'mLayoutImg'", RelativeLayout.class);
    target.mTvSleepTimer = Utils.findRequiredViewAsType(source, R.id.tv_sleep_timer, "field 'mTvSleepTimer'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    FragmentImagePlay target = this.target;
    // unbind works once: the first call nulls target, so a second call throws instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgPlayer = null;
    target.mLayoutImg = null;
    target.mTvSleepTimer = null;
  }
}
