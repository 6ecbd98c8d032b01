/*
 * Shows a featured screen: a header of horizontal sections (artists, radios, tracks) alongside a
 * paged list of top-hit tracks. loadData first gets the featured data from the data manager's
 * cache. When that data is missing or not ok and the device is online, it fetches from MusicApi
 * instead. It saves any ok result and keeps the first item in featuredModel. Only after that step
 * ends, whether it succeeded or failed, does it hand over to the base class's loadData.
 * createAdapter rebuilds the header from featuredModel each time it runs and sends clicks for
 * sections, tracks, menus and favorites to the host activity.
 */
package com.weldania.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldania.WeldaNiaMainActivity;
import com.weldania.R;
import com.weldania.adapter.DiscoverAdapter;
import com.weldania.adapter.TrackAdapter;
import com.weldania.dataMng.MusicApi;
import com.weldania.model.ArtistModel;
import com.weldania.model.CategoryModel;
import com.weldania.model.FeaturedModel;
import com.weldania.model.FilterTrackModel;
import com.weldania.model.TrackModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.BaseResponse;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import unnamed.NetworkUtil;
import unnamed.RecyclerAdapter;
import unnamed.ResultModel;
import unnamed.TaskManager;

public class FragmentFeatured extends WeldaNiaListFragment<TrackModel> {

    /**
     * Container inside mHeaderView that receives the section titles and lists; createAdapter
     * empties and refills it.
     */
    private LinearLayout headerLayout;
    /**
     * Filter used for the track pages. It is created in setupData, and while it is null both page
     * loaders return null.
     */
    private FilterTrackModel topHitFilter;
    /**
     * Latest featured data from loadData. It stays null until a load delivers a first item, and a
     * later result with no item resets it to null.
     */
    private FeaturedModel featuredModel;
    /**
     * Pixel margins read from resources in initHeader. sectionMargin also feeds the item-size
     * formula.
     */
    private int sectionMargin;
    private int sectionTopMargin;

    /**
     * Adds one titled horizontal list to the header for a result. A result whose first item is
     * null adds nothing, so an empty section leaves no title behind.
     */
    private void addSection(final ResultModel<? extends BaseResponse> result, boolean hasTopMargin) {
        if (result.getFirstItem() == null) {
            return;
        }
        View sectionTitle = createSectionTitle(result.getMessage(), hasTopMargin);
        View seeMoreView = sectionTitle.findViewById(R.id.tv_see_more);
        // See-more hands the result's status and message to the host as a category via
        // onGenreClick.
        seeMoreView.setOnClickListener(v -> onSeeMore(result, v));
        RecyclerView recyclerView = new RecyclerView(mActivity);
        mActivity.setupHorizontalList(recyclerView);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = sectionMargin;
        headerLayout.addView(recyclerView, params);
        // The result's data becomes the adapter's list, and every card is sized by mItemSize from
        // initHeader.
        RecyclerAdapter adapter = new DiscoverAdapter(mActivity, (ArrayList<BaseResponse>) result.getData(), mItemSize);
        recyclerView.setAdapter(adapter);
        // Item clicks go through onSectionItemClick with the whole result, so a track click passes
        // the section's full data along with the track.
        adapter.setOnItemClickListener((RecyclerAdapter.OnItemClickListener<BaseResponse>) model -> onSectionItemClick(result, model));
    }

    /**
     * Inflates a title row without attaching it, then adds it to headerLayout with fresh
     * MATCH_PARENT/WRAP_CONTENT params, which replace any outer params from the XML. It returns
     * the row so the caller can reach its see-more view.
     */
    private View createSectionTitle(String title, boolean hasTopMargin) {
        View convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_title_grid, headerLayout, false);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(title);
        View tvLayout = convertView.findViewById(R.id.layout_root);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvLayout.getLayoutParams();
        // With hasTopMargin, the inner root gets sectionMargin above it and the row gets
        // sectionTopMargin. Without it, both are 0, as for the first (artist) section.
        params.topMargin = hasTopMargin ? sectionMargin : 0;
        tvLayout.setLayoutParams(params);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = hasTopMargin ? sectionTopMargin : 0;
        headerLayout.addView(convertView, params);
        convertView.findViewById(R.id.tv_see_more).setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * This and the other click handlers below require the host activity to be
     * WeldaNiaMainActivity, or the cast fails.
     */
    private void onSeeMore(ResultModel result, View view) {
        CategoryModel category = new CategoryModel(result.getStatus(), result.getMessage(), null);
        ((WeldaNiaMainActivity) mActivity).onGenreClick(category);
    }

    /**
     * Artists open a detail screen, and tracks go to onSongClick together with the section's data.
     * Any other item type is ignored.
     */
    private void onSectionItemClick(ResultModel result, BaseResponse item) {
        if (item instanceof ArtistModel) {
            ((WeldaNiaMainActivity) mActivity).openArtistOrAlbumDetail(item);
        } else if (item instanceof TrackModel) {
            ((WeldaNiaMainActivity) mActivity).onSongClick(result.getData(), (TrackModel) item);
        }
    }

    private void onTrackClick(ArrayList<TrackModel> tracks, TrackModel track) {
        ((WeldaNiaMainActivity) mActivity).onSongClick(tracks, track);
    }

    /**
     * force is passed straight to the data manager. The result may be null or not ok, and
     * loadFeatured treats either as a cache miss.
     */
    private ResultModel<FeaturedModel> getFeaturedSource(boolean force) {
        return mDataManager.getFeatured(force);
    }

    /**
     * Chooses between the cached result and a network request. Because && binds tighter than ||,
     * no request is made when the cached result exists and is ok, or when the device is offline.
     * For example, being offline with no cache emits a ResultModel whose data is null.
     */
    private ObservableSource<ResultModel<FeaturedModel>> loadFeatured(ResultModel<FeaturedModel> resultModel) throws Exception {
        Observable<ResultModel<FeaturedModel>> request;
        if (resultModel != null && resultModel.isOk() || !NetworkUtil.isOnline(mActivity)) {
            request = null;
        } else {
            request = MusicApi.getFeatured(mActivity);
        }
        // Also covers getFeatured returning null.
        if (request == null) {
            // The fallback is built with 1 and the cached data (null without a cache), so the
            // chain still emits one item and completes.
            ResultModel cached = new ResultModel(1);
            cached.setData(resultModel != null ? resultModel.getData() : null);
            request = Observable.just(cached);
        }
        // The request itself is subscribed on the io scheduler, not on the caller's thread.
        return request.subscribeOn(Schedulers.io());
    }

    /**
     * Persists only ok results with a non-null first item. It runs in doOnNext, before the
     * observer sees the result, and an exception thrown here reaches the observer's onError.
     */
    private void cacheFeatured(ResultModel<FeaturedModel> resultModel) throws Exception {
        if (resultModel != null && resultModel.isOk()) {
            FeaturedModel model = resultModel.getFirstItem();
            if (model != null) {
                mDataManager.saveFeatured(model);
            }
        }
    }


    /**
     * Runs after setupList in setupData and uses mRecyclerView. createAdapter later depends on
     * mHeaderView and headerLayout set here.
     */
    private void initHeader() {
        mHeaderView = LayoutInflater.from(mActivity).inflate(R.layout.item_header_feature, mRecyclerView, false);
        headerLayout = mHeaderView.findViewById(R.id.layout_header);
        sectionMargin = mActivity.getResources().getDimensionPixelOffset(R.dimen.dialog_margin);
        // Fits two cards per screen width after six margins. For example, width 1080 and margin 16
        // give (1080 - 96) / 2 = 492 pixels.
        mItemSize = (int) ((mActivity.getScreenWidth() - sectionMargin * 6) / 2.0f);
        int smallMargin = mActivity.getResources().getDimensionPixelOffset(R.dimen.small_margin);
        sectionTopMargin = mActivity.getResources().getDimensionPixelOffset(R.dimen.top_section_margin);
        mRecyclerView.setPaddingRelative(smallMargin, 0, smallMargin, 0);
    }


    @Override
    public void setupData() {
        setupList(4);
        // top_hit is the filter key that both page loaders send to MusicApi.getTracks.
        topHitFilter = new FilterTrackModel("top_hit");
        initHeader();
    }

    @Override
    protected void loadData(boolean force, boolean append) {
        // Without a data manager, the featured step is skipped and the base load runs at once.
        if (mDataManager != null) {
            // Reads the cache, maybe fetches, then saves, all on io threads. Results arrive on the
            // main thread, where onNext sets featuredModel.
            Observable<ResultModel<FeaturedModel>> observable = mActivity.requestManager.fromCallable(() -> getFeaturedSource(force))
                    .flatMap(resultModel -> loadFeatured(resultModel))
                    .doOnNext(resultModel -> cacheFeatured(resultModel))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            DisposableObserver<ResultModel<FeaturedModel>> observer = new DisposableObserver<ResultModel<FeaturedModel>>() {
                @Override
                public void onComplete() {
                    // The base load starts only after the featured step ends, on success and on
                    // error alike. By then featuredModel has been updated, or left as before on
                    // error.
                    FragmentFeatured.super.loadData(force, append);
                }

                @Override
                public void onError(Throwable err) {
                    FragmentFeatured.super.loadData(force, append);
                }

                @Override
                public void onNext(ResultModel<FeaturedModel> resultModel) {
                    if (resultModel != null) {
                        featuredModel = resultModel.getFirstItem();
                    }
                }
            };
            // The observer is also handed to the request manager as a task; that step is skipped
            // when the manager is null.
            observable.subscribe(observer);
            TaskManager taskManager = mActivity.requestManager;
            if (taskManager != null) {
                taskManager.addTask(observer);
            }
        } else {
            super.loadData(force, append);
        }
    }

    @Override
    public RecyclerAdapter createAdapter(final ArrayList<TrackModel> tracks) {
        // Sections are rebuilt only when featured data exists; otherwise the header keeps what it
        // held. Removing all views first prevents duplicate sections when the adapter is created
        // again.
        if (featuredModel != null) {
            headerLayout.removeAllViews();
            addSection(featuredModel.getResultArtist(), false);
            addSection(featuredModel.getResultRadios(), true);
            addSection(featuredModel.getResultTracks(), true);
        }
        TrackAdapter adapter = new TrackAdapter(this.mActivity, tracks, mHeaderView, false);
        adapter.setOnItemClickListener(model -> onTrackClick(tracks, model));
        adapter.setListener(new TrackAdapter.TrackListener() {
            @Override
            public void onMenuClick(View button, final TrackModel menuTrack) {
                ((WeldaNiaMainActivity) mActivity).showTrackOptions(menuTrack, 0L);
            }

            @Override
            public void onFavouriteChanged(TrackModel track, boolean isActive) {
                // setFavorite takes a callback, so the toast and row refresh run when it reports
                // back.
                mActivity.setFavorite(track, isActive, () -> showFavouriteMessage(isActive, track, tracks));
            }

            private void showFavouriteMessage(boolean isActive, TrackModel track, ArrayList tracks) {
                String msg = isActive ? mActivity.getString(R.string.info_added_favorite_success) : mActivity.getString(R.string.info_removed_favorite_success);
                // The toast is the success string formatted with the lowercase item type: radio
                // for live radio, song otherwise.
                String type = mActivity.getString(track.isLiveRadio() ? R.string.title_radio : R.string.title_song);
                mActivity.showToast(String.format(msg, type.toLowerCase()));
                notifyItemChanged(tracks.indexOf(track));
            }
        });
        return adapter;
    }

    @Override
    public void onDataLoaded(ArrayList<TrackModel> data, int page, boolean fromNetwork) {
        // Shuffling comes after the base handling, so the list is reordered in place once super
        // has received it. Null or empty data is left alone.
        super.onDataLoaded(data, page, fromNetwork);
        if (data != null && data.size() > 0) {
            Collections.shuffle(data);
        }
    }

    @Override
    public Observable<ResultModel<TrackModel>> loadFirstPage() {
        // A null or empty keyword becomes the empty string. The first page starts at offset 0 with
        // mPageSize rows.
        String keyword = TextUtils.isEmpty(mKeyword) ? "" : mKeyword;
        return topHitFilter != null ? MusicApi.getTracks(mActivity, topHitFilter, keyword, 0, mPageSize) : null;
    }

    @Override
    public Observable<ResultModel<TrackModel>> loadPage(int offset, int pageSize) {
        String keyword = TextUtils.isEmpty(mKeyword) ? "" : mKeyword;
        // Same request as the first page, with the caller's offset and page size.
        return topHitFilter != null ? MusicApi.getTracks(mActivity, topHitFilter, keyword, offset, pageSize) : null;
    }

    @Override
    String getItemType() {
        return "track";
    }

    @Override
    protected int getEmptyTextRes() {
        return R.string.title_no_track;
    }

}
