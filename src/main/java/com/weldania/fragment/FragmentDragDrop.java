/*
 * Runs the expanded now-playing screen. It receives player callbacks (play state, buffering,
 * current track, progress, sleep timer, playlist refresh) and shows them in the bound views. It
 * also turns taps into service actions, preference changes or page switches. initViews must run
 * first: it sets mMainActivity, which several callbacks check before touching views, and it builds
 * a three-page pager (playing list, artwork, lyrics). The order of those pages fixes the positions
 * used by the indicator bars, the title array and the navigation buttons. Shuffle, repeat and
 * sleep settings are kept in Preferences and read back to tint the buttons and fill the sleep
 * dialog.
 */
package com.weldania.fragment;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.balysv.materialripple.MaterialRippleLayout;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.RandomTransitionGenerator;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.weldania.WeldaNiaMainActivity;
import com.weldania.R;
import com.weldania.model.TrackModel;
import com.weldania.ypylibs.fragment.YPYFragment;
import com.weldania.ypylibs.fragment.YPYFragmentConfigModel;
import com.weldania.ypylibs.fragment.YPYFragmentPagerAdapter;
import com.weldania.ypylibs.imageloader.GlideImageLoader;
import com.weldania.ypylibs.view.EqualizerView;
import com.weldania.ypylibs.view.SeekArcView;
import com.weldania.ypylibs.view.YPYViewPager;
import com.wang.avi.AVLoadingIndicatorView;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;

import unnamed.PlayerCallback;
import unnamed.PlaybackManager;
import unnamed.ImageOptions;
import unnamed.Preferences;
import unnamed.Playable;
import unnamed.DataSource;
import unnamed.UrlUtil;

/**
 * Besides the player callbacks, it handles taps on its own views in onClick, which reaches each
 * case through the view id.
 */
public class FragmentDragDrop extends YPYFragment implements PlayerCallback, DataSource, View.OnClickListener {
    @BindView(R.id.img_bg_drag_drop)
    KenBurnsView mImgBg;
    @BindView(R.id.seekBar1)
    IndicatorSeekBar mSeekBar;
    @BindView(R.id.layout_page)
    LinearLayout mLayoutPage;
    @BindView(R.id.tv_drag_title_screen)
    AppCompatTextView mTvTitleScreen;
    @BindView(R.id.layout_control_bt)
    View mLayoutBottomControl;
    @BindView(R.id.play_progressBar1)
    AVLoadingIndicatorView mProcessBar;
    @BindView(R.id.tv_current_time)
    AppCompatTextView mTvCurrentTime;
    @BindView(R.id.tv_duration)
    AppCompatTextView mTvDuration;
    @BindView(R.id.fb_play)
    FloatingActionButton mBtnPlay;
    @BindView(R.id.tv_drag_song)
    AppCompatTextView mTvDragSong;
    @BindView(R.id.tv_drag_singer)
    AppCompatTextView mTvDragSinger;
    @BindView(R.id.equalizer)
    EqualizerView mEqualizerView;
    @BindView(R.id.view_pager_playing)
    YPYViewPager mViewPager;
    @BindView(R.id.layout_timer)
    View mLayoutTimer;
    @BindView(R.id.btn_repeat)
    AppCompatImageView mBtnRepeat;
    @BindView(R.id.btn_shuffle)
    AppCompatImageView mBtnShuffle;
    @BindView(R.id.img_live_radio)
    AppCompatImageView mImgLiveRadio;
    @BindView(R.id.layout_ripple_list_lyric)
    MaterialRippleLayout mLayoutRippleLyrics;
    @BindView(R.id.layout_ripple_home)
    MaterialRippleLayout mLayoutRippleHome;
    @BindView(R.id.layout_ripple_list_play)
    MaterialRippleLayout mLayoutRippleListPlay;

    /**
     * Shared image options passed to each background image load in showTrack; created in
     * initViews.
     */
    private ImageOptions mImageOptions;
    /**
     * Screen titles indexed by pager position; updatePageIndicator reads mTitles[position], so the
     * array needs at least as many entries as mFragments has pages.
     */
    private String[] mTitles;
    private FragmentListPlaying mListPlayingFragment;
    private FragmentImagePlay mImagePlayFragment;
    private FragmentLyrics mLyricsFragment;
    /**
     * Pages in pager order. A fragment's index in this list is its pager position, and callers
     * look it up with indexOf instead of fixed constants.
     */
    private ArrayList<YPYFragment> mFragments = new ArrayList<>();

    /**
     * Null until initViews runs; setPlaying, showTrack and setBuffering return early while it is
     * null, because the bound views are not ready yet.
     */
    protected WeldaNiaMainActivity mMainActivity;


    /**
     * Appends one thin bar per page to mLayoutPage, each indicatorWidth wide and indicatorHeight
     * tall, with a start margin of indicatorWidth on every bar but the first. With three pages and
     * the artwork page at index 1, the bars read gray, highlighted, gray. It appends without
     * clearing, so it must run once, after every page is in mFragments.
     */
    private void addPageIndicators() {
        Resources resource = mMainActivity.getResources();
        int indicatorHeight = resource.getDimensionPixelOffset(R.dimen.tiny_margin);
        int indicatorWidth = resource.getDimensionPixelOffset(R.dimen.widget_margin);


        int selectedPosition = mFragments.indexOf(mImagePlayFragment);
        int size = mFragments.size();

        for (int i = 0; i < size; i++) {
            View view = new View(mMainActivity);
            int color = mMainActivity.getResources().getColor(selectedPosition == i ?
                    R.color.color_heart : R.color.play_color_secondary_text);
            view.setBackgroundColor(color);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);
            params.setMarginStart(i != 0 ? indicatorWidth: 0);
            mLayoutPage.addView(view, params);
        }
    }
    /**
     * Runs when Done is pressed. If the stored sleep time is above zero, it moves the pager to the
     * artwork page; otherwise the page stays as it is. Any exception is printed and swallowed.
     */
    private void onSleepDialogConfirmed(MaterialDialog dialog, DialogAction which) {
        try {
            if(Preferences.getInt(mMainActivity,"sleep_mode") > 0){
                if (mImagePlayFragment != null) {
                    mViewPager.setCurrentItem( mFragments.indexOf(mImagePlayFragment));
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Maps the stored repeat type to an icon and tint: 0 gives the repeat-all icon in the
     * secondary-text color, 1 the repeat-one icon in the seek-bar color, and 2 the repeat-all icon
     * in the seek-bar color. Any other value leaves the button unchanged.
     */
    private void updateRepeatIcon(int repeat) {
        if (repeat == 0) {
            ColorStateList iconColor = AppCompatResources.getColorStateList(mMainActivity, R.color.play_color_secondary_text);
            mBtnRepeat.setImageResource(R.drawable.ic_repeat_all_36dp);
            mBtnRepeat.setSupportImageTintList(iconColor);
        } else if (repeat == 1) {
            ColorStateList iconColor = AppCompatResources.getColorStateList(mMainActivity, R.color.seek_bar_color);
            mBtnRepeat.setImageResource(R.drawable.ic_repeat_one_36dp);
            mBtnRepeat.setSupportImageTintList(iconColor);
        } else if (repeat == 2) {
            ColorStateList iconColor = AppCompatResources.getColorStateList(mMainActivity, R.color.seek_bar_color);
            mBtnRepeat.setImageResource(R.drawable.ic_repeat_all_36dp);
            mBtnRepeat.setSupportImageTintList(iconColor);
        }
    }
    private void updateShuffleTint(boolean isEnable) {
        int enableColorId = isEnable ? R.color.seek_bar_color : R.color.play_color_secondary_text;
        ColorStateList iconColor = AppCompatResources.getColorStateList(mMainActivity, enableColorId);
        mBtnShuffle.setSupportImageTintList(iconColor);
    }
    /**
     * Recolors every indicator bar so only the one at position is highlighted, then shows that
     * page's title.
     */
    private void updatePageIndicator(int position) {
        int xCount = mLayoutPage.getChildCount();
        for (int i = 0; i < xCount; i++) {
            View child = mLayoutPage.getChildAt(i);
            int color = mMainActivity.getResources().getColor(position == i ?
                    R.color.color_heart : R.color.play_color_secondary_text);
            child.setBackgroundColor(color);
        }

        // An out-of-range position throws here; the only caller, onPageSelected, wraps this call
        // in a try that prints the exception.
        mTvTitleScreen.setText(mTitles[position]);
    }
    /**
     * Creates the three pages through the child FragmentManager's fragment factory. Each page gets
     * its own Bundle holding a config model under "configure_model". The order of the add calls
     * sets the positions: playing list 0, artwork 1, lyrics 2.
     */
    private void setupViewPager() {
        Bundle args = new Bundle();
        // The playing-list page is configured with both read cache and refresh turned off.
        YPYFragmentConfigModel.Builder builder = YPYFragmentConfigModel.Builder.ofTypeNoReadCache(17);
        builder.allowReadCache(false);
        builder.allowRefresh(false);
        args.putParcelable("configure_model", builder.build());
        mListPlayingFragment = (FragmentListPlaying) getChildFragmentManager().getFragmentFactory()
                .instantiate(mMainActivity.getClassLoader(), FragmentListPlaying.class.getName());
        mListPlayingFragment.setArguments(args);
        mFragments.add(mListPlayingFragment);
        // A fresh Bundle for each page, so pages do not share or overwrite each other's arguments.
        args = new Bundle();
        args.putParcelable("configure_model",
                YPYFragmentConfigModel.Builder.ofType(18).build());
        mImagePlayFragment = (FragmentImagePlay) getChildFragmentManager().getFragmentFactory()
               .instantiate(mMainActivity.getClassLoader(), FragmentImagePlay.class.getName());
        mImagePlayFragment.setArguments(args);
        mFragments.add(mImagePlayFragment);
        mImagePlayFragment.setForceRefresh(true);
        args = new Bundle();
        args.putParcelable("configure_model",
                YPYFragmentConfigModel.Builder.ofType(19).build());

        mLyricsFragment = (FragmentLyrics) getChildFragmentManager().getFragmentFactory()
                .instantiate(mMainActivity.getClassLoader(), FragmentLyrics.class.getName());
        mLyricsFragment.setArguments(args);
        mFragments.add(mLyricsFragment);
        // Built here, after all three pages are added, so the bar count and the highlighted index
        // match the pager.
        addPageIndicators();
        YPYFragmentPagerAdapter adapter = new YPYFragmentPagerAdapter(getChildFragmentManager(), mFragments, mViewPager);
        mViewPager.setAdapter(adapter);
        // An offscreen limit equal to the page count keeps every page alive while the user swipes
        // between them.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setPagingEnabled(true);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int state) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    mFragments.get(position).onPageShown();
                    mLayoutRippleLyrics.setVisibility(position == mFragments.indexOf(mLyricsFragment) ?
                            View.GONE : View.VISIBLE);
                    mLayoutRippleListPlay.setVisibility(position == mFragments.indexOf(mListPlayingFragment) ?
                            View.GONE : View.VISIBLE);
                    mLayoutRippleHome.setVisibility(position == mFragments.indexOf(mImagePlayFragment) ?
                            View.GONE : View.VISIBLE);
                    updatePageIndicator(position);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the artwork page instead of position 0.
        mViewPager.setCurrentItem(mFragments.indexOf(mImagePlayFragment));
    }
    /**
     * Shows an arc of 24 steps of 5 minutes each, up to 120 minutes, over the "sleep_mode"
     * preference, which is stored in minutes. A stored 45 opens at step 9; moving to step 12
     * stores 60 and shows 60 minutes. Each change is saved at once, not when Done is pressed.
     */
    private void showSleepTimerDialog() {
        try {
            LayoutInflater inflater = LayoutInflater.from(mMainActivity);
            View dialogView = inflater.inflate(R.layout.dialog_sleep_time, null);
            final TextView tvInfo = dialogView.findViewById(R.id.tv_info);
            if(Preferences.getInt(mMainActivity,"sleep_mode") > 0){
                tvInfo.setText(String.format(getString(R.string.format_minutes),
                        String.valueOf(Preferences.getInt(mMainActivity,"sleep_mode"))));
            }else {
                tvInfo.setText(R.string.title_off);
            }
            SeekArcView seekSleep =dialogView.findViewById(R.id.seek_sleep);
            seekSleep.setProgressColor(getResources().getColor(R.color.colorAccent));
            seekSleep.setArcColor(getResources().getColor(R.color.dialog_color_secondary_text));
            int max = 24; // 24 * 5 = 120 min
            seekSleep.setMax(max);
            // Integer division rounds down, so a stored 47 opens at step 9.
            int value =  Preferences.getInt(mMainActivity,"sleep_mode") / 5;
            seekSleep.setProgressArc(value);
            // The listener is attached after setProgressArc, so placing the arc at its starting
            // position does not write the preference back.
            seekSleep.setOnSeekArcChangeListener(new SeekArcView.OnSeekArcChangeListener() {
                public void onProgressChanged(SeekArcView seekArc, int progress, boolean fromUser) {
                    try {
                        Preferences.putInt(mMainActivity,"sleep_mode",progress * 5);
                        // Step 0 stores 0 minutes and shows the off title.
                        if (progress == 0) {
                            tvInfo.setText(R.string.title_off);
                        }else {
                            tvInfo.setText(String.format(getString(R.string.format_minutes), String.valueOf(progress * 5)));
                        }
                       // The service is told about the new sleep time only while a track is
                       // prepared.
                       if(PlaybackManager.getInstance().isPrepared()){
                           mMainActivity.sendServiceAction(".action.ACTION_UPDATE_SLEEP_MODE");
                       }
                    }catch (Exception ex){
                       ex.printStackTrace();
                    }

                }

                public void onStartTrackingTouch(SeekArcView seekArc) {

                }

                public void onStopTrackingTouch(SeekArcView seekArc) {
                }
            });
            MaterialDialog.Builder builder = mMainActivity.createDialogBuilder(R.string.title_sleep_mode, R.string.title_done, 0);
            builder.customView(dialogView, false);
            // Done leads to onSleepDialogConfirmed; the value itself was already saved while
            // dragging.
            builder.onPositive((dialog, which) -> onSleepDialogConfirmed(dialog, which));
            MaterialDialog dialog = builder.build();
            dialog.show();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    @Override
    public void initViews() {
        mMainActivity = (WeldaNiaMainActivity) getActivity();
        updateShuffleTint(Preferences.getBoolean(mMainActivity,
                "is_Shuffle", false));
        updateRepeatIcon(Preferences.getIntOrDefault(mMainActivity,
                "repeat_type", 2));
        mTitles = mMainActivity.getResources().getStringArray(R.array.array_title_plays);
        mBtnPlay.setSupportImageTintList(mMainActivity.getResources().getColorStateList(R.color.white));
        mImageOptions = new ImageOptions();

        // Each pan-and-zoom transition of the background lasts 80,000 ms and slows toward its end.
        RandomTransitionGenerator generator = new RandomTransitionGenerator(80000, new DecelerateInterpolator());
        mImgBg.setTransitionGenerator(generator);
        mEqualizerView.setAnimationDuration(3000);
        // The equalizer stays still until setPlaying(true) starts it.
        mEqualizerView.stopBars();
        setupViewPager();
        mSeekBar.setOnSeekChangeListener(new com.warkiz.widget.OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekParams) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

                if (PlaybackManager.getInstance().isPrepared()) {
                    final Playable media = PlaybackManager.getInstance().getCurrentTrack();
                    if (media != null) {
                        final int nextProgress = (int) (media.getDuration() * indicatorSeekBar.getProgress() / 100F);
                        mMainActivity.sendServiceAction(".action.UPDATE_POS", nextProgress);
                    }
                }
            }

            @Override
            public void onSeeking(SeekParams seekParams) {

            }
        });
        // Brings the screen in line with playback already running when it is built: buffering
        // state first, then play state, then the track.
        if (PlaybackManager.getInstance().isPlayerActive()) {
            setBuffering(PlaybackManager.getInstance().isBusy());
            setPlaying(PlaybackManager.getInstance().isPlaying());
            showTrack(PlaybackManager.getInstance().getCurrentTrack());
        }
    }
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drag_drop_detail, container, false);
    }
    @Override
    public void onRtlLocale() {
        // swap the next/previous icons and mirror the seek bar
        try{
            AppCompatImageView btnNext = mRootView.findViewById(R.id.btn_next);
            btnNext.setImageResource(R.drawable.ic_skip_previous_white_36dp);
            AppCompatImageView btnPrev = mRootView.findViewById(R.id.btn_prev);
            btnPrev.setImageResource(R.drawable.ic_skip_next_white_36dp);
            mSeekBar.setScaleX(-1);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    @Override

    public void setSleepTimer(long milis) {
        if (mImagePlayFragment != null) {
            mImagePlayFragment.setSleepTimer(milis);
        }
    }
    @Override
    public void setPlaying(boolean playing) {
        if (mMainActivity == null) {
            return;
        }
        mBtnPlay.setImageResource(playing ? R.drawable.ic_pause_white_36dp : R.drawable.ic_play_arrow_white_36dp);
        if (!playing) {
            mEqualizerView.stopBars();
            mImgBg.pause();
        } else {
            mEqualizerView.animateBars();
            mImgBg.resume();
        }
    }
    @Override
    public void showTrack(Playable media) {
        if (mMainActivity == null) {
            return;
        }
        mTvDragSong.setText(media.getName());

        if (!TextUtils.isEmpty(media.getArtist())) {
            mTvDragSinger.setText(media.getArtist());
        }else {
            mTvDragSinger.setText(R.string.app_name);
        }

        mSeekBar.setEnabled(!media.isLiveRadio());
        mImgLiveRadio.setVisibility(media.isLiveRadio() ?  View.VISIBLE : View.GONE);
        final String artwork = media.getArtWork("http://media.example/");
        // The cast requires media to be a TrackModel. Ringtones use their own default image
        // resource; other tracks use the generic large placeholder.
        final int artworkDefault = ((TrackModel)media).isRingtone() ? media.getResImgDefault() : R.drawable.ic_big_rect_img_default;
        if(!TextUtils.isEmpty(artwork)){
            GlideImageLoader.displayImage(mMainActivity, mImgBg, artwork, mImageOptions, R.drawable.background_transparent);

        }else {
            GlideImageLoader.displayImage(mMainActivity, mImgBg, artworkDefault, mImageOptions);
        }
        if(mImagePlayFragment != null){
            mViewPager.setCurrentItem(mFragments.indexOf(mImagePlayFragment));
        }
        if(mImagePlayFragment != null){
            mImagePlayFragment.showArtwork(media);
        }
        if(mLyricsFragment != null){
            mLyricsFragment.showLyrics(media);
        }

    }
    @Override
    public void setBuffering(boolean isBuffering) {
        try {
            if (mMainActivity == null) {
                return;
            }


            if (isBuffering) {
                mLayoutBottomControl.setVisibility(View.INVISIBLE);
                mProcessBar.setVisibility(View.VISIBLE);
                mProcessBar.show();
                if (mEqualizerView.isAnimating()) {
                    mEqualizerView.stopBars();
                }
                mImgBg.pause();
                mTvCurrentTime.setText("00:00");
                mTvDuration.setText("00:00");
                mSeekBar.setProgress(0);
            } else {
                if (mProcessBar.getVisibility() == View.VISIBLE) {
                    mProcessBar.hide();
                    mProcessBar.setVisibility(View.INVISIBLE);
                }
                mLayoutBottomControl.setVisibility(View.VISIBLE);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    @Override
    public void refreshPlaylist() {
        if(mListPlayingFragment != null){
            mListPlayingFragment.setLoading(false);
            int index  = mViewPager != null ? mViewPager.getCurrentItem() : -1;
            if(index == mFragments.indexOf(mListPlayingFragment)){
                mListPlayingFragment.onPageShown();
            }
        }
    }
    @Override
    public void updateProgress(long currentPos) {

        try {
            TrackModel playable = (TrackModel) PlaybackManager.getInstance().getCurrentTrack();
            if (currentPos > 0 && playable.getDuration() > 0) {
                mTvCurrentTime.setText(UrlUtil.formatTime(currentPos));
                mTvDuration.setText(UrlUtil.formatTime(playable.getDuration()));
                int max = 100;
                // Dividing as float before scaling avoids integer division, which would give 0 for
                // every position short of the full duration.
                int currentSeekbar = (int) (((float) currentPos / playable.getDuration()) * max);
                mSeekBar.setProgress(currentSeekbar);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    @OnClick
    @Override
    public void onClick(View v) {
        // Read once up front; only the share and menu cases use it.
        TrackModel media = (TrackModel) PlaybackManager.getInstance().getCurrentTrack();
        switch (v.getId()) {
            case R.id.btn_sleep_mode:
                showSleepTimerDialog();
                break;
            case R.id.btn_shuffle:
                // Flips the stored flag, treating an unset flag as false, and retints the button
                // to match.
                boolean shuffle = !Preferences.getBoolean(mMainActivity,
                        "is_Shuffle", false);
                Preferences.putBoolean(mMainActivity,"is_Shuffle", shuffle);
                updateShuffleTint(shuffle);
                break;
            case R.id.btn_repeat:
                int repeatType = Preferences.getIntOrDefault(mMainActivity,
                        "repeat_type", 2);

                // Cycles 2 to 0, 0 to 1 and 1 to 2. Since an unset value counts as 2, the first
                // tap stores 0.
                repeatType = repeatType + 1;
                repeatType = repeatType > 2 ? 0 : repeatType;
                Preferences.putInt(mMainActivity,"repeat_type", repeatType);
                updateRepeatIcon(repeatType);
                break;
            case R.id.btn_home:
                if (mImagePlayFragment != null) {
                    mViewPager.setCurrentItem(mFragments.indexOf(mImagePlayFragment));
                }
                break;
            case R.id.fb_play:
                // Play and pause go through the service; the icon changes later, when the
                // setPlaying callback arrives.
                mMainActivity.sendServiceAction(".action.ACTION_TOGGLE_PLAYBACK");
                break;
            case R.id.btn_close:
                mMainActivity.slidingPanel.collapseSheet();
                break;
            case R.id.btn_prev:
                mMainActivity.sendServiceAction(".action.ACTION_PREVIOUS");
                break;
            case R.id.btn_next:
                mMainActivity.sendServiceAction(".action.ACTION_NEXT");
                break;
            case R.id.btn_lyrics:
                if (mLyricsFragment != null) {
                    mViewPager.setCurrentItem(mFragments.indexOf(mLyricsFragment));
                }
                break;
            case R.id.btn_list_play:
                if (mListPlayingFragment != null) {
                    mViewPager.setCurrentItem(mFragments.indexOf(mListPlayingFragment));
                }
                break;
            case R.id.btn_share:

                mMainActivity.shareItem(media);
                break;
            case R.id.btn_menu:
                mMainActivity.showTrackOptions(media,0L);
                break;
            default:
                break;
        }

    }
    @Override
    public void onDestroyView() {
        if (mImgBg != null) {
            mImgBg.pause();
        }
        if (mEqualizerView != null) {
            mEqualizerView.stopBars();
            mEqualizerView.release();
        }

        super.onDestroyView();
    }
}
