/*
 * Connects a FragmentDragDrop instance to the views of its layout, and later disconnects it. The
 * constructor looks up each required view by id and stores it in the fragment's fields. It also
 * gives twelve clickable views a debouncing listener that forwards every click to the fragment's
 * single onClick. unbind reverses this: it nulls the fragment's fields and removes those
 * listeners. The constructor must run against the inflated layout before the fragment uses its
 * fields, and unbind works only once, because it clears the target reference it depends on.
 */
package com.weldania.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.balysv.materialripple.MaterialRippleLayout;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.weldania.R;
import com.weldania.ypylibs.view.EqualizerView;
import com.weldania.ypylibs.view.YPYViewPager;
import com.wang.avi.AVLoadingIndicatorView;
import com.warkiz.widget.IndicatorSeekBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FragmentDragDrop_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this binding fills. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private FragmentDragDrop target;

  /**
   * These twelve references keep each clickable view so unbind can detach its listener. Three of
   * them (repeat, play, shuffle) are also typed fields on the fragment; the other nine exist only
   * here.
   */
  private View btnRepeatView;

  private View btnPlayView;

  private View btnShuffleView;

  private View btnCloseView;

  private View btnHomeView;

  private View btnShareView;

  private View btnSleepModeView;

  private View btnListPlayView;

  private View btnMenuView;

  private View btnNextView;

  private View btnPrevView;

  private View btnLyricsView;

  /**
   * source must be the root of the inflated fragment layout. Any listed id that is absent, or a
   * view of the wrong class, fails here rather than later when the field is read.
   */
  public FragmentDragDrop_ViewBinding(FragmentDragDrop target, View source) {
    this.target = target;

    target.mImgBg = Utils.findRequiredViewAsType(source, R.id.img_bg_drag_drop, "field 'mImgBg'", KenBurnsView.class);
    target.mTvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'mTvCurrentTime'", AppCompatTextView.class);
    target.mTvTitleScreen = Utils.findRequiredViewAsType(source, R.id.tv_drag_title_screen, "field 'mTvTitleScreen'", AppCompatTextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", AppCompatTextView.class);
    target.mLayoutPage = Utils.findRequiredViewAsType(source, R.id.layout_page, "field 'mLayoutPage'", LinearLayout.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar1, "field 'mSeekBar'", IndicatorSeekBar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_playing, "field 'mViewPager'", YPYViewPager.class);
    target.mEqualizerView = Utils.findRequiredViewAsType(source, R.id.equalizer, "field 'mEqualizerView'", EqualizerView.class);
    target.mTvDragSong = Utils.findRequiredViewAsType(source, R.id.tv_drag_song, "field 'mTvDragSong'", AppCompatTextView.class);
    target.mTvDragSinger = Utils.findRequiredViewAsType(source, R.id.tv_drag_singer, "field 'mTvDragSinger'", AppCompatTextView.class);
    target.mImgLiveRadio = Utils.findRequiredViewAsType(source, R.id.img_live_radio, "field 'mImgLiveRadio'", AppCompatImageView.class);
    // Bound as a plain View, so only View methods are available on it without a cast;
    // mLayoutBottomControl is bound the same way.
    target.mLayoutTimer = Utils.findRequiredView(source, R.id.layout_timer, "field 'mLayoutTimer'");
    target.mLayoutRippleListPlay = Utils.findRequiredViewAsType(source, R.id.layout_ripple_list_play, "field 'mLayoutRippleListPlay'", MaterialRippleLayout.class);
    target.mLayoutRippleLyrics = Utils.findRequiredViewAsType(source, R.id.layout_ripple_list_lyric, "field 'mLayoutRippleLyrics'", MaterialRippleLayout.class);
    target.mLayoutRippleHome = Utils.findRequiredViewAsType(source, R.id.layout_ripple_home, "field 'mLayoutRippleHome'", MaterialRippleLayout.class);
    // One local is reused for each clickable lookup. It is cast into the fragment field where one
    // exists, and it is kept in the matching ...View field for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_repeat, "field 'mBtnRepeat' and method 'onClick'");
    target.mBtnRepeat = Utils.castView(view, R.id.btn_repeat, "field 'mBtnRepeat'", AppCompatImageView.class);
    btnRepeatView = view;
    // Every listener routes to the same target.onClick, which must tell the buttons apart by the
    // clicked view passed as p0. The debouncing base class suppresses rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fb_play, "field 'mBtnPlay' and method 'onClick'");
    target.mBtnPlay = Utils.castView(view, R.id.fb_play, "field 'mBtnPlay'", FloatingActionButton.class);
    btnPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_shuffle, "field 'mBtnShuffle' and method 'onClick'");
    target.mBtnShuffle = Utils.castView(view, R.id.btn_shuffle, "field 'mBtnShuffle'", AppCompatImageView.class);
    btnShuffleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLayoutBottomControl = Utils.findRequiredView(source, R.id.layout_control_bt, "field 'mLayoutBottomControl'");
    target.mProcessBar = Utils.findRequiredViewAsType(source, R.id.play_progressBar1, "field 'mProcessBar'", AVLoadingIndicatorView.class);
    // From here on, the views only dispatch clicks. The fragment has no field for them, so these
    // references are the only handle kept.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_home, "method 'onClick'");
    btnHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onClick'");
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sleep_mode, "method 'onClick'");
    btnSleepModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_list_play, "method 'onClick'");
    btnListPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_menu, "method 'onClick'");
    btnMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_prev, "method 'onClick'");
    btnPrevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_lyrics, "method 'onClick'");
    btnLyricsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentDragDrop target = this.target;
    // The target field doubles as the bound flag: after a first unbind it is null, and any later
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each fragment field set in the constructor is nulled, so the fragment holds no view
    // references after its view is gone.
    target.mImgBg = null;
    target.mTvCurrentTime = null;
    target.mTvTitleScreen = null;
    target.mTvDuration = null;
    target.mLayoutPage = null;
    target.mSeekBar = null;
    target.mViewPager = null;
    target.mEqualizerView = null;
    target.mTvDragSong = null;
    target.mTvDragSinger = null;
    target.mImgLiveRadio = null;
    target.mLayoutTimer = null;
    target.mLayoutRippleListPlay = null;
    target.mLayoutRippleLyrics = null;
    target.mLayoutRippleHome = null;
    target.mBtnRepeat = null;
    target.mBtnPlay = null;
    target.mBtnShuffle = null;
    target.mLayoutBottomControl = null;
    target.mProcessBar = null;

    // Listeners are removed too, because each anonymous listener captures target and would
    // otherwise keep the fragment reachable from its views.
    btnRepeatView.setOnClickListener(null);
    btnRepeatView = null;
    btnPlayView.setOnClickListener(null);
    btnPlayView = null;
    btnShuffleView.setOnClickListener(null);
    btnShuffleView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnHomeView.setOnClickListener(null);
    btnHomeView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    btnSleepModeView.setOnClickListener(null);
    btnSleepModeView = null;
    btnListPlayView.setOnClickListener(null);
    btnListPlayView = null;
    btnMenuView.setOnClickListener(null);
    btnMenuView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnPrevView.setOnClickListener(null);
    btnPrevView = null;
    btnLyricsView.setOnClickListener(null);
    btnLyricsView = null;
  }
}
