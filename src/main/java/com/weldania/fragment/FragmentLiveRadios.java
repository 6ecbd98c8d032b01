/*
 * Lists live radio streams from MusicApi, page by page, using a "radio" filter that has the radio
 * flag set and the feature flag at 0. The filter is built in loadData, and both request methods
 * return null until that has run. Tapping a row hands the whole loaded list and the chosen track
 * to the main activity to play. Favorite toggles go through the activity, and when it calls back,
 * a toast is shown and that row is redrawn. The menu button opens the activity's track options.
 */
package com.weldania.fragment;

import android.text.TextUtils;
import android.view.View;

import com.weldania.WeldaNiaMainActivity;
import com.weldania.R;
import com.weldania.adapter.TrackAdapter;
import com.weldania.dataMng.MusicApi;
import com.weldania.model.FilterTrackModel;
import com.weldania.model.TrackModel;

import io.reactivex.Observable;

import java.util.ArrayList;

import unnamed.RecyclerAdapter;
import unnamed.ResultModel;

public class FragmentLiveRadios extends WeldaNiaListFragment<TrackModel> {

    private FilterTrackModel filterModel;

    private void playTrackInList(ArrayList<TrackModel> tracks, TrackModel model) {
        WeldaNiaMainActivity activity = (WeldaNiaMainActivity) mActivity;
        activity.onSongClick(tracks, model);
    }

    @Override
    public void loadData() {
        setupList(2);
        filterModel = new FilterTrackModel("radio");
        filterModel.setIsFeature(0);
        filterModel.setIsRadio(true);
    }

    @Override
    public RecyclerAdapter createAdapter(final ArrayList<TrackModel> items) {
        TrackAdapter adapter = new TrackAdapter(mActivity, items, null, false);
        // items is the list this adapter shows, so playback gets the same list the user sees.
        adapter.setOnItemClickListener(model -> playTrackInList(items, model));
        adapter.setListener(new TrackAdapter.TrackListener() {

            private void showFavoriteResult(boolean result, TrackModel item, ArrayList<TrackModel> items) {
                try {
                    // The toast text depends on both the new state and the item kind. For example,
                    // adding a radio formats the "added" string with the lower-cased radio title.
                    String resource = mActivity.getString(result ? R.string.info_added_favorite_success : R.string.info_removed_favorite_success);
                    String resType = mActivity.getString(item.isLiveRadio() ? R.string.title_radio : R.string.title_song);
                    String message = String.format(resource, resType.toLowerCase());
                    mActivity.showToast(message);
                    // The row is found by indexOf in the shown list, so it is redrawn in its
                    // current position. Any error is printed rather than thrown.
                    notifyItemChanged(items.indexOf(item));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onMenuClick(View v, TrackModel model) {
                ((WeldaNiaMainActivity) mActivity).showTrackOptions(model, 0L);
            }

            @Override
            public void onFavouriteChanged(TrackModel model, boolean value) {
                // The result is shown only when setFavorite runs the callback, and value is the
                // state that was requested.
                mActivity.setFavorite(model, value, () -> showFavoriteResult(value, model, items));
            }
        });
        return adapter;
    }

    @Override
    public Observable<ResultModel<TrackModel>> requestFirstPage() {
        // A null or empty keyword is sent as the empty string.
        String keyword = TextUtils.isEmpty(mKeyword) ? "" : mKeyword;
        // The first page starts at offset 0 and holds pageSize items.
        return filterModel != null ? MusicApi.getTracks(mActivity, filterModel, keyword, 0, pageSize) : null;
    }

    @Override
    public Observable<ResultModel<TrackModel>> requestPage(int offset, int limit) {
        String keyword = TextUtils.isEmpty(mKeyword) ? "" : mKeyword;
        if (filterModel != null) {
            return MusicApi.getTracks(mActivity, filterModel, keyword, offset, limit);
        } else {
            return null;
        }
    }

    @Override
    String getType() {
        return "radio";
    }
}
