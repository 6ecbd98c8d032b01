/*
 * Connects FragmentLyrics to its layout. The constructor looks up the lyrics text view and the
 * empty-state view by id and stores them in the target's fields. unbind sets both fields to null
 * and drops the target, so a second call throws IllegalStateException.
 */
package com.weldania.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.weldania.R;

import butterknife.internal.Utils;

public class FragmentLyrics_ViewBinding implements Unbinder {
  private FragmentLyrics target;

  public FragmentLyrics_ViewBinding(FragmentLyrics target, View source) {
    this.target = target;

    target.mTvLyrics = Utils.findRequiredViewAsType(source, R.id.tv_lyrics, "field 'mTvLyrics'", AppCompatTextView.class);
    target.mLayoutEmptyStates = Utils.findRequiredView(source, R.id.layout_empty_state, "field 'mLayoutEmptyStates'");
  }

  @Override
  public void unbind() {
    FragmentLyrics target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLyrics = null;
    target.mLayoutEmptyStates = null;
  }
}
