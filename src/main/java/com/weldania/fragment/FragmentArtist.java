/*
 * Lists artists for a search query or for a target id, and each row has a follow action that
 * refreshes only that row once confirmFollow runs its callback. The target id is saved and
 * restored under the key target_id, reset to 0 whenever the query changes, and set by
 * filterByTarget, which also drops the query and reloads. Both request methods send the same type,
 * target id and query to MusicApi.getArtist and differ only in offset and limit.
 */
package com.weldania.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.weldania.WeldaNiaMainActivity;
import com.weldania.R;
import com.weldania.adapter.ArtistAdapter;
import com.weldania.dataMng.MusicApi;
import com.weldania.model.ArtistModel;

import io.reactivex.Observable;

import java.util.ArrayList;

import unnamed.RecyclerAdapter;
import unnamed.ResultModel;

public class FragmentArtist extends WeldaNiaListFragment<ArtistModel> {

    /**
     * Starts at 0, which is also the value after any query change and when the restored bundle
     * lacks the key.
     */
    private long targetId;

    @Override
    String getType() {
        return "artist";
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_no_artist;
    }

    private void onArtistClick(ArtistModel artist) {
        ((WeldaNiaMainActivity) mActivity).openArtistOrAlbumDetail(artist);
    }

    private void onFollowClick(ArtistModel artist, int position) {
        mActivity.confirmFollow(artist, () -> refreshItem(position));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("target_id", targetId);
    }

    @Override
    public void loadData() {
        setupList(2);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        targetId = savedInstanceState.getLong("target_id", 0L);
    }

    @Override
    public void onQueryChanged(String q) {
        super.onQueryChanged(q);
        this.targetId = 0L;
    }

    void filterByTarget(long targetId) {
        // The query is cleared first so the reload sends an empty query together with this target
        // id.
        this.mQuery = null;
        this.targetId = targetId;
        reloadData(false);
    }

    @Override
    public RecyclerAdapter createAdapter(ArrayList<ArtistModel> artists) {
        ArtistAdapter adapter = new ArtistAdapter(mActivity, artists);
        adapter.setOnItemClickListener(this::onArtistClick);
        adapter.setFollowListener(this::onFollowClick);
        return adapter;
    }

    @Override
    public Observable<ResultModel<ArtistModel>> requestFirstPage() {
        String query = TextUtils.isEmpty(mQuery) ? "" : mQuery;
        String type = "all";
        // The screen type picks the listing type only when the query is empty: 6 gives new, 7
        // gives top_hit, and anything else stays all. A non-empty query always sends all.
        if (TextUtils.isEmpty(query)) {
            if (mScreenType == 6) {
                type = "new";
            } else if (mScreenType == 7) {
                type = "top_hit";
            }
        }
        return MusicApi.getArtist(mActivity, type, targetId, query, 0, mPageSize);
    }

    @Override
    public Observable<ResultModel<ArtistModel>> requestPage(int offset, int limit) {
        String query = TextUtils.isEmpty(mQuery) ? "" : mQuery;
        String type = "all";
        if (TextUtils.isEmpty(query)) {
            if (mScreenType == 6) {
                type = "new";
            } else if (mScreenType == 7) {
                type = "top_hit";
            }
        }
        return MusicApi.getArtist(mActivity, type, targetId, query, offset, limit);
    }

    @Override
    int getColumnCount() {
        // Screen type 23 reports zero columns; every other screen type keeps the base count.
        return this.mScreenType == 23 ? 0 : super.getColumnCount();
    }
}
