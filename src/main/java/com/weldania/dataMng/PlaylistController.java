/*
 * Drives playlist work for one activity: dialogs that collect a name, type and private flag,
 * server requests to create, rename and delete playlists and to add or remove a track, and the
 * local bookkeeping that follows. Every public request method first checks connectivity and builds
 * a MusicApi observable. The write requests attach a doOnNext step that updates MusicDataManager
 * when the result reports success, then hand the observable to the activity, whose callbacks
 * update the UI. The picker's playlist lists live in the shared TrackCacheManager under key 14 for
 * music and 15 for radio. Creating, editing or deleting resets that list to empty, so the next
 * picker reloads it from the server.
 */
package com.weldania.dataMng;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.weldania.WeldaNiaFragmentActivity;
import com.weldania.R;
import com.weldania.fragment.FragmentPlaylists;
import com.weldania.model.PlaylistModel;
import com.weldania.model.TrackModel;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.ActionCallback;
import unnamed.BaseResponse;
import unnamed.NetworkUtil;
import unnamed.ResultModel;
import unnamed.SelectionListener;

/**
 * Manages playlist-related business logic including CRUD operations,
 * dialog display, and track-to-playlist interactions.
 */
public class PlaylistController {
    /**
     * Host activity: it supplies the dialog builders, toasts, the RTL check and the requestData
     * helpers that subscribe to every request built here.
     */
    private final WeldaNiaFragmentActivity activity;
    /**
     * Shared singleton. Every list this class stores under 14 or 15 holds PlaylistModel items, and
     * addToPlaylist relies on that for its unchecked cast.
     */
    private final TrackCacheManager cacheManager;
    /**
     * Optional. When it is null, edits and deletes skip the on-screen list update, but everything
     * else still runs.
     */
    private FragmentPlaylists fragment;

    public PlaylistController(WeldaNiaFragmentActivity activity) {
        this.activity = activity;
        // Shares the existing singleton when there is one, in which case this activity's context
        // is not used to build it.
        this.cacheManager = TrackCacheManager.getInstance(activity);
    }

    /**
     * Sets the fragment reference (needed for UI updates after playlist operations).
     */
    public void setFragment(FragmentPlaylists fragment) {
        // Only applyPlaylistEdit and onPlaylistRemoved read this, so set it before edits or
        // deletes whose results the list should show.
        this.fragment = fragment;
    }

    // ==================== Dialog Methods ====================

    /**
     * Shows a dialog to edit or create a playlist.
     *
     * @param playlistModel The playlist to edit (null for creating new)
     * @param listener Callback when playlist is saved
     */
    public void showEditPlaylistDialog(PlaylistModel playlistModel,
                                        final SelectionListener<PlaylistModel> listener) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View customView = inflater.inflate(R.layout.dialog_create_playlist, null);
        final AppCompatEditText edtName = customView.findViewById(R.id.ed_name);
        final AppCompatCheckBox cbPrivate = customView.findViewById(R.id.cb_private);
        final AppCompatRadioButton rbRadio = customView.findViewById(R.id.rb_radio);
        final AppCompatRadioButton rbMusic = customView.findViewById(R.id.rb_music);
        final RadioGroup rgTypePlaylist = customView.findViewById(R.id.type_group);

        // Order matters here. ColorStateList takes the first matching state set, and the empty set
        // matches every state, so checked must come first. Checked controls get the accent colour
        // and all others get the secondary text colour.
        int[][] sState = new int[][]{
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{}
        };
        int[] sColor = new int[]{activity.getResources().getColor(R.color.dialog_color_accent),
                activity.getResources().getColor(R.color.dialog_color_secondary_text)};
        ColorStateList colorStateList = new ColorStateList(sState, sColor);

        CompoundButtonCompat.setButtonTintList(cbPrivate, colorStateList);
        CompoundButtonCompat.setButtonTintList(rbRadio, colorStateList);
        CompoundButtonCompat.setButtonTintList(rbMusic, colorStateList);

        // When editing, the stored type is preselected and then the type row is hidden, so a
        // playlist's type cannot change here; an empty type counts as music. With a null model the
        // row stays visible and the user picks.
        if (playlistModel != null) {
            String playlistType = TextUtils.isEmpty(playlistModel.getType()) ? "music" : playlistModel.getType();
            rgTypePlaylist.check(playlistType.equalsIgnoreCase("radio") ? R.id.rb_radio : R.id.rb_music);
            rgTypePlaylist.setVisibility(View.GONE);
            customView.findViewById(R.id.tv_title_type).setVisibility(View.GONE);
            edtName.setText(playlistModel.getName());
            cbPrivate.setChecked(playlistModel.isPrivate());
        }
        // In RTL locales the text field and the labels of the three controls are aligned to END.
        if (activity.isRtlLocale()) {
            edtName.setGravity(Gravity.END);
            cbPrivate.setGravity(Gravity.END);
            rbMusic.setGravity(Gravity.END);
            rbRadio.setGravity(Gravity.END);
        }
        // The title is the create title in both modes; only the positive button reads Save or
        // Create.
        MaterialDialog.Builder dialogBuilder = activity.createDialogBuilder(R.string.title_create_playlist, playlistModel != null ? R.string.title_save : R.string.title_create, R.string.title_cancel);
        dialogBuilder.customView(customView, false);
        // Saving happens on the positive button. confirmEditPlaylist reads the name, the checked
        // type and the private box at that moment, not when the dialog opens.
        dialogBuilder.onPositive((materialDialog, dialogAction) -> confirmEditPlaylist(edtName, rgTypePlaylist, playlistModel, cbPrivate, listener, materialDialog, dialogAction));
        MaterialDialog innerDialog = dialogBuilder.build();
        // Done on the keyboard only hides the keyboard and does not submit, so the user still
        // presses the positive button.
        edtName.setOnEditorActionListener((textView, i, keyEvent) -> onCreateEditorAction(edtName, textView, i, keyEvent));
        // The keyboard mode is set on the window before show. The dialog is shown and the field
        // focused only when a window exists.
        if (innerDialog.getWindow() != null) {
            innerDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            innerDialog.show();
            edtName.requestFocus();
        }
    }

    /**
     * Shows a dialog to select a playlist from the list.
     *
     * @param trackModel The track to add to playlist
     * @param cachedList Playlists to choose from
     */
    private void showPlaylistPicker(final TrackModel trackModel, ArrayList<PlaylistModel> cachedList) {
        // A null list counts as an empty one. That turns the picker into a single create entry
        // whose text follows the track's kind.
        int playlistCount = cachedList != null ? cachedList.size() : 0;
        String[] items;
        if (playlistCount == 0) {
            items = new String[1];
            items[0] = activity.getString(trackModel.isLiveRadio() ? R.string.title_create_radio_playlist : R.string.title_create_music_playlist);
        } else {
            // Names are copied in iteration order, so a tapped index maps straight back to
            // cachedList.get(index).
            items = new String[playlistCount];
            int count = 0;
            Iterator<PlaylistModel> it = cachedList.iterator();
            while (it.hasNext()) {
                PlaylistModel playItem = it.next();
                items[count] = playItem.getName();
                count++;
            }
        }
        MaterialDialog.Builder dialogBuilder = activity.createDialogBuilder(R.string.title_select_playlist, R.string.title_cancel, 0);
        dialogBuilder.items(items);
        // playlistCount is captured here. onPlaylistChosen uses it to tell a real playlist from
        // the lone create entry at index 0.
        dialogBuilder.itemsCallback((materialDialog, view, index, charSequence) -> onPlaylistChosen(playlistCount, trackModel, cachedList, materialDialog, view, index, charSequence));
        dialogBuilder.show();
    }

    // ==================== Network/API Methods ====================

    /**
     * Saves (creates or edits) a playlist.
     *
     * @param playlistModel The playlist to edit (null for creating new)
     * @param name Playlist name
     * @param type Playlist type (music/radio)
     * @param isPrivate Private flag
     * @param listener Callback when saved
     */
    public void savePlaylist(final PlaylistModel playlistModel, final String name,
                              final String type, final int isPrivate,
                              final SelectionListener<PlaylistModel> listener) {
        // When offline, the user sees a toast and nothing else happens; the listener is not
        // called.
        if (!NetworkUtil.isOnline(activity)) {
            activity.showToast(R.string.info_lose_internet);
            return;
        }
        // An edit sends only the name, private flag and id, not the type. The cache key afterwards
        // comes from the model's own isRadio.
        if (playlistModel != null) {
            // Edit
            Observable<ResultModel<BaseResponse>> requestApi = MusicApi.updatePlaylistInfo(activity, name, isPrivate, playlistModel.getId());
            // doOnNext runs on each emission before the activity's success handler, so
            // MusicDataManager holds the new name before the UI is told.
            requestApi = requestApi.doOnNext(resultModel -> onEditResult(playlistModel, name, isPrivate, resultModel));
            // applyPlaylistEdit changes the passed model in place, so any caller holding it sees
            // the new name and flag.
            activity.requestData(requestApi, () ->
                applyPlaylistEdit(playlistModel, name, isPrivate, listener)
            );
        } else {
            // Create new
            Observable<ResultModel<PlaylistModel>> requestApi = MusicApi.addPlaylist(activity, name, type, isPrivate);
            // On success the new playlist is invalidated in MusicDataManager before onCreateResult
            // runs.
            requestApi = requestApi.doOnNext(resultModel -> onPlaylistCreated(resultModel));
            // Create uses the two-callback form so server errors reach onCreateError, which picks
            // the toast text.
            activity.requestDataWithCallbacks(requestApi,
                    resultModel -> onCreateResult(type, listener, resultModel),
                    (errorCode, message) -> onCreateError(errorCode, message)
            );
        }
    }

    /**
     * Updates a track in a playlist (add/remove).
     *
     * @param trackModel The track
     * @param playlistId Playlist ID
     * @param add True to add, false to remove
     * @param callback Success callback
     */
    public void updateTrackInPlaylistRequest(final TrackModel trackModel,
                                              final long playlistId, final boolean add,
                                              final ActionCallback callback) {
        if (!NetworkUtil.isOnline(activity)) {
            activity.showToast(R.string.info_lose_internet);
            return;
        }
        // add selects between adding and removing. Both picker paths pass true and a null
        // callback.
        Observable<ResultModel<BaseResponse>> requestApi = MusicApi.updateTrackInPlaylist(activity, playlistId, trackModel.getId(), add);
        // addToTrackCount receives +1 for an add and -1 for a removal, and only on a successful
        // result.
        requestApi = requestApi.doOnNext(resultModel -> onTrackInPlaylistResult(playlistId, add, resultModel));
        // The success handler shows a toast and runs the optional callback; the error handler maps
        // code 211 to its own message.
        activity.requestDataWithCallbacks(requestApi,
                resultModel -> onUpdateSuccess(callback, resultModel),
                (errorCode, message) -> onAddTrackError(errorCode, message));
    }

    /**
     * Initiates adding a track to a playlist.
     * Uses the cached playlists if there are any, otherwise loads them, then shows the picker.
     *
     * @param trackModel The track to add
     */
    public void addToPlaylist(final TrackModel trackModel) {
        if (!NetworkUtil.isOnline(activity)) {
            activity.showToast(R.string.info_lose_internet);
            return;
        }
        // 15: radio playlists, 14: music playlists
        final int cacheType = trackModel.isLiveRadio() ? 15 : 14;
        // A non-empty cached list is used as is, with no server call; an empty or missing one
        // triggers a fetch.
        ArrayList<?> list = cacheManager.loadList(cacheType);
        if (list != null && list.size() != 0) {
            showPlaylistPicker(trackModel, (ArrayList<PlaylistModel>) list);
        } else {
            // The key string is chosen by the track's kind and selects which list is requested.
            final String key = trackModel.isLiveRadio() ? "sh_me_rad" : "sh_me_mus";

            Observable<ResultModel<PlaylistModel>> requestApi = MusicApi.getPlaylistByKey(activity, key);
            // Only a non-empty result is cached. An empty server answer leaves the slot empty, and
            // the next call fetches again.
            requestApi = requestApi.doOnNext(resultModel -> cacheListResult(cacheType, resultModel));
            // A fetch that returns nothing still opens the picker, showing only the create entry.
            activity.requestDataWithSuccess(requestApi, resultModel -> onPlaylistsLoaded(trackModel, resultModel));
        }
    }

    /**
     * Deletes a playlist.
     *
     * @param playlistModel The playlist to delete
     * @param callback Completion callback
     */
    public void deletePlaylist(final PlaylistModel playlistModel, final ActionCallback callback) {
        if (!NetworkUtil.isOnline(activity)) {
            activity.showToast(R.string.info_lose_internet);
            return;
        }
        // After success the passed model is read again: its id for the MusicDataManager removal,
        // and its isRadio to pick which picker list to empty.
        Observable<ResultModel<BaseResponse>> requestApi = MusicApi.deletePlaylist(activity, playlistModel.getId());
        requestApi = requestApi.doOnNext(resultModel -> onRemoveResult(playlistModel, resultModel));
        activity.requestData(requestApi, () -> onPlaylistRemoved(callback, playlistModel));
    }

    // ==================== Private Helper Methods ====================

    private void onPlaylistCreated(ResultModel resultModel) throws Exception {
        // A null or failed result changes nothing. The first item is cast to PlaylistModel, the
        // type addPlaylist's observable carries.
        if (resultModel != null && resultModel.isSuccess()) {
            PlaylistModel playlist = (PlaylistModel) resultModel.getFirstItem();
            if (playlist != null) {
                MusicDataManager.getInstance(activity).invalidatePlaylistCache(playlist);
            }
        }
    }

    private boolean onCreateResult(String type, final SelectionListener<PlaylistModel> listener, ResultModel resultModel) {
        // A null type, or anything other than radio in any letter case, picks key 14.
        PlaylistModel newPlaylist = (PlaylistModel) resultModel.getFirstItem();
        int cacheType = (type != null && type.equalsIgnoreCase("radio")) ? 15 : 14;
        // Emptying first matters in the picker path. There the listener is addTrackToPlaylist,
        // which then stores a one-item list, so the slot ends holding just the new playlist.
        cacheManager.storeList(cacheType, new ArrayList<>());
        if (newPlaylist != null && listener != null) {
            listener.onSelected(newPlaylist);
        }
        // The value goes back to requestDataWithCallbacks: success handlers here return true and
        // both error handlers return false.
        return true;
    }

    private boolean onCreateError(int errorCode, String message) {
        // Code 210 gets the dedicated "already exists" message. Any other code shows the server
        // text, or the generic server error when that text is null or empty.
        if (errorCode == 210) {
            activity.showToast(R.string.info_playlist_existed);
        } else {
            if (TextUtils.isEmpty(message)) {
                message = activity.getString(R.string.info_server_error);
            }
            activity.showToast(message);
        }
        return false;
    }

    private void onEditResult(PlaylistModel mPlaylistModel, String name, int isPrivate, ResultModel resultModel) throws Exception {
        if (resultModel != null && resultModel.isSuccess()) {
            // Keyed by the model's id. The name and 0/1 private flag written here match what
            // applyPlaylistEdit then sets on the model.
            MusicDataManager.getInstance(activity).updatePlaylistInfo(mPlaylistModel.getId(), name, isPrivate);
        }
    }

    private void applyPlaylistEdit(PlaylistModel mPlaylistModel, String name, int isPrivate, final SelectionListener<PlaylistModel> listener) {
        mPlaylistModel.setName(name);
        mPlaylistModel.setIsPrivate(isPrivate);
        // The model's isRadio decides the key: a radio playlist empties 15, any other playlist
        // empties 14.
        int cacheType = mPlaylistModel.isRadio() ? 15 : 14;
        cacheManager.storeList(cacheType, new ArrayList<>());
        if (listener != null) {
            listener.onSelected(mPlaylistModel);
        }
        // The fragment update comes last, after the listener has already seen the changed model.
        if (fragment != null) {
            fragment.updatePlaylistDetails(mPlaylistModel);
        }
    }

    private void onTrackInPlaylistResult(final long playlistId, final boolean add, ResultModel resultModel) throws Exception {
        if (resultModel != null && resultModel.isSuccess()) {
            MusicDataManager.getInstance(activity).addToTrackCount(playlistId, add ? 1 : -1);
        }
    }

    /**
     * resultModel is not read; the toast shows for any result the activity routes to this handler.
     */
    private boolean onUpdateSuccess(final ActionCallback callback, ResultModel resultModel) {
        activity.showToast(R.string.info_updated_success);
        if (callback != null) {
            callback.onComplete();
        }
        return true;
    }

    private boolean onAddTrackError(int errorCode, String message) {
        // Uses the same fallback as onCreateError, with 211 mapped to the song-already-in-playlist
        // message.
        if (errorCode == 211) {
            activity.showToast(R.string.info_song_existed_playlist);
        } else {
            if (TextUtils.isEmpty(message)) {
                message = activity.getString(R.string.info_server_error);
            }
            activity.showToast(message);
        }
        return false;
    }

    private boolean onPlaylistsLoaded(TrackModel trackModel, ResultModel resultModel) {
        // getData may be null or empty; showPlaylistPicker counts that as zero playlists.
        showPlaylistPicker(trackModel, resultModel.getData());
        return true;
    }

    private void cacheListResult(int cacheType, ResultModel resultModel) throws Exception {
        ArrayList<PlaylistModel> data = resultModel != null ? resultModel.getData() : null;
        // A null result, null data or an empty list stores nothing.
        if (data != null && data.size() > 0) {
            cacheManager.storeList(cacheType, data);
        }
    }

    private void onPlaylistChosen(int playlistCount, TrackModel trackModel, ArrayList cachedList, MaterialDialog materialDialog, View view, int index, CharSequence charSequence) {
        // With playlists, index picks one and the track is added at once. With none, index is the
        // single create entry, and the create dialog opens with its type fixed to the track's
        // kind.
        if (playlistCount > 0) {
            updateTrackInPlaylistRequest(trackModel, ((PlaylistModel) cachedList.get(index)).getId(), true, null);
        } else {
            // Once creation succeeds, addTrackToPlaylist runs with the new playlist, so this one
            // path both creates the playlist and adds the track.
            showCreatePlaylistDialog(trackModel.isLiveRadio() ? "radio" : "music", playlist -> addTrackToPlaylist(trackModel, playlist));
        }
    }

    /**
     * Uses the same layout and tint as showEditPlaylistDialog, but the type comes from the caller
     * and its row is never shown.
     */
    private void showCreatePlaylistDialog(String type, final SelectionListener<PlaylistModel> listener) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View customView = inflater.inflate(R.layout.dialog_create_playlist, null);
        final AppCompatEditText edtName = customView.findViewById(R.id.ed_name);
        AppCompatCheckBox cbPrivate = customView.findViewById(R.id.cb_private);
        AppCompatRadioButton rbRadio = customView.findViewById(R.id.rb_radio);
        AppCompatRadioButton rbMusic = customView.findViewById(R.id.rb_music);
        RadioGroup rgTypePlaylist = customView.findViewById(R.id.type_group);

        int[][] sState = new int[][]{
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{}
        };
        int[] sColor = new int[]{activity.getResources().getColor(R.color.dialog_color_accent),
                activity.getResources().getColor(R.color.dialog_color_secondary_text)};
        ColorStateList colorStateList = new ColorStateList(sState, sColor);

        CompoundButtonCompat.setButtonTintList(cbPrivate, colorStateList);
        CompoundButtonCompat.setButtonTintList(rbRadio, colorStateList);
        CompoundButtonCompat.setButtonTintList(rbMusic, colorStateList);

        // Anything other than radio, in any letter case, selects music. The only call path passes
        // radio or music, never null.
        rgTypePlaylist.check(!type.equalsIgnoreCase("radio") ? R.id.rb_music : R.id.rb_radio);
        rgTypePlaylist.setVisibility(View.GONE);
        customView.findViewById(R.id.tv_title_type).setVisibility(View.GONE);

        if (activity.isRtlLocale()) {
            edtName.setGravity(Gravity.END);
            cbPrivate.setGravity(Gravity.END);
            rbMusic.setGravity(Gravity.END);
            rbRadio.setGravity(Gravity.END);
        }
        // The title names the kind being created, unlike the edit dialog's shared title.
        int titleRes = (type.equalsIgnoreCase("radio")) ? R.string.title_create_radio_playlist : R.string.title_create_music_playlist;
        MaterialDialog.Builder dialogBuilder = activity.createDialogBuilder(titleRes, R.string.title_create, R.string.title_cancel);
        dialogBuilder.customView(customView, false);
        dialogBuilder.onPositive((materialDialog, dialogAction) -> confirmNewPlaylist(edtName, type, cbPrivate, listener, materialDialog, dialogAction));
        MaterialDialog innerDialog = dialogBuilder.build();
        edtName.setOnEditorActionListener((textView, i, keyEvent) -> onNewEditorAction(edtName, textView, i, keyEvent));
        if (innerDialog.getWindow() != null) {
            innerDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            innerDialog.show();
            edtName.requestFocus();
        }
    }

    /**
     * Consumes only IME Done, hiding the keyboard. Other actions return false so the field's
     * default handling runs.
     */
    private boolean onCreateEditorAction(AppCompatEditText edtName, TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_DONE) {
            NetworkUtil.hideKeyboard(activity, edtName);
            return true;
        }
        return false;
    }

    private void confirmEditPlaylist(AppCompatEditText edtName, RadioGroup rgTypePlaylist, PlaylistModel mPlaylistModel, AppCompatCheckBox cbPrivate, final SelectionListener<PlaylistModel> listener, MaterialDialog materialDialog, DialogAction dialogAction) {
        // The keyboard is hidden before the request, so it is gone even when savePlaylist stops at
        // the offline check.
        NetworkUtil.hideKeyboard(activity, edtName);
        if (edtName.getText() != null) {
            // The type comes from the radio group, which is hidden when editing, and the edit
            // branch does not send it anyway. The private box becomes 1 or 0.
            savePlaylist(mPlaylistModel, edtName.getText().toString(), rgTypePlaylist.getCheckedRadioButtonId() == R.id.rb_radio ? "radio" : "music", cbPrivate.isChecked() ? 1 : 0, listener);
        }
    }

    private void confirmNewPlaylist(AppCompatEditText edtName, String type, AppCompatCheckBox cbPrivate, final SelectionListener<PlaylistModel> listener, MaterialDialog materialDialog, DialogAction dialogAction) {
        NetworkUtil.hideKeyboard(activity, edtName);
        if (edtName.getText() != null) {
            // The null model forces the create branch of savePlaylist, using the caller's fixed
            // type.
            savePlaylist(null, edtName.getText().toString(), type, cbPrivate.isChecked() ? 1 : 0, listener);
        }
    }

    /**
     * Behaves the same as onCreateEditorAction; this is the create-only dialog's copy.
     */
    private boolean onNewEditorAction(AppCompatEditText edtName, TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_DONE) {
            NetworkUtil.hideKeyboard(activity, edtName);
            return true;
        }
        return false;
    }

    private void onRemoveResult(PlaylistModel mPlaylistModel, ResultModel it) throws Exception {
        // Only a successful result removes the playlist from MusicDataManager.
        if (it != null && it.isSuccess()) {
            MusicDataManager.getInstance(activity).removePlaylist(mPlaylistModel.getId());
        }
    }

    private void onPlaylistRemoved(final ActionCallback callback, final PlaylistModel mPlaylistModel) {
        // Order: the callback runs first, then the fragment drops the row, then the picker cache
        // is reset.
        if (callback != null) {
            callback.onComplete();
        }
        if (fragment != null) {
            fragment.removeItem(mPlaylistModel);
        }
        // As after a create or edit, the picker's kept list is emptied so it reloads without it.
        cacheManager.storeList(mPlaylistModel.isRadio() ? 15 : 14, new ArrayList<>());
        // Releases slot 4 through the activity's own cache manager.
        activity.cacheManager.scheduleRelease(4);
    }

    private void addTrackToPlaylist(final TrackModel trackModel, final PlaylistModel playlist) {
        ArrayList<PlaylistModel> newList = new ArrayList<>();
        // Seeds the picker slot with just the new playlist, replacing the empty list
        // onCreateResult stored, so the next add offers it without a fetch.
        newList.add(playlist.cloneModel());
        int cacheType = trackModel.isLiveRadio() ? 15 : 14;
        cacheManager.storeList(cacheType, newList);
        // The add request goes out after the cache is seeded. Its callback is null, so only the
        // success toast follows.
        updateTrackInPlaylistRequest(trackModel, playlist.getId(), true, null);
    }
}
