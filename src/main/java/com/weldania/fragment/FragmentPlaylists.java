/*
 * Shows playlists from MusicApi, chosen by a type string (default "public") and a target id
 * (default 0), with paging and an optional keyword. When type is set and the target id is 0, a
 * header is placed above the list. For "public" it holds shortcut tiles; otherwise it holds an
 * add-playlist button. Each row opens a bottom-sheet menu for edit, delete and share. Its item ids
 * must match the switch in onPlaylistMenuItemSelected, and the choices go to the main activity.
 * Adding, editing, deleting and privacy changes come back through callbacks that change
 * mListModels and redraw the list. Other screens can also push track counts or new details into
 * rows they already show.
 */
package com.weldania.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.weldania.WeldaNiaMainActivity;
import com.weldania.R;
import com.weldania.adapter.PlaylistAdapter;
import com.weldania.dataMng.MusicApi;
import com.weldania.model.PlaylistModel;

import io.reactivex.Observable;

import java.util.ArrayList;

import unnamed.OptionSheetBuilder;
import unnamed.OptionSheetDialog;
import unnamed.Preferences;
import unnamed.RecyclerAdapter;
import unnamed.ResultModel;

public class FragmentPlaylists extends WeldaNiaListFragment<PlaylistModel> {
    /**
     * Kept across recreation by onSaveInstanceState and restoreState under the key "type".
     */
    private String type = "public";
    private long targetId;
    private OptionSheetDialog menuDialog;

    /**
     * Each tile gets weight 1 in a layout whose weight sum is the tile count, so the tiles share
     * the width equally. The image height is set to mCoverSize after the tile is added.
     */
    private void addPlaylistItem(LinearLayout layUser, PlaylistModel item) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View v = inflater.inflate(R.layout.item_grid_text, null);
        ImageView img = v.findViewById(R.id.img_view);
        TextView name = v.findViewById(R.id.tv_name);
        img.setImageResource(item.getResImgId());
        name.setText(item.getName());
        View layout = v.findViewById(R.id.layout_root);
        layout.setOnClickListener(v1 -> openPlaylistFromItem(item, v1));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1f;
        layUser.addView(v, params);
        params = (LinearLayout.LayoutParams) img.getLayoutParams();
        params.height = mCoverSize;
        img.setLayoutParams(params);
    }

    private void dismissMenu() {
        try {
            // Clearing the reference means a later call does not dismiss the same dialog again.
            // Errors from dismiss are printed and ignored.
            if (menuDialog != null) {
                menuDialog.dismiss();
                menuDialog = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void openPlaylistFromItem(PlaylistModel item, View v) {
        WeldaNiaMainActivity activity = (WeldaNiaMainActivity) mActivity;
        activity.openPlaylist(item);
    }

    private void openPlaylist(PlaylistModel item) {
        WeldaNiaMainActivity activity = (WeldaNiaMainActivity) mActivity;
        activity.openPlaylist(item);
    }

    private void addPlaylist(PlaylistModel playlist) {
        try {
            if (mListModels != null) {
                mActivity.showToast(R.string.info_added_success);
                // A new playlist gets the user's avatar image and goes at position 0, so it shows
                // first.
                playlist.setImage(Preferences.getAvatar(mActivity));
                // Nothing is done while mListModels is null, not even the toast.
                mListModels.add(0, playlist);
                notifyListChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void updatePlaylist(PlaylistModel playlist) {
        mActivity.showToast(R.string.info_updated_success);
        notifyListChanged();
    }

    private void removePlaylist(PlaylistModel item) {
        try {
            if (mListModels != null && mListModels.size() > 0) {
                // remove(item) drops the first element equal to item; if no element matches, the
                // list is unchanged but is still redrawn.
                mListModels.remove(item);
                notifyListChanged();
                mActivity.showToast(R.string.info_deleted_success);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void onAddPlaylistClick(View v) {
        ((WeldaNiaMainActivity) mActivity).showEditPlaylistDialog(null, this::addPlaylist);
    }

    private void deletePlaylist(PlaylistModel item) {
        // public playlists are not removed from the local list
        ((WeldaNiaMainActivity) mActivity).deletePlaylist(item, type.equalsIgnoreCase("public") ? null : () -> removePlaylist(item));
    }

    private void onPlaylistMenuItemSelected(PlaylistModel item, MenuItem menuItem) {
        // These ids are the ones showPlaylistMenu gives to its items.
        switch (menuItem.getItemId()) {
            case -8: // edit
                ((WeldaNiaMainActivity) mActivity).showEditPlaylistDialog(item, this::updatePlaylist);
                break;
            case -9: // delete
                confirmDelete(item);
                break;
            case -10: // share
                mActivity.shareItem(item);
                break;
        }
    }

    private void onMenuDismissed(DialogInterface dialog) {
        dismissMenu();
    }

    private void addHeaderViews() {
        // isPublic selects both the header layout and what the header holds.
        boolean isPublic = type.equalsIgnoreCase("public");
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        int layoutId = isPublic ? R.layout.item_header_playlist : R.layout.item_header_my_playlist;
        mHeaderView = inflater.inflate(layoutId, null);
        if (isPublic) {
            ArrayList<PlaylistModel> headers = new ArrayList<>();
            String[] databases = mActivity.getResources().getStringArray(R.array.array_header_playlist);
            // ids of the favorite, download and playlist shortcuts
            int[] ids = new int[]{-5, -6, -7};
            int[] drawables = new int[]{R.drawable.ic_header_favorite, R.drawable.ic_header_my_download, R.drawable.ic_header_playlist};

            // Each entry of array_header_playlist is paired with the id and drawable at the same
            // index.
            for (int i = 0; i < databases.length; i++) {
                PlaylistModel model = new PlaylistModel(ids[i], databases[i], null);
                model.setResImgId(drawables[i]);
                headers.add(model);
            }
            if (mHeaderView != null) {
                LinearLayout linearLayout = mHeaderView.findViewById(R.id.layout_header);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                // The weight sum equals the tile count, so with three tiles each one gets a third
                // of the width.
                linearLayout.setWeightSum(headers.size());

                for (PlaylistModel header : headers) {
                    addPlaylistItem(linearLayout, header);
                }
            }
        } else {
            AppCompatTextView view = mHeaderView.findViewById(R.id.img_indicator);
            boolean isRTL = mActivity.isRtlLocale();
            // In right-to-left locales the indicator shows a left chevron; otherwise it keeps the
            // layout's own text.
            if (isRTL) {
                view.setText(Html.fromHtml(mActivity.getString(R.string.icon_chevron_left)));
            }
            mHeaderView.findViewById(R.id.btn_add_playlist).setOnClickListener(this::onAddPlaylistClick);
        }
    }

    private void confirmDelete(PlaylistModel item) {
        String message = String.format(mActivity.getString(R.string.format_delete_playlist), item.getName());
        // Only the positive button runs deletePlaylist, and there is no callback for cancel.
        MaterialDialog.Builder builder = mActivity.createConfirmDialog(-1, R.string.title_confirm, R.string.title_delete, R.string.title_cancel, message, () -> deletePlaylist(item), null);
        builder.positiveColorRes(R.color.color_reset);
        builder.show();
    }

    private void showPlaylistMenu(PlaylistModel item) {
        if (mActivity != null) {
            OptionSheetBuilder builder = new OptionSheetBuilder(mActivity, R.style.AppTheme_BottomSheetDialog);
            builder.setMode(0);
            builder.setBackgroundColor(this.mActivity.getResources().getColor(R.color.dialog_bg_color));
            builder.setItemTextColor(this.mActivity.getResources().getColor(R.color.dialog_color_text));
            builder.setDividerBackground(R.drawable.dialog_divider);
            builder.expandOnStart(true);
            builder.setAccentColor(getResources().getColor(R.color.dialog_color_accent));
            builder.setItemClickListener(menuItem -> onPlaylistMenuItemSelected(item, menuItem));
            builder.addTitleItem(R.string.title_options);
            builder.addDividerItem();

            // editing and deleting only for the user's own playlists
            if (item.isMyPlaylist(Preferences.getUserId(this.mActivity))) {
                builder.addItem(-8, R.string.title_edit_playlist, this.mActivity.getCompatDrawable(R.drawable.ic_menu_edit_24dp));
                builder.addItem(-9, R.string.title_delete_playlist, this.mActivity.getCompatDrawable(R.drawable.ic_menu_delete_24dp));
            }
            // Sharing is offered only for playlists that are not private.
            if (!item.isPrivate()) {
                builder.addItem(-10, R.string.title_share, mActivity.getCompatDrawable(R.drawable.ic_menu_share_24dp));
            }

            OptionSheetDialog dialog = builder.createDialog();
            dialog.setOnCancelListener(this::onMenuDismissed);
            dialog.show();
            // The reference is kept so dismissMenu can close this sheet later, including when it
            // is cancelled.
            menuDialog = dialog;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys "type" and "target_id" must match the ones read in restoreState.
        outState.putString("type", type);
        outState.putLong("target_id", targetId);
    }

    @Override
    public void loadData() {
        setupList(4);
        int paddingMedium = mActivity.getResources().getDimensionPixelOffset(R.dimen.small_margin);
        int paddingLarge = getResources().getDimensionPixelOffset(R.dimen.dialog_margin);
        mRecyclerView.setPaddingRelative(paddingMedium, 0, paddingMedium, 0);
        // three header items share the screen width
        float columns = 3;
        // This is the width left after four gaps, split three ways. For example, a 1080 px screen
        // with a 24 px margin gives (1080 − 4 × 24) / 3 = 328 px per cover.
        float width = (mActivity.getScreenWidth() - (1f + columns) * paddingLarge) / columns;
        mCoverSize = (int) width;
        // type and targetId are read at this point, so the header follows whatever values they
        // hold when loadData runs.
        if (!TextUtils.isEmpty(type) && targetId == 0) {
            addHeaderViews();
        }
    }

    @Override
    public void restoreState(Bundle state) {
        super.restoreState(state);
        // If a key is missing, the values fall back to "public" and 0.
        type = state.getString("type", "public");
        targetId = state.getLong("target_id", 0);
    }

    @Override
    public RecyclerAdapter createAdapter(ArrayList<PlaylistModel> items) {
        // The header view built in loadData is passed in, so it must exist before the adapter is
        // created for the header to show.
        PlaylistAdapter adapter = new PlaylistAdapter(mActivity, items, mHeaderView);
        adapter.setOnItemClickListener(this::openPlaylist);
        adapter.setListener(new PlaylistAdapter.PlaylistListener() {

            private void showPrivacyResult(ArrayList<PlaylistModel> items, PlaylistModel old, PlaylistModel updated) {
                try {
                    int resId = updated.isPrivate() ? R.string.info_private_playlist : R.string.info_public_playlist;
                    mActivity.showToast(resId);
                    notifyItemChanged(items.indexOf(old));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onPrivacyClick(PlaylistModel item) {
                if (item.isMyPlaylist(Preferences.getUserId(mActivity))) {
                    // This flips the flag: a private playlist is sent as 0 and a public one as 1.
                    int isPrivate = item.isPrivate() ? 0 : 1;
                    ((WeldaNiaMainActivity) mActivity).updatePlaylist(item, item.getName(), isPrivate, result -> showPrivacyResult(items, item, result));
                }
            }

            @Override
            public void onMenuClick(View v, PlaylistModel model) {
                showPlaylistMenu(model);
            }
        });
        return adapter;
    }

    @Override
    public void onItemsLoaded(ArrayList<PlaylistModel> items, int page, boolean fromNetwork) {
        super.onItemsLoaded(items, page, fromNetwork);
        // Empty names are filled in only when fromNetwork is true. Items loaded otherwise keep their
        // empty names.
        if (fromNetwork && items != null && items.size() > 0) {
            for (PlaylistModel item : items) {
                if (TextUtils.isEmpty(item.getName())) {
                    item.setName(mActivity.getString(R.string.title_untitled));
                }
            }
        }
    }

    @Override
    public Observable<ResultModel<PlaylistModel>> requestFirstPage() {
        String keyword = TextUtils.isEmpty(mKeyword) ? "" : mKeyword;
        // The first page starts at offset 0 and holds pageSize items. Type and target id pick
        // which playlists come back.
        return MusicApi.getPlaylist(mActivity, type, targetId, keyword, 0, pageSize);
    }

    @Override
    public Observable<ResultModel<PlaylistModel>> requestPage(int offset, int limit) {
        String keyword = TextUtils.isEmpty(mKeyword) ? "" : mKeyword;
        return MusicApi.getPlaylist(mActivity, type, targetId, keyword, offset, limit);
    }

    /**
     * Only the first row with a matching id is changed. count is passed to addToNumTrack, and the
     * row is redrawn. Nothing happens before the view exists or while the list is empty.
     */
    public void setTrackCount(long id, int count) {
        try {
            if (rootView != null && mListModels != null && mListModels.size() > 0) {
                for (PlaylistModel item : mListModels) {
                    if (item.getId() == id) {
                        item.addToNumTrack(count);
                        notifyItemChanged(mListModels.indexOf(item));
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updatePlaylistDetails(PlaylistModel playlist) {
        try {
            if (rootView != null && mListModels != null && mListModels.size() > 0) {
                for (PlaylistModel item : mListModels) {
                    // Rows are matched by equals rather than by id. The first match gets the new
                    // privacy and name.
                    if (item.equals(playlist)) {
                        item.setIsPrivate(playlist.getIsPrivate());
                        item.setName(playlist.getName());
                        notifyItemChanged(mListModels.indexOf(item));
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    int getColumnCount() {
        return super.getColumnCount();
    }

    @Override
    String getType() {
        return "playlist";
    }

    // cached under the screen type: 11 (My playlists) is the group MusicDataManager keeps up to date
    @Override
    int getFilterId() {
        return mScreenType;
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_no_playlist;
    }

}
