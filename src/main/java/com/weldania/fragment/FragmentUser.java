/*
 * Lists users in three modes: mode 8 searches users by the search text, while modes 6 and 7 load
 * follow lists for targetId through getFollowers with type 1 or 2. Clicking a user opens that
 * user's playlists in the main activity. A row's action asks the activity to confirm a follow
 * change and then refreshes that row. targetId is kept across state save and restore.
 */
package com.weldania.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.weldania.WeldaNiaMainActivity;
import com.weldania.R;
import com.weldania.adapter.UserAdapter;
import com.weldania.dataMng.MusicApi;
import com.weldania.model.UserModel;

import io.reactivex.Observable;

import java.util.ArrayList;

import unnamed.RecyclerAdapter;
import unnamed.ResultModel;

public class FragmentUser extends WeldaNiaListFragment<UserModel> {

    /**
     * Requests for modes 6 and 7 are built only while this is positive.
     */
    private long targetId;

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // Defaults to 0 when absent, which blocks the follow-list requests.
        this.targetId = savedInstanceState.getLong("target_id", 0);
    }

    @Override
    public void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        outState.putLong("target_id", targetId);
    }

    @Override
    public void onDataReady() {
        setupList(2);
    }

    @Override
    public RecyclerAdapter createAdapter(final ArrayList<UserModel> items) {
        UserAdapter adapter = new UserAdapter(activity, items, mode);
        adapter.setOnItemClickListener(userModel -> openUserProfile(userModel));
        adapter.setListener((userModel, position) -> confirmUserAction(userModel, position));
        return adapter;
    }

    private void openUserProfile(UserModel userModel) {
        // Opens only when the host is the main activity.
        if (activity instanceof WeldaNiaMainActivity) {
            ((WeldaNiaMainActivity) activity).openUserPlaylists(userModel);
        }
    }

    private void confirmUserAction(final UserModel userModel, final int position) {
        // After the follow change is confirmed, the row at position is refreshed.
        activity.confirmFollow(userModel, () -> refreshItem(position));
    }

    private void refreshItem(int position) {
        notifyRowChanged(position);
    }

    @Override
    public Observable<ResultModel<UserModel>> createInitialRequest() {
        String searchKey = TextUtils.isEmpty(searchText) ? "" : searchText;
        // Mode 6 maps to type 1 and mode 7 to type 2; any other mode, or a target id of 0, gives
        // no first request.
        if (mode == 8) {
            return MusicApi.searchUsers(activity, searchKey, 0, pageLimit);
        } else if ((mode == 7 || mode == 6) && targetId > 0) {
            int type = mode == 6 ? 1 : 2;
            return MusicApi.getFollowers(activity, targetId, type, searchKey, 0, pageLimit);
        } else {
            return null;
        }
    }

    @Override
    public Observable<ResultModel<UserModel>> createPageRequest(int offset, int limit) {
        String searchKey = TextUtils.isEmpty(searchText) ? "" : searchText;
        if (mode == 8) {
            return MusicApi.searchUsers(activity, searchKey, offset, limit);
        } else if ((mode == 7 || mode == 6) && targetId > 0) {
            int type = mode == 6 ? 1 : 2;
            return MusicApi.getFollowers(activity, targetId, type, searchKey, offset, limit);
        } else {
            // Other modes defer paging to the base class, even though the first request returned
            // null for them.
            return super.createPageRequest(offset, limit);
        }
    }

    @Override
    protected int getEmptyTextRes() {
        if (mode == 7 || mode == 6) {
            // Mode 7 uses the empty-following text and mode 6 the empty-follower text.
            return mode == 7 ? R.string.title_no_data_following : R.string.title_no_data_follower;
        }
        return super.getEmptyTextRes();
    }

    @Override
    int getFilterId() {
        // Only mode 8 reports a filter id, and that id is the mode number itself, 8.
        if (mode == 8) {
            return mode;
        }
        return 0;
    }

    @Override
    String getAnalyticsType() {
        return "user";
    }

}
