/*
 * Builds the discovery screen from one featured result. A header view holds a container that gets
 * a titled section for tracks, artists and albums, and a category list below it becomes the
 * fragment's adapter. loadData must run first: it gets the data manager, sets up the list and
 * inflates the header, and it computes the sizes that createAdapter and addSection rely on.
 * Results fetched from the network outside search mode are saved through the data manager. When
 * offline, the cached featured home is shown instead, and the cache counts as valid for two hours.
 */
package com.weldania.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldania.WeldaNiaMainActivity;
import com.weldania.R;
import com.weldania.adapter.CategoryAdapter;
import com.weldania.adapter.DiscoverAdapter;
import com.weldania.dataMng.MusicApi;
import com.weldania.dataMng.MusicDataManager;
import com.weldania.model.AlbumModel;
import com.weldania.model.ArtistModel;
import com.weldania.model.CategoryModel;
import com.weldania.model.FeaturedModel;
import com.weldania.model.TrackModel;

import io.reactivex.Observable;

import java.util.ArrayList;

import unnamed.BaseResponse;
import unnamed.NetworkUtil;
import unnamed.RecyclerAdapter;
import unnamed.ResultModel;

public class FragmentDiscover extends WeldaNiaListFragment<FeaturedModel> {

    /**
     * Header container that createAdapter empties and addSection then fills with a title view and
     * a list for each section.
     */
    private LinearLayout sectionContainer;
    private int baseMargin;
    private int sectionSpacing;
    private int itemWidth;

    private void addSection(ResultModel<? extends BaseResponse> resultModel, boolean hasMarginTop) {
        // A result without a first item adds nothing, so an empty section leaves no stray header.
        if (resultModel.getFirstItem() == null) {
            return;
        }
        String title = resultModel.getMessage();
        //Headers
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.item_title_grid, sectionContainer, false);
        ((TextView) headerView.findViewById(R.id.tv_title)).setText(title);
        View layoutRoot = headerView.findViewById(R.id.layout_root);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutRoot.getLayoutParams();
        // The inner root gets baseMargin on top, while the outer params below use sectionSpacing.
        layoutParams.topMargin = hasMarginTop ? baseMargin : 0;
        layoutRoot.setLayoutParams(layoutParams);
        headerView.findViewById(R.id.tv_see_more).setOnClickListener(v -> onSeeMoreClick(resultModel, v));
        //Only sections after the first one get a top margin
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        headerLayoutParams.topMargin = hasMarginTop ? sectionSpacing : 0;
        sectionContainer.addView(headerView, headerLayoutParams);
        //Content
        RecyclerView rvSection = new RecyclerView(mActivity);
        mActivity.configureRecyclerView(rvSection);
        LinearLayout.LayoutParams rvSectionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        rvSectionParams.topMargin = baseMargin;
        sectionContainer.addView(rvSection, rvSectionParams);
        // Each cell gets the itemWidth computed in initLayout, so all sections share one cell
        // width.
        DiscoverAdapter adapter = new DiscoverAdapter(mActivity, (ArrayList<BaseResponse>) resultModel.getData(), itemWidth);
        rvSection.setAdapter(adapter);
        adapter.setOnItemClickListener(model -> onSectionItemClick(resultModel, model));
    }

    private void onSeeMoreClick(ResultModel result, View view) {
        // The category takes the result's status and message. Its placeholder image is chosen by
        // the type of the first item, and any other type leaves the image unset.
        CategoryModel categoryModel = new CategoryModel(result.getStatus(), result.getMessage(), null);
        BaseResponse firstItem = (BaseResponse) result.getFirstItem();
        if (firstItem instanceof ArtistModel) {
            categoryModel.setResImgId(R.drawable.ic_rect_artist_default);
        } else if (firstItem instanceof AlbumModel) {
            categoryModel.setResImgId(R.drawable.ic_rect_album_default);
        } else if (firstItem instanceof TrackModel) {
            categoryModel.setResImgId(R.drawable.ic_rect_music_default);
        }
        ((WeldaNiaMainActivity) mActivity).onGenreClick(categoryModel);
    }

    private void onSectionItemClick(ResultModel result, BaseResponse baseModel) {
        // Artists and albums open their detail screen. A track is passed to onSongClick together
        // with the whole section's data list.
        if ((baseModel instanceof ArtistModel) || (baseModel instanceof AlbumModel)) {
            ((WeldaNiaMainActivity) mActivity).openArtistOrAlbumDetail(baseModel);
        } else if (baseModel instanceof TrackModel) {
            ((WeldaNiaMainActivity) mActivity).onSongClick(result.getData(), (TrackModel) baseModel);
        }
    }

    private void onCategoryClick(CategoryModel categoryModel) {
        ((WeldaNiaMainActivity) mActivity).onGenreClick(categoryModel);
    }

    private void initLayout() {
        mHeaderView = LayoutInflater.from(mActivity).inflate(R.layout.item_header_discovery, mRecyclerView, false);
        sectionContainer = mHeaderView.findViewById(R.id.layout_header);
        baseMargin = mActivity.getResources().getDimensionPixelOffset(R.dimen.dialog_margin);
        int categoryMargin = mActivity.getResources().getDimensionPixelOffset(R.dimen.small_margin);
        // Half the width left after six base margins; for example, a 1080 px screen with a 16 px
        // margin gives (1080 - 96) / 2 = 492.
        itemWidth = (int) ((mActivity.getScreenWidth() - baseMargin * 6) / 2f);
        sectionSpacing = mActivity.getResources().getDimensionPixelOffset(R.dimen.top_section_margin);
        mRecyclerView.setPaddingRelative(categoryMargin, 0, categoryMargin, 0);
    }

    @Override
    boolean isCacheValid() {
        // Valid only when a data manager exists and the cache for -2 and track is under two hours
        // old (2 * 60 * 60 * 1000 = 7,200,000 ms).
        return mDataManager != null && !mDataManager.isCacheExpired(-2L, "track", 2 * 60 * 60 * 1000L);
    }

    @Override
    public void loadData() {
        this.mDataManager = MusicDataManager.getInstance(mActivity);
        setupList(1);
        // Runs after setupList and inflates mHeaderView, which createAdapter passes to the
        // category adapter.
        initLayout();
    }

    @Override
    boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public RecyclerAdapter createAdapter(ArrayList<FeaturedModel> featuredModels) {
        // Clearing first keeps a rebuild from stacking new sections under the old ones.
        sectionContainer.removeAllViews();
        // Only the first featured model is read, so the list must hold at least one item or get
        // throws.
        FeaturedModel featured = featuredModels.get(0);
        addSection(featured.getResultTracks(), false);
        addSection(featured.getResultArtist(), true);
        addSection(featured.getResultAlbum(), true);
        CategoryAdapter categoryAdapter = new CategoryAdapter(mActivity, featured.getListCatModels(), mHeaderView, mGridCellSize);
        categoryAdapter.setOnItemClickListener(this::onCategoryClick);
        return categoryAdapter;
    }

    @Override
    public void onPageLoaded(ArrayList<FeaturedModel> featuredModels, int page, boolean fromNetwork) {
        // Only network results outside search mode are saved, so a search never overwrites the
        // cached home data.
        if (fromNetwork && featuredModels != null && featuredModels.size() > 0 && !isSearchMode()) {
            if (mDataManager != null)
                mDataManager.saveFeaturedTracksArtistsAlbums(featuredModels.get(0));
        }
    }

    @Override
    ArrayList<FeaturedModel> getLocalData() {
        // When offline, the cached featured home replaces the base class's local data.
        if (!NetworkUtil.isOnline(mActivity) && mDataManager != null) return mDataManager.getCachedFeaturedHome();
        return super.getLocalData();
    }

    @Override
    ArrayList<FeaturedModel> getCachedData() {
        return mDataManager != null ? mDataManager.getCachedFeaturedHome() : null;
    }

    @Override
    public Observable<ResultModel<FeaturedModel>> requestFirstPage() {
        return MusicApi.getDiscovers(mActivity);
    }

}
