/*
 * Lists albums that match the current query in a grid and opens the album's detail screen when one
 * is tapped. The base list fragment calls loadData to set up the grid, createAdapter to bind
 * fetched albums, and the two request methods to fetch the first page and each later page through
 * MusicApi.getAlbum.
 */
package com.weldania.fragment;

import android.text.TextUtils;

import com.weldania.WeldaNiaMainActivity;
import com.weldania.R;
import com.weldania.adapter.AlbumAdapter;
import com.weldania.dataMng.MusicApi;
import com.weldania.model.AlbumModel;

import io.reactivex.Observable;

import java.util.ArrayList;

import unnamed.RecyclerAdapter;
import unnamed.ResultModel;

public class FragmentAlbum extends WeldaNiaListFragment<AlbumModel> {

    @Override
    String getType() {
        return "album";
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_no_album;
    }

    private void onAlbumClick(AlbumModel albumModel) {
        ((WeldaNiaMainActivity) mActivity).openArtistOrAlbumDetail(albumModel);
    }

    @Override
    public void loadData() {
        setupGrid(1, 2, false);
    }

    @Override
    public RecyclerAdapter createAdapter(ArrayList<AlbumModel> albums) {
        AlbumAdapter adapter = new AlbumAdapter(mActivity, albums, mGridCellSize);
        adapter.setOnItemClickListener(this::onAlbumClick);
        return adapter;
    }

    @Override
    public Observable<ResultModel<AlbumModel>> requestFirstPage() {
        // A null or empty query is sent as an empty string, so the request never carries null.
        String query = TextUtils.isEmpty(mQuery) ? "" : mQuery;
        return MusicApi.getAlbum(mActivity, query, 0, mPageSize);
    }

    @Override
    public Observable<ResultModel<AlbumModel>> requestPage(int offset, int limit) {
        String query = TextUtils.isEmpty(mQuery) ? "" : mQuery;
        return MusicApi.getAlbum(mActivity, query, offset, limit);
    }
}
