/*
 * Binds the list fragment's views from an inflated layout into its fields, then clears them on
 * unbind. The constructor looks up each view by id in source and assigns it straight into the
 * fragment. A second unbind call throws.
 */
package com.weldania.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.weldania.R;
import com.weldania.ypylibs.view.CircularProgressBar;
import com.weldania.ypylibs.view.YPYRecyclerView;

import butterknife.internal.Utils;

public class WeldaNiaListFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so null here means the bindings are already
   * gone.
   */
  private WeldaNiaListFragment target;

  public WeldaNiaListFragment_ViewBinding(WeldaNiaListFragment target, View source) {
    this.target = target;

    // Throws if source has no view with this id or the view is not of the given class; the quoted
    // field name goes into that error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_datas, "field 'mRecyclerView'", YPYRecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'mProgressBar'", CircularProgressBar.class);
    target.mTvInfoEmpty = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfoEmpty'", TextView.class);
    // Needs no cast, so the untyped required lookup is used.
    target.mLayoutEmptyStates = Utils.findRequiredView(source, R.id.layout_empty_state, "field 'mLayoutEmptyStates'");
    target.mTvSubInfoEmpty = Utils.findRequiredViewAsType(source, R.id.tv_sub_info, "field 'mTvSubInfoEmpty'", AppCompatTextView.class);
    target.mImgViewEmpty = Utils.findRequiredViewAsType(source, R.id.img_empty_states, "field 'mImgViewEmpty'", AppCompatImageView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    // The footer is optional, so it is looked up without the required-view check
    target.mFooterView = source.findViewById(R.id.loading_footer);
  }

  @Override
  public void unbind() {
    WeldaNiaListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later unbind call fails at the check above.
    this.target = null;

    // After this the fragment holds no references to these views.
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mTvInfoEmpty = null;
    target.mLayoutEmptyStates = null;
    target.mTvSubInfoEmpty = null;
    target.mImgViewEmpty = null;
    target.mRefreshLayout = null;
    target.mFooterView = null;
  }
}
