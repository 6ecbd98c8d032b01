/*
 * Drives a small player bar inside a bottom sheet. It binds the bar's views from the activity,
 * shows the current track and its play, loading and error states, and expands or collapses the
 * sheet. Playback changes arrive as broadcasts: registerReceiver installs a receiver that unwraps
 * an action and a long value and passes them to handleAction, which updates the buttons, the sheet
 * and the optional callback. playTrack starts a chosen track and replaces the playback singleton's
 * queue when the list differs. Views and the sheet are bound in the constructor, so the activity's
 * layout must already contain them.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.behavior.model.YPYBottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.weldania.WeldaNiaMainActivity;
import com.weldania.R;
import com.weldania.dataMng.TrackCacheManager;
import com.weldania.model.TrackModel;
import com.weldania.ypylibs.imageloader.GlideImageLoader;
import com.weldania.ypylibs.view.CircularProgressBar;

import java.util.ArrayList;

public class SmallPlayerView implements View.OnClickListener {
    private final PlayerCallback callback;
    private final WeldaNiaMainActivity activity;
    private final int peekHeight;
    private PlayerReceiver receiver;
    private YPYBottomSheetBehavior<View> bottomSheet;
    private View dragDropLayout;
    /**
     * Draggability applied when the sheet is expanded. Collapsing restores dragging through the
     * state callback.
     */
    private boolean keepExpanded;
    private FrameLayout dragDropContainer;
    private RelativeLayout controlLayout;
    private AppCompatImageView songImage, playButton, prevButton, nextButton;
    private AppCompatTextView titleText, subInfoText;
    private CircularProgressBar loadingProgress;
    private VisibilityListener visibilityListener;

    public SmallPlayerView(WeldaNiaMainActivity activity, PlayerCallback callback, int peekHeight) {
        this.activity = activity;
        this.peekHeight = peekHeight;
        this.callback = callback;
        bindViews();
    }

    /**
     * While loading, the three transport buttons become INVISIBLE, keeping their space, and the
     * spinner shows. Otherwise the spinner is GONE.
     */
    private void setLoadingState(boolean loading) {
        playButton.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        nextButton.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        prevButton.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        loadingProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (callback != null) {
            callback.setBuffering(loading);
        }
    }

    /**
     * The play icon is reset first. A play action goes to the service only when the playback
     * singleton accepts the track. Any exception sends a stop action instead.
     */
    private void updateTrackState(Playable track) {
        try {
            playButton.setImageResource(R.drawable.ic_play_arrow_white_36dp);
            if (PlaybackManager.getInstance().setCurrentTrack(track)) {
                activity.sendServiceAction(".action.ACTION_PLAY");
            }
        } catch (Exception e) {
            e.printStackTrace();
            playButton.setImageResource(R.drawable.ic_play_arrow_white_36dp);
            activity.sendServiceAction(".action.ACTION_STOP");
        }
    }

    /**
     * Shows the sheet before filling it. The subtitle falls back to the app name when the artist
     * is empty. The artwork falls back to the track's default image, or stays unchanged when that
     * id is 0. Exceptions are only logged, so a failure partway leaves the fields set before it.
     */
    private void bindTrackInfo(Playable track) {
        try {
            setSheetVisible(true);
            titleText.setText(track.getName());
            if (!TextUtils.isEmpty(track.getArtist())) {
                subInfoText.setText(track.getArtist());
            } else {
                subInfoText.setText(R.string.app_name);
            }
            titleText.setSelected(true);
            final String urlArtWork = track.getArtWork("http://media.example/");
            if (!TextUtils.isEmpty(urlArtWork)) {
                GlideImageLoader.displayImage(activity, songImage, urlArtWork, R.drawable.background_transparent);
            } else {
                if (track.getResImgDefault() != 0) {
                    GlideImageLoader.displayImage(activity, songImage, track.getResImgDefault());
                }
            }
            if (callback != null) {
                callback.showTrack(track);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setPlayingState(boolean playing) {
        int iconResApplied = playing ? R.drawable.ic_pause_white_36dp : R.drawable.ic_play_arrow_white_36dp;
        playButton.setImageResource(iconResApplied);
        if (callback != null) {
            callback.setPlaying(playing);
        }
    }

    private void setSheetDraggable(boolean draggable) {
        bottomSheet.setDraggable(draggable);
    }

    private void expandSheet() {
        // Acts only when the sheet is not already expanded, so repeated taps neither reset the
        // state nor reapply the drag setting.
        if (bottomSheet.getState() != YPYBottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(YPYBottomSheetBehavior.STATE_EXPANDED);
            setSheetDraggable(keepExpanded);
        }
    }

    private void bindViews() {
        playButton = (AppCompatImageView) activity.findViewById(R.id.btn_small_play);
        playButton.setOnClickListener(this);
        nextButton = (AppCompatImageView) activity.findViewById(R.id.btn_small_next);
        nextButton.setOnClickListener(this);
        prevButton = (AppCompatImageView) activity.findViewById(R.id.btn_small_prev);
        prevButton.setOnClickListener(this);

        songImage = (AppCompatImageView) activity.findViewById(R.id.img_small_song);
        titleText = (AppCompatTextView) activity.findViewById(R.id.tv_small_info);
        subInfoText = (AppCompatTextView) activity.findViewById(R.id.tv_small_sub_info);
        loadingProgress = (CircularProgressBar) activity.findViewById(R.id.img_status_loading);
        controlLayout = (RelativeLayout) activity.findViewById(R.id.layout_small_control);
        dragDropContainer = (FrameLayout) activity.findViewById(R.id.drag_drop_container);
        dragDropLayout = activity.findViewById(R.id.layout_total_drag_drop);
        initSheet();
    }

    /**
     * Returns true only when both lists have the same nonzero size and equal elements at every
     * index. Two empty or null lists count as different. Any exception, such as a null element,
     * returns false.
     */
    private boolean sameTracks(ArrayList<? extends BaseResponse> currentTracks, ArrayList<? extends BaseResponse> newTracks) {
        try {
            final int currentSize = currentTracks != null ? currentTracks.size() : 0;
            final int newSize = newTracks != null ? newTracks.size() : 0;
            if (newSize > 0 && currentSize == newSize) {
                for (int i = 0; i < currentSize; i++) {
                    BaseResponse currentStation = currentTracks.get(i);
                    BaseResponse newStation = newTracks.get(i);
                    if (!currentStation.equals(newStation)) {
                        return false;
                    }
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void onControlClick(View v) {
        expandSheet();
    }

    /**
     * Action names are compared ignoring case. An unrecognized action changes nothing.
     */
    private void handleAction(String action, long value) {
        if (action.equalsIgnoreCase(".action.ACTION_LOADING")) {
            setLoadingState(true);
            // Loading also redraws the track info from the singleton's current track. The cast
            // requires that track to be a TrackModel.
            bindTrackInfo((TrackModel) PlaybackManager.getInstance().getCurrentTrack());
        } else if (action.equalsIgnoreCase(".action.ACTION_DIMINISH_LOADING")) {
            setLoadingState(false);
        } else if (action.equalsIgnoreCase(".action.ACTION_BUFFERING")) {
            setLoadingState(true);
        } else if (action.equalsIgnoreCase(".action.ACTION_PAUSE")) {
            setPlayingState(false);
        } else if (action.equalsIgnoreCase(".action.ACTION_PLAY")) {
            setPlayingState(true);
        } else if (action.equalsIgnoreCase(".action.ACTION_STOP") || action.equalsIgnoreCase(".action.ACTION_ERROR")) {
            setPlayingState(false);
            setSheetVisible(false);
            if (callback != null) {
                callback.setSleepTimer(0);
                callback.setPlaying(false);
            }
            collapseSheet();
            if (action.equalsIgnoreCase(".action.ACTION_ERROR")) {
                final int errorMessageRes = NetworkUtil.isOnline(activity) ? R.string.info_play_error : R.string.info_connect_to_play;
                activity.showToast(errorMessageRes);
            }
        } else if (action.equalsIgnoreCase(".action.ACTION_UPDATE_SLEEP_MODE")) {
            if (callback != null) {
                callback.setSleepTimer(value);
            }
        } else if (action.equalsIgnoreCase(".action.UPDATE_POS")) {
            if (callback != null) {
                callback.updateProgress(value);
            }
        }
    }

    private void initSheet() {
        // The sheet background returns true for every touch, consuming it so it does not reach
        // views beneath.
        activity.findViewById(R.id.img_bg_drag_drop).setOnTouchListener((v, event) -> true);
        controlLayout.setOnClickListener(v -> onControlClick(v));

        // The layout must declare the custom behavior subclass for this cast to succeed.
        bottomSheet = (YPYBottomSheetBehavior) BottomSheetBehavior.from(dragDropLayout);
        bottomSheet.setPeekHeight(peekHeight);
        bottomSheet.setState(YPYBottomSheetBehavior.STATE_COLLAPSED);
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            // The previous offset, kept so a growing offset, meaning an upward drag, can be
            // detected.
            float lastSlideOffset;

            boolean appBarHidden;

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                try {
                    // The app bar is collapsed once per drag, when the offset grows after already
                    // being above 0. For example, offsets 0.1 then 0.3 hide it. Later slides skip
                    // the call until a collapse clears appBarHidden.
                    if (lastSlideOffset > 0 && slideOffset > lastSlideOffset && !appBarHidden) {
                        activity.setAppBarExpanded(false);
                        appBarHidden = true;
                    }
                    lastSlideOffset = slideOffset;
                    controlLayout.setVisibility(View.VISIBLE);
                    dragDropContainer.setVisibility(View.VISIBLE);
                    // The bar and the expanded content cross-fade. At offset 0.25 the bar is 0.75
                    // opaque and the content 0.25.
                    controlLayout.setAlpha(1 - slideOffset);
                    dragDropContainer.setAlpha(slideOffset);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                try {
                    if (newState == YPYBottomSheetBehavior.STATE_EXPANDED) {
                        activity.setAppBarExpanded(false);
                        setControlsVisible(true);
                        setSheetDraggable(keepExpanded);
                    } else if (newState == YPYBottomSheetBehavior.STATE_COLLAPSED) {
                        appBarHidden = false;
                        activity.setAppBarExpanded(true);
                        setSheetDraggable(true);
                        setControlsVisible(false);
                        // A collapsed sheet with no active player is hidden. This is how stop and
                        // error end up removing the sheet.
                        if (!PlaybackManager.getInstance().isPlayerActive()) {
                            setSheetVisible(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //Update UI if needed
        if (PlaybackManager.getInstance().isPlayerActive()) {
            final boolean isPlaying = PlaybackManager.getInstance().isPlaying();
            setLoadingState(PlaybackManager.getInstance().isBusy());
            setPlayingState(isPlaying);
            setSheetVisible(isPlaying);
            bindTrackInfo(PlaybackManager.getInstance().getCurrentTrack());
        } else {
            setSheetVisible(false);
        }
    }

    /**
     * When expanded, the small control bar is removed and the content shows. When collapsed, the
     * content is INVISIBLE, so it keeps its layout space.
     */
    private void setControlsVisible(boolean expanded) {
        controlLayout.setVisibility(expanded ? View.GONE : View.VISIBLE);
        dragDropContainer.setVisibility(expanded ? View.VISIBLE : View.INVISIBLE);
    }

    public void setSheetVisible(boolean visible) {
        // A request to hide is ignored while the sheet is expanded. Stop and error therefore rely
        // on the collapse that follows, plus the state callback, to hide it. Showing always
        // proceeds.
        if (bottomSheet.getState() == YPYBottomSheetBehavior.STATE_EXPANDED && !visible) return;
        dragDropLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visibilityListener != null) {
            // The listener is notified on every call that passes the guard, even when visibility
            // does not actually change.
            visibilityListener.onDragDropVisibilityChanged(visible, peekHeight);
        }
        if (!visible) {
            bottomSheet.setState(YPYBottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    public void playTrack(ArrayList<? extends Playable> trackList, Playable toPlay) {
        final BaseResponse currentTrack = PlaybackManager.getInstance().getCurrentTrack();
        // Choosing the track that is already current does nothing.
        if (currentTrack != null && currentTrack.equals(toPlay)) return;
        String localPath = TrackCacheManager.getInstance(activity).findDownloadedPath(activity, (TrackModel) toPlay);
        // The device must be online only when there is no downloaded copy and the track is not an
        // offline model. Otherwise a toast is shown and nothing plays.
        if (TextUtils.isEmpty(localPath) && !toPlay.isOfflineModel()) {
            if (!NetworkUtil.isOnline(activity)) {
                activity.showToast(R.string.info_connect_to_play);
                return;
            }
        }
        bindTrackInfo(toPlay);
        // An empty list still shows the track info but starts no playback.
        if (trackList.size() > 0) {
            final ArrayList currentQueue = PlaybackManager.getInstance().getTrackList();
            boolean sameQueue = currentQueue != null && sameTracks(currentQueue, trackList);
            if (!sameQueue) {
                // The singleton gets a shallow clone, so later changes to the caller's list do not
                // alter the queue.
                final ArrayList queue = (ArrayList) trackList.clone();
                PlaybackManager.getInstance().setQueue(queue);
                if (callback != null) {
                    callback.refreshPlaylist();
                }
            }
            updateTrackState(toPlay);
        }
    }

    /**
     * Returns true only when the sheet was expanded and has been set to collapse.
     */
    public boolean collapseSheet() {
        if (bottomSheet.getState() == YPYBottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(YPYBottomSheetBehavior.STATE_COLLAPSED);
            setSheetDraggable(keepExpanded);
            return true;
        }
        return false;
    }

    public boolean isExpanded() {
        return bottomSheet.getState() == YPYBottomSheetBehavior.STATE_EXPANDED;
    }

    @Override
    public void onClick(View v) {
        // The buttons only send service actions and change no view state here. Icons update when
        // the matching broadcast reaches handleAction.
        switch (v.getId()) {
            case R.id.btn_small_play:
                activity.sendServiceAction(".action.ACTION_TOGGLE_PLAYBACK");
                break;
            case R.id.btn_small_next:
                activity.sendServiceAction(".action.ACTION_NEXT");
                break;
            case R.id.btn_small_prev:
                activity.sendServiceAction(".action.ACTION_PREVIOUS");
                break;
            default:
                break;
        }
    }

    public void unregister() {
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
        // The field is cleared in every case, so a later registerReceiver call installs a fresh
        // receiver.
        receiver = null;
    }

    public void applyLayoutGravity() {
        try {
            titleText.setGravity(Gravity.END);
            subInfoText.setGravity(Gravity.END);
            // Right-aligns the texts and swaps the skip icons between the next and previous
            // buttons. Only the pictures move; each button keeps its click action.
            nextButton.setImageResource(R.drawable.ic_skip_previous_white_36dp);
            prevButton.setImageResource(R.drawable.ic_skip_next_white_36dp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerReceiver() {
        // A second call does nothing while a receiver is registered.
        if (receiver != null) return;
        receiver = new PlayerReceiver();
        IntentFilter broadcastIntentFilter = new IntentFilter();
        // The filter matches only the package-scoped player broadcast action.
        broadcastIntentFilter.addAction(activity.getPackageName() + ".action.ACTION_BROADCAST_PLAYER");
        // From Android 13 on a receiver registered at run time must say whether other apps may reach it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) activity.registerReceiver(receiver, broadcastIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        else activity.registerReceiver(receiver, broadcastIntentFilter);
    }

    public void setKeepExpanded(boolean keepExpanded) {
        this.keepExpanded = keepExpanded;
    }

    public void setVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public interface VisibilityListener {
        void onDragDropVisibilityChanged(boolean visible, int peekHeight);
    }

    private class PlayerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent != null) {
                try {
                    String action = intent.getAction();
                    // The intent action must equal the package-scoped name. The actual command
                    // travels in the KEY_ACTION extra and its number in value, which defaults to
                    // -1.
                    if (!TextUtils.isEmpty(action) && action.equals(activity.getPackageName() + ".action.ACTION_BROADCAST_PLAYER")) {
                        action = intent.getStringExtra("KEY_ACTION");
                        if (!TextUtils.isEmpty(action)) {
                            long value = intent.getLongExtra("value", -1);
                            handleAction(action, value);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
