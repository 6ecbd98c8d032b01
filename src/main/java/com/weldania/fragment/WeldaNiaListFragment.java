package com.weldania.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weldania.R;
import com.weldania.WeldaNiaFragmentActivity;
import com.weldania.dataMng.MusicDataManager;
import com.weldania.model.CategoryModel;
import com.weldania.ypylibs.fragment.YPYFragment;
import com.weldania.ypylibs.view.CircularProgressBar;
import com.weldania.ypylibs.view.DividerItemDecoration;
import com.weldania.ypylibs.view.YPYRecyclerView;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import unnamed.BaseResponse;
import unnamed.NetworkUtil;
import unnamed.RecyclerAdapter;
import unnamed.ResultModel;

/**
 * The paged list screen: a RecyclerView with pull-to-refresh, a progress spinner, an empty state
 * and a footer while the next page loads.
 * <p>
 * The first page comes, in this order, from the device (offline lists: getLocalData /
 * getSavedList), from the local database cache when isCacheValid(), else from the subclass's
 * first-page Observable; when the network is missing or fails the cached first page
 * (getCachedData) is shown. Later pages come from the next-page Observable while the user scrolls,
 * up to the config's max page (0 = no limit). Network first pages are cached in MusicDataManager
 * under (getFilterId(), getType()).
 * <p>
 * Subclasses were written against several names for the same hook; each default below hands on to
 * the next name, so overriding any one of them works.
 */
public abstract class WeldaNiaListFragment<T> extends YPYFragment {

    private static final int DEFAULT_PAGE_SIZE = 20;

    YPYRecyclerView mRecyclerView;
    CircularProgressBar mProgressBar;
    TextView mTvInfoEmpty;
    View mLayoutEmptyStates;
    AppCompatTextView mTvSubInfoEmpty;
    AppCompatImageView mImgViewEmpty;
    SwipeRefreshLayout mRefreshLayout;
    View mFooterView;

    /** The host screen (two names for the same activity). */
    protected WeldaNiaFragmentActivity mActivity;
    protected WeldaNiaFragmentActivity activity;

    /** The page size (three names, same value). */
    protected int mPageSize;
    protected int pageSize;
    protected int pageLimit;

    /** The search keyword (mQuery, searchText and the inherited mKeyword hold the same value). */
    protected String mQuery;
    protected String searchText;

    /** The config's type (two names, same value). */
    protected int mScreenType;
    protected int mode;

    /** The shown items (two names for the same list object). */
    protected ArrayList<T> mListModels;
    protected ArrayList<T> items;

    protected RecyclerAdapter recyclerAdapter;
    protected View rootView;
    /** A header shown as the list's first row, when the subclass's adapter takes it. */
    protected View mHeaderView;
    protected MusicDataManager mDataManager;
    /** Item sizes in px for the subclasses' adapters. */
    protected int mGridCellSize;
    protected int mItemSize;
    protected int mCoverSize;

    private boolean mViewsReady;
    private boolean mLoadingMore;
    private boolean mEndReached;
    private int mPageCount;
    private String mLastQuery;
    /** The parent's keyword this page last took (a filter applied later is kept until it changes). */
    private String mParentKeyword;
    private Disposable mTask;

    // ==== views ====

    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_recycler_view, viewGroup, false);
        return rootView;
    }

    @Override
    public void initViews() {
        mActivity = activity = (WeldaNiaFragmentActivity) getActivity();
        mDataManager = MusicDataManager.getInstance(mActivity.getApplicationContext());
        mScreenType = mode = mConfigModel != null ? mConfigModel.getType() : 0;
        int size = mConfigModel != null && mConfigModel.getNumberItemPerPage() > 0
                ? mConfigModel.getNumberItemPerPage() : DEFAULT_PAGE_SIZE;
        mPageSize = pageSize = pageLimit = size;

        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }
        if (mLayoutEmptyStates != null) {
            mLayoutEmptyStates.setVisibility(View.GONE);
        }
        showProgress(false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && isNearEnd()) {
                    fetchNextPage();
                }
            }
        });
        if (mRefreshLayout != null) {
            mRefreshLayout.setOnRefreshListener(() -> startLoadData(true));
        }

        // the subclass's layout and header
        loadData();
        setupData();
        setUpUI();
        onDataReady();
        if (mRecyclerView.getLayoutManager() == null) {
            setupList(2);
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnabled(isSwipeEnabled());
        }

        mViewsReady = true;
        if (mConfigModel == null || !mConfigModel.isTab() || isForceRefresh()) {
            adoptParentKeyword();
            startLoadData(false);
        }
    }

    @Override
    public void onDestroyView() {
        cancelTask();
        mViewsReady = false;
        super.onDestroyView();
    }

    // ==== init hooks (one of them is overridden; all are called once) ====

    public void loadData() {
    }

    public void setupData() {
    }

    public void setUpUI() {
    }

    public void onDataReady() {
    }

    // ==== layout: 1 = grid, 2 and 4 = vertical list ====

    public void setupList(int type) {
        if (type == 1) {
            setupGrid(type, getColumnCount(), false);
        } else {
            mActivity.setupVerticalList(mRecyclerView, null);
        }
    }

    /**
     * A grid of columns cells; the header row and section titles take the full width. With one
     * column or less it is a vertical list.
     */
    public void setupGrid(int type, int columns, boolean divider) {
        if (columns <= 1) {
            mActivity.setupVerticalList(mRecyclerView, null);
            return;
        }
        int margin = mActivity.getResources().getDimensionPixelOffset(R.dimen.small_margin);
        mGridCellSize = (mActivity.getScreenWidth() - (columns + 1) * margin) / columns;
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, columns);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return isFullSpan(position) ? columns : 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        if (divider) {
            mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL,
                    mActivity.getCompatDrawable(R.drawable.alpha_divider_large_verti)));
        }
    }

    private boolean isFullSpan(int position) {
        if (recyclerAdapter == null) {
            return false;
        }
        if (recyclerAdapter.isHeader(position)) {
            return true;
        }
        int index = position - headerOffset();
        if (mListModels != null && index >= 0 && index < mListModels.size()) {
            Object item = mListModels.get(index);
            return item instanceof CategoryModel && ((CategoryModel) item).isHeader();
        }
        return false;
    }

    int getColumnCount() {
        return 2;
    }

    boolean isSwipeEnabled() {
        return mConfigModel == null || mConfigModel.isAllowRefresh();
    }

    // ==== data hooks ====

    public Observable<ResultModel<T>> requestFirstPage() {
        return loadFirstPage();
    }

    public Observable<ResultModel<T>> loadFirstPage() {
        return createInitialRequest();
    }

    public Observable<ResultModel<T>> createInitialRequest() {
        return getLoadDataObservable();
    }

    public Observable<ResultModel<T>> getLoadDataObservable() {
        return null;
    }

    /**
     * @param offset the number of items already loaded
     * @param limit  the page size
     */
    public Observable<ResultModel<T>> requestPage(int offset, int limit) {
        return loadPage(offset, limit);
    }

    public Observable<ResultModel<T>> loadPage(int offset, int limit) {
        return createPageRequest(offset, limit);
    }

    public Observable<ResultModel<T>> createPageRequest(int offset, int limit) {
        return null;
    }

    public RecyclerAdapter createAdapter(ArrayList<T> list) {
        return createListAdapter(list);
    }

    public RecyclerAdapter createListAdapter(ArrayList<T> list) {
        return null;
    }

    /**
     * The text of the empty state.
     */
    protected int getTitleResId() {
        return getEmptyTextRes();
    }

    protected int getEmptyTextRes() {
        return R.string.title_no_data;
    }

    /**
     * The cache type of the list (MusicDataManager: album, artist, radio, playlist, track, user,
     * ge_rad, ar_tra, ab_tra, ge_tra); null = not cached.
     */
    String getType() {
        return getItemType();
    }

    String getItemType() {
        return getAnalyticsType();
    }

    String getAnalyticsType() {
        return null;
    }

    /**
     * The cache id of the list within its type.
     */
    int getFilterId() {
        return 0;
    }

    /**
     * Whether the cached first page may be shown instead of asking the server (background thread).
     */
    boolean isCacheValid() {
        return false;
    }

    /**
     * Data shown without the server (background thread): the device list of an offline list, or
     * the saved list while offline. null = ask the server.
     */
    ArrayList<T> getLocalData() {
        if (isOfflineList() || !NetworkUtil.isOnline(mActivity)) {
            return getSavedList();
        }
        return null;
    }

    /**
     * The cached first page (background thread).
     */
    @SuppressWarnings("unchecked")
    ArrayList<T> getCachedData() {
        String type = getType();
        if (type == null || isSearchMode() || mDataManager == null) {
            return null;
        }
        return (ArrayList<T>) mDataManager.loadModels(getFilterId(), type);
    }

    ArrayList<T> getSavedList() {
        return loadOfflineTracks();
    }

    /**
     * The device list kept under this list's type (1 downloads, 16 ringtones, 20 search history,
     * ...), the live list of TrackCacheManager.
     */
    ArrayList<T> loadOfflineTracks() {
        return getSavedList(mScreenType);
    }

    ArrayList<T> getSavedList(int key) {
        return mActivity != null && mActivity.cacheManager != null ? mActivity.cacheManager.loadList(key) : null;
    }

    /**
     * Called on a background thread with each page before it is shown.
     *
     * @param fromNetwork the page came from the server (not from a cache)
     */
    public void onPageLoaded(ArrayList<T> list, int page, boolean fromNetwork) {
        onDataLoaded(list, page, fromNetwork);
    }

    public void onDataLoaded(ArrayList<T> list, int page, boolean fromNetwork) {
        onItemsLoaded(list, page, fromNetwork);
    }

    public void onItemsLoaded(ArrayList<T> list, int page, boolean fromNetwork) {
    }

    public void updatePlayAllVisibility() {
    }

    // ==== state ====

    @Override
    public void restoreConfig(Bundle bundle) {
        super.restoreConfig(bundle);
        restoreState(bundle);
    }

    public void restoreState(Bundle bundle) {
        onRestoreState(bundle);
    }

    public void onRestoreState(Bundle bundle) {
        String keyword = bundle.getString("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            setQuery(keyword);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        onSaveState(outState);
    }

    public void onSaveState(Bundle outState) {
    }

    // ==== keyword ====

    private void setQuery(String query) {
        mKeyword = query;
        mQuery = query;
        searchText = query;
        mLastQuery = query;
    }

    /**
     * A subclass may have changed one of the keyword names directly: that one wins.
     */
    private void syncQuery() {
        String query = mLastQuery;
        if (!TextUtils.equals(mQuery, query)) {
            query = mQuery;
        } else if (!TextUtils.equals(searchText, query)) {
            query = searchText;
        } else if (!TextUtils.equals(mKeyword, query)) {
            query = mKeyword;
        }
        setQuery(query);
    }

    public boolean isSearchMode() {
        return !TextUtils.isEmpty(mKeyword) || !TextUtils.isEmpty(mQuery) || !TextUtils.isEmpty(searchText);
    }

    public void onQueryChanged(String query) {
        setQuery(query);
    }

    @Override
    public void setKeyword(String key) {
        super.setKeyword(key);
        setQuery(key);
        mParentKeyword = key;
    }

    @Override
    public void clearKeyword() {
        mParentKeyword = null;
        if (isSearchMode()) {
            setQuery(null);
            setLoading(false);
        }
    }

    @Override
    public void search(String key, boolean refresh) {
        if (getActivity() == null || (TextUtils.isEmpty(key) && !refresh)) {
            return;
        }
        mParentKeyword = key;
        onQueryChanged(key);
        setLoading(false);
        onPageShown();
    }

    /**
     * A page of a tab fragment (e.g. the search results) searches for its parent's keyword, once
     * per new keyword.
     */
    private void adoptParentKeyword() {
        Fragment parent = getParentFragment();
        if (parent instanceof YPYFragment) {
            String keyword = ((YPYFragment) parent).getKeyword();
            if (TextUtils.isEmpty(keyword) || TextUtils.equals(keyword, mParentKeyword)) {
                return;
            }
            mParentKeyword = keyword;
            if (!TextUtils.equals(keyword, mKeyword)) {
                onQueryChanged(keyword);
                setLoading(false);
            }
        }
    }

    // ==== loading ====

    @Override
    public void onPageShown() {
        adoptParentKeyword();
        if (!mViewsReady) {
            setForceRefresh(true);
            return;
        }
        if (!isLoading() || isForceRefresh()) {
            startLoadData(false);
        }
    }

    @Override
    public void notifyData(String type, boolean isNetwork) {
        if (type != null && !type.equals(getType())) {
            return;
        }
        if (isNetwork) {
            reload(false);
        }
    }

    /**
     * Loads the first page now, or as soon as the views exist.
     *
     * @param force skip the cached first page
     */
    public void startLoadData(boolean force) {
        startLoadData(force, false);
    }

    protected void startLoadData(boolean resetStack, boolean offline) {
        if (!mViewsReady) {
            setForceRefresh(true);
            return;
        }
        setForceRefresh(false);
        loadData(resetStack, false);
    }

    /**
     * @param force  skip the cached first page
     * @param append unused here: the first page is loaded (FragmentFeatured hands it on)
     */
    protected void loadData(boolean force, boolean append) {
        fetchFirstPage(force);
    }

    public void reload(boolean force) {
        if (!mViewsReady) {
            setLoading(false);
            setForceRefresh(true);
            return;
        }
        startLoadData(force);
    }

    public void reloadData(boolean force) {
        reload(force);
    }

    /**
     * Shows the list again from its source (e.g. the device list after it changed).
     */
    public void refreshData() {
        if (mViewsReady) {
            loadData(false, false);
        }
    }

    boolean isOfflineList() {
        return mConfigModel != null && mConfigModel.isOfflineData();
    }

    private boolean isAllowLoadMore() {
        return mConfigModel != null && mConfigModel.isAllowLoadMore();
    }

    private int getMaxPage() {
        return mConfigModel != null ? mConfigModel.getMaxPage() : 0;
    }

    private void cancelTask() {
        if (mTask != null) {
            mTask.dispose();
            mTask = null;
        }
        mLoadingMore = false;
    }

    private void fetchFirstPage(boolean force) {
        if (!mViewsReady || mActivity == null || mActivity.requestManager == null) {
            return;
        }
        cancelTask();
        syncQuery();
        setLoading(true);
        mEndReached = true;
        boolean refreshing = mRefreshLayout != null && mRefreshLayout.isRefreshing();
        if (!refreshing && (mListModels == null || mListModels.isEmpty())) {
            showProgress(true);
        }
        if (mLayoutEmptyStates != null) {
            mLayoutEmptyStates.setVisibility(View.GONE);
        }

        final boolean online = NetworkUtil.isOnline(mActivity);
        final Observable<ResultModel<T>> network = online && !isOfflineList() ? requestFirstPage() : null;
        Observable<Page<T>> task = mActivity.requestManager.fromCallable(() -> readLocal(force, online))
                .flatMap(local -> {
                    if (local.data != null) {
                        return Observable.just(local);
                    }
                    if (network == null) {
                        return Observable.just(readFallback(online ? 0 : R.string.info_lose_internet, null));
                    }
                    return network.map(this::onNetworkPage)
                            .onErrorReturn(error -> readFallback(R.string.info_server_error, null));
                });
        mTask = mActivity.requestManager.subscribe(task, new DisposableObserver<Page<T>>() {
            @Override
            public void onNext(Page<T> page) {
                showFirstPage(page);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                showFirstPage(new Page<>(null, false, R.string.info_server_error, null));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Background thread: the device list or the valid cache; data null = ask the server.
     */
    private Page<T> readLocal(boolean force, boolean online) {
        ArrayList<T> local = getLocalData();
        if (local != null && (isOfflineList() || !local.isEmpty())) {
            onPageLoaded(local, 0, false);
            return new Page<>(local, false, 0, null);
        }
        if (!force && online && !isOfflineList() && isCacheValid()) {
            return readFallback(0, null);
        }
        return new Page<>(null, false, 0, null);
    }

    /**
     * Background thread: the cached first page, or an empty result with the error text.
     */
    private Page<T> readFallback(int errorRes, String message) {
        try {
            ArrayList<T> cached = getCachedData();
            if (cached != null && !cached.isEmpty()) {
                onPageLoaded(cached, 0, false);
                return new Page<>(cached, false, 0, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Page<>(null, false, errorRes, message);
    }

    /**
     * Background thread: hands the server's first page to the hooks and caches it.
     */
    @SuppressWarnings("unchecked")
    private Page<T> onNetworkPage(ResultModel<T> result) {
        if (result == null || !result.isSuccess()) {
            return readFallback(R.string.info_server_error, result != null ? result.getMessage() : null);
        }
        ArrayList<T> data = result.getData() != null ? result.getData() : new ArrayList<>();
        onPageLoaded(data, 0, true);
        String type = getType();
        if (type != null && !isSearchMode() && mDataManager != null && !data.isEmpty()
                && data.get(0) instanceof BaseResponse
                && (mConfigModel == null || mConfigModel.isAllowReadCache())) {
            try {
                mDataManager.storeModels(getFilterId(), type, (ArrayList<? extends BaseResponse>) data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new Page<>(data, true, 0, null);
    }

    private void showFirstPage(Page<T> page) {
        mTask = null;
        if (!mViewsReady) {
            return;
        }
        showProgress(false);
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
        if (page.data != null) {
            setListData(page.data);
            mPageCount = 1;
            int maxPage = getMaxPage();
            mEndReached = !page.fromNetwork || !isAllowLoadMore() || page.data.size() < mPageSize
                    || (maxPage > 0 && mPageCount >= maxPage);
            updateEmptyState(0, null);
        } else {
            if (mListModels == null) {
                setListData(new ArrayList<>());
            }
            mEndReached = true;
            updateEmptyState(page.errorRes, page.message);
        }
    }

    private void setListData(ArrayList<T> list) {
        mListModels = items = list;
        RecyclerAdapter adapter = null;
        try {
            adapter = createAdapter(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        recyclerAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
        updatePlayAllVisibility();
    }

    private boolean isNearEnd() {
        if (recyclerAdapter == null || mEndReached || mLoadingMore) {
            return false;
        }
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            return last >= recyclerAdapter.getItemCount() - 3;
        }
        return false;
    }

    private void fetchNextPage() {
        if (!mViewsReady || mLoadingMore || mEndReached || mTask != null || !isAllowLoadMore()
                || mListModels == null || mActivity.requestManager == null) {
            return;
        }
        int maxPage = getMaxPage();
        if (maxPage > 0 && mPageCount >= maxPage) {
            mEndReached = true;
            return;
        }
        if (!NetworkUtil.isOnline(mActivity)) {
            return;
        }
        Observable<ResultModel<T>> next = requestPage(mListModels.size(), mPageSize);
        if (next == null) {
            mEndReached = true;
            return;
        }
        mLoadingMore = true;
        if (mFooterView != null) {
            mFooterView.setVisibility(View.VISIBLE);
        }
        final int page = mPageCount;
        Observable<Page<T>> task = next.map(result -> {
            if (result == null || !result.isSuccess()) {
                return new Page<T>(null, true, 0, null);
            }
            ArrayList<T> data = result.getData() != null ? result.getData() : new ArrayList<>();
            onPageLoaded(data, page, true);
            return new Page<>(data, true, 0, null);
        });
        mTask = mActivity.requestManager.subscribe(task, new DisposableObserver<Page<T>>() {
            @Override
            public void onNext(Page<T> result) {
                showNextPage(result.data);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                showNextPage(null);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void showNextPage(ArrayList<T> data) {
        mTask = null;
        mLoadingMore = false;
        if (!mViewsReady) {
            return;
        }
        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }
        if (data == null) {
            // a failed page: scrolling to the end tries it again
            return;
        }
        int start = mListModels.size();
        mListModels.addAll(data);
        mPageCount++;
        int maxPage = getMaxPage();
        mEndReached = data.size() < mPageSize || (maxPage > 0 && mPageCount >= maxPage);
        if (recyclerAdapter != null && !data.isEmpty()) {
            recyclerAdapter.notifyItemRangeInserted(start + headerOffset(), data.size());
        }
        updatePlayAllVisibility();
    }

    private void showProgress(boolean show) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The empty state shows when there are no items: the error text if any, else the list's own
     * text. The list stays visible when it has a header to show (config "show when no data").
     */
    private void updateEmptyState(int errorRes, String message) {
        if (mLayoutEmptyStates == null) {
            return;
        }
        boolean empty = mListModels == null || mListModels.isEmpty();
        mLayoutEmptyStates.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            if (!TextUtils.isEmpty(message)) {
                mTvInfoEmpty.setText(message);
            } else {
                mTvInfoEmpty.setText(errorRes != 0 ? errorRes : getTitleResId());
            }
            if (mTvSubInfoEmpty != null) {
                mTvSubInfoEmpty.setVisibility(View.GONE);
            }
        }
        boolean keepHeader = recyclerAdapter != null && recyclerAdapter.hasHeader()
                && mConfigModel != null && mConfigModel.isShowWhenNoData();
        mRecyclerView.setVisibility(!empty || keepHeader ? View.VISIBLE : View.INVISIBLE);
    }

    // ==== item changes ====

    private int headerOffset() {
        return recyclerAdapter != null && recyclerAdapter.hasHeader() ? 1 : 0;
    }

    /**
     * Refreshes the row of the item at itemIndex.
     */
    void notifyItemChanged(int itemIndex) {
        if (recyclerAdapter != null && itemIndex >= 0) {
            recyclerAdapter.notifyItemChanged(itemIndex + headerOffset());
        }
    }

    /**
     * Refreshes the row of the item at itemIndex (long: FragmentUser has its own refreshItem(int)).
     */
    void refreshItem(long itemIndex) {
        notifyItemChanged((int) itemIndex);
    }

    /**
     * The list changed (items added or removed): redraws it and its empty state.
     */
    public void notifyListChanged() {
        if (recyclerAdapter != null) {
            recyclerAdapter.notifyDataSetChanged();
        }
        if (mViewsReady) {
            updateEmptyState(0, null);
        }
        updatePlayAllVisibility();
    }

    /**
     * Refreshes the row at the adapter position (header included).
     */
    public void notifyRowChanged(int adapterPosition) {
        if (recyclerAdapter != null && adapterPosition >= 0 && adapterPosition < recyclerAdapter.getItemCount()) {
            recyclerAdapter.notifyItemChanged(adapterPosition);
        }
    }

    public void removeItem(T item) {
        removeListItem(item);
    }

    /**
     * Removes the item from the shown list (the live device list for offline lists).
     */
    public void deleteItem(BaseResponse item) {
        removeListItem(item);
    }

    private void removeListItem(Object item) {
        if (mListModels == null || item == null) {
            return;
        }
        int index = mListModels.indexOf(item);
        if (index < 0) {
            return;
        }
        mListModels.remove(index);
        if (recyclerAdapter != null) {
            recyclerAdapter.notifyItemRemoved(index + headerOffset());
        }
        if (mViewsReady) {
            updateEmptyState(0, null);
        }
        updatePlayAllVisibility();
    }

    /**
     * One loaded page.
     */
    private static final class Page<T> {
        final ArrayList<T> data;
        final boolean fromNetwork;
        final int errorRes;
        final String message;

        Page(ArrayList<T> data, boolean fromNetwork, int errorRes, String message) {
            this.data = data;
            this.fromNetwork = fromNetwork;
            this.errorRes = errorRes;
            this.message = message;
        }
    }
}
