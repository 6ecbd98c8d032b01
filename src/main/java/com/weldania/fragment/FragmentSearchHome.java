/*
 * Hosts a two-tab pager, with history at index 0 and search results at index 1. Swipe paging is
 * off, so only code moves between the tabs. Text searches and filter keywords both switch to the
 * results tab, set the action-bar and config titles, and hand the keyword to the detail fragment.
 * A filter dialog offers region, country and language spinners, filled from cache slots or from
 * getRegionCategories; picking a region reloads its countries. Confirming the dialog builds a
 * KeywordModel from the chosen positions, saves it to history and applies it, and a back press on
 * the results tab returns to history.
 */
package com.weldania.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.weldania.WeldaNiaMainActivity;
import com.weldania.R;
import com.weldania.dataMng.MusicApi;
import com.weldania.model.KeywordModel;
import com.weldania.model.RegionCatModel;
import com.weldania.ypylibs.fragment.YPYFragmentConfigModel;
import com.weldania.ypylibs.fragment.YPYFragmentPagerAdapter;
import com.weldania.ypylibs.fragment.YPYFragmentTab;
import com.weldania.ypylibs.view.CircularProgressBar;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import unnamed.NetworkUtil;
import unnamed.SelectionListener;
import unnamed.ResponseCallback;
import unnamed.ResultModel;

public class FragmentSearchHome extends YPYFragmentTab {
    private FragmentSearchDetail detailFragment;
    private FragmentSearchHistory historyFragment;
    private CircularProgressBar loadingBar;
    /**
     * Rebound each time showFilterDialog inflates a dialog; they stay null until the first one is
     * shown.
     */
    private AppCompatSpinner regionSpinner, countrySpinner, languageSpinner;
    private View contentView;
    /**
     * regions and languages are mirrored in cache slots 25 and 27, while countries lives only in
     * memory and is dropped by clearCountries whenever a new list arrives.
     */
    private ArrayList<RegionCatModel> regions, countries, languages;
    private MaterialDialog filterDialog;
    /**
     * Spinner positions read back in applyFilter and used to preselect the spinners the next time
     * the dialog opens, so a choice carries over between dialogs.
     */
    private int selectedRegionIndex;
    private int selectedCountryIndex;
    private int selectedLanguageIndex;


    /**
     * Behaves like onCountriesRestored, onCountriesForRegion and onCountriesForLanguage: it
     * replaces the country list and hides the loading bar. It returns true to satisfy the
     * callback's boolean result.
     */
    private boolean onCountriesLoaded(AppCompatSpinner countrySpinner, ResultModel<RegionCatModel> value) {
        setCountryList(countrySpinner, value.getData());
        return true;
    }

    private boolean onCountriesRestored(AppCompatSpinner countrySpinner, ResultModel<RegionCatModel> value) {
        setCountryList(countrySpinner, value.getData());
        return true;
    }

    /**
     * Handles the first fetch of regions. The list is cached in slot 25 and the spinner is filled.
     * Countries for the first region are then requested without waiting for a selection, so the
     * country spinner is not left empty. The loading bar is hidden here before that request
     * returns, and setCountryList hides it again when the countries arrive.
     */
    private boolean onRegionsLoaded(AppCompatSpinner regionSpinner, AppCompatSpinner countrySpinner, ResultModel<RegionCatModel> value) {
        mHostActivity.cacheManager.storeList(25, value.getData());
        regions = value.getData();
        populateSpinner(regionSpinner, selectedRegionIndex, regions, (item) -> loadCountriesFor(countrySpinner, item));
        RegionCatModel firstRegion = value.getFirstItem();
        if (firstRegion != null) {
            loadRegionCats("country", firstRegion.getId(), (response) -> onCountriesForLanguage(countrySpinner, response));
        }
        showLoading(false);
        return true;
    }

    /**
     * Used when regions come from the cache; it matches loadCountriesFor, which serves freshly
     * fetched regions.
     */
    private void onRegionSelected(AppCompatSpinner countrySpinner, RegionCatModel regionModel) {
        loadRegionCats("country", regionModel.getId(), (response) -> onCountriesLoaded(countrySpinner, response));
    }

    /**
     * Cancel still saves the spinner positions, because applyFilter reads them before it checks
     * its flag; only the search is skipped. autoDismiss is off, so applyFilter closes the dialog
     * itself.
     */
    private void onFilterNegative(MaterialDialog dialog, DialogAction action) {
        applyFilter(false);
    }

    private void onFilterPositive(MaterialDialog dialog, DialogAction action) {
        applyFilter(true);
    }

    /**
     * Caches the list in slot 27 so later dialogs skip this request. There is no selection
     * listener, because a language choice does not load anything else.
     */
    private boolean onLanguagesLoaded(ResultModel<RegionCatModel> value) {
        mHostActivity.cacheManager.storeList(27, value.getData());
        languages = value.getData();
        populateSpinner(languageSpinner, selectedLanguageIndex, languages, null);
        return true;
    }

    @Override
    public void initViews() {
        super.initViews();
        mHostActivity.showContainer();
    }

    @Override
    public boolean isDirty() {
        // A back press the superclass already handles takes precedence over the tab switch below.
        boolean dirty = super.isDirty();
        if (dirty) return true;
        String topTag = mHostActivity.getTopFragmentTag();
        // Back handling: when the detail tab is showing and the top fragment tag matches getTag(), this
        // returns to the history tab, resets the title and consumes the event.
        if (mViewpager != null && mViewpager.getCurrentItem() > 0 && topTag != null && topTag.equalsIgnoreCase(getTag())) {
            ((WeldaNiaMainActivity) mHostActivity).setAppBarExpanded(true);
            mViewpager.setCurrentItem(0);
            mHostActivity.setActionBarTitle(R.string.title_search);
            setConfigTitle(mHostActivity.getString(R.string.title_search));
            return true;
        }
        return false;
    }

    /**
     * Called before a new keyword is shown so the results start on their first page; any exception
     * is only printed.
     */
    void refreshDetailTab() {
        try {
            if (detailFragment != null) {
                detailFragment.selectFirstPage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void addSearchHistory(String name) {
        if (historyFragment != null) {
            // An empty name falls back to mKeyword, which search sets before its early returns.
            historyFragment.addKeywordText(TextUtils.isEmpty(name) ? mKeyword : name);
        }
    }

    private void clearCountries() {
        if (countries != null) {
            countries.clear();
            countries = null;
        }
        // Because this is reset, every list passed through setCountryList opens on its first
        // country.
        selectedCountryIndex = 0;
    }

    private void setCountryList(AppCompatSpinner countrySpinner, ArrayList<RegionCatModel> newCountries) {
        showLoading(false);
        clearCountries();
        countries = newCountries;
        populateSpinner(countrySpinner, selectedCountryIndex, countries, null);
    }

    /**
     * Builds one label per item in list order, and a null list gives an empty adapter. The
     * listener ignores a report of the position already shown, so the closing setSelection does
     * not fire selectionListener. Example with five items and selectedIndex 2: setSelection(2)
     * reports 2, which equals shownIndex and is dropped; a later pick of 4 calls selectionListener
     * with items.get(4). A selectedIndex outside 0..len-1 is not applied.
     */
    private void populateSpinner(final AppCompatSpinner spinner, final int selectedIndex, final ArrayList<RegionCatModel> items, final SelectionListener<RegionCatModel> selectionListener) {
        int len = items != null ? items.size() : 0;
        String[] labels = new String[len];

        if (len > 0) {
            // Starts at -1 because it is incremented before each store.
            int i = -1;
            for (RegionCatModel item : items) {
                labels[++i] = item.getName();
            }
        }

        ArrayAdapter<String> regionAdapter = new ArrayAdapter<>(mHostActivity, R.layout.item_spinner, labels);
        regionAdapter.setDropDownViewResource(R.layout.item_spinner);
        spinner.setAdapter(regionAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            private int shownIndex = selectedIndex;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only report a change away from the item shown before, the initial one included
                if (position < 0 || position >= len || shownIndex == position) return;
                shownIndex = position;
                if (selectionListener != null)
                    selectionListener.onSelected(items.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        if (selectedIndex >= 0 && selectedIndex < len) {
            spinner.setSelection(selectedIndex);
        }
    }

    /**
     * There are three paths. With no cached regions, it fetches them, and countries follow from
     * onRegionsLoaded. With cached regions and an in-memory country list, it fills both spinners
     * at once. With cached regions but no countries, it fetches the countries of the region at the
     * saved index.
     */
    private void loadRegions(AppCompatSpinner regionSpinner, AppCompatSpinner countrySpinner) {
        try {
            regions = mHostActivity.cacheManager.loadList(25);
            if (regions == null) {
                showLoading(true);
                loadRegionCats("region", 0, (response) -> onRegionsLoaded(regionSpinner, countrySpinner, response));
            } else {
                populateSpinner(regionSpinner, selectedRegionIndex, regions, (regionModel) -> onRegionSelected(countrySpinner, regionModel));

                if (countries != null) {
                    showLoading(false);
                    populateSpinner(countrySpinner, selectedCountryIndex, countries, null);
                } else {
                    showLoading(true);
                    RegionCatModel region = selectedRegionIndex >= 0 && selectedRegionIndex < regions.size() ? regions.get(selectedRegionIndex) : null;
                    if (region != null) {
                        loadRegionCats("country", region.getId(), (response) -> onCountriesRestored(countrySpinner, response));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * contentView is set to INVISIBLE rather than GONE, so it keeps its layout space while
     * loading. Both views are null before the first dialog, and the resulting exception is caught
     * and printed.
     */
    private void showLoading(boolean shown) {
        try {
            loadingBar.setVisibility(shown ? View.VISIBLE : View.GONE);
            contentView.setVisibility(shown ? View.INVISIBLE : View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * type=region
     * type=country
     * type=language
     *
     * @param type     : Loại dữ liệu
     * @param id       : id của đối tượng
     * @param listener Kết quả sau khi tải xong
     */
    private void loadRegionCats(String type, long id, final ResponseCallback<RegionCatModel> listener) {
        // When requestManager is null, no request is made and the listener never runs.
        if (mHostActivity.requestManager != null) {
            Observable<ResultModel<RegionCatModel>> request = MusicApi.getRegionCategories(mHostActivity, type, id);

            // listener runs only for a non-null, ok response. A null response, a not-ok response
            // and a request error each hide the loading bar, close the dialog and show a toast, so
            // callbacks receive only good data.
            mHostActivity.requestManager.subscribe(request, new DisposableObserver<ResultModel<RegionCatModel>>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable e) {
                    showLoading(false);
                    dismissDialog();
                    mHostActivity.showToast(R.string.info_server_error);
                }

                @Override
                public void onNext(ResultModel<RegionCatModel> response) {
                    if (response == null) {
                        mHostActivity.showToast(R.string.info_server_error);

                        showLoading(false);
                        dismissDialog();
                        return;
                    }
                    if (response.isOk()) {
                        if (listener != null) {
                            listener.onSuccess(response);
                        }
                    } else {
                        mHostActivity.showToast(response.getMessage());
                        showLoading(false);
                        dismissDialog();
                    }
                }
            });

        }

    }

    /**
     * Ignored while the loading bar shows, so half-filled spinners are never read; the dialog then
     * stays open. getSelectedItemPosition returns -1 when nothing is selected, which the range
     * checks reject. Region and country must both be valid, while language is optional. Example:
     * region Asia, country Japan and language Japanese give the name "Asia, Japan, Japanese",
     * search term Japan and three ids. Without a valid language, the name stops after the country
     * and the language id is 0.
     */
    private void applyFilter(boolean yes) {
        try {
            if (loadingBar != null && loadingBar.getVisibility() == View.VISIBLE) {
                return;
            }
            dismissDialog();
            selectedLanguageIndex = languageSpinner.getSelectedItemPosition();
            selectedRegionIndex = regionSpinner.getSelectedItemPosition();
            selectedCountryIndex = countrySpinner.getSelectedItemPosition();
            if (yes && regions != null && regions.size() > 0 && selectedRegionIndex >= 0 && selectedRegionIndex < regions.size() && countries != null && selectedCountryIndex >= 0 && selectedCountryIndex < countries.size()) {
                StringBuilder nameBuilder = new StringBuilder();


                RegionCatModel region = regions.get(selectedRegionIndex);
                nameBuilder.append(region.getName());

                RegionCatModel country = countries.get(selectedCountryIndex);
                nameBuilder.append(", ").append(country.getName());

                RegionCatModel selectedLanguage = null;
                if (languages != null && languages.size() > 0 && selectedLanguageIndex >= 0 && selectedLanguageIndex < languages.size()) {
                    selectedLanguage = languages.get(selectedLanguageIndex);
                    nameBuilder.append(", ").append(selectedLanguage.getName());
                }
                KeywordModel keywordModel = new KeywordModel(nameBuilder.toString());

                keywordModel.setRegionId(region.getId());
                keywordModel.setSearchTerm(country.getName());
                keywordModel.setCountryId(country.getId());
                keywordModel.setLanguageId(selectedLanguage != null ? selectedLanguage.getId() : 0);

                if (historyFragment != null)
                    historyFragment.addKeyword(keywordModel);
                applySearchKeyword(keywordModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Closes the filter dialog before the fragment's view is torn down, so it is not left
        // showing.
        dismissDialog();
        super.onDestroyView();
    }

    /**
     * Clearing the field means a second call does nothing and the next dialog starts fresh.
     */
    private void dismissDialog() {
        try {
            if (filterDialog != null) {
                filterDialog.dismiss();
                filterDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean onCountriesForRegion(AppCompatSpinner countrySpinner, ResultModel<RegionCatModel> value) {
        setCountryList(countrySpinner, value.getData());
        return true;
    }

    private void loadCountriesFor(AppCompatSpinner countrySpinner, RegionCatModel item) {
        loadRegionCats("country", item.getId(), (response) -> onCountriesForRegion(countrySpinner, response));
    }

    private boolean onCountriesForLanguage(AppCompatSpinner countrySpinner, ResultModel<RegionCatModel> value) {
        setCountryList(countrySpinner, value.getData());
        return true;
    }


    /**
     * Any open dialog is closed first, and no dialog opens while offline. The dialog is shown
     * before its spinners are filled, so the loading bar may appear inside it. Language loading
     * and region loading start independently of each other.
     */
    public void showFilterDialog() {
        if (mHostActivity != null) {
            dismissDialog();
            if (!NetworkUtil.isOnline(mHostActivity)) {
                mHostActivity.showToast(R.string.info_lose_internet);
                return;
            }
            View contentView = LayoutInflater.from(mHostActivity).inflate(R.layout.dialog_filter, null);
            this.contentView = contentView.findViewById(R.id.layout_content);
            loadingBar = contentView.findViewById(R.id.loading_process);
            regionSpinner = contentView.findViewById(R.id.sp_region);
            countrySpinner = contentView.findViewById(R.id.sp_country);
            languageSpinner = contentView.findViewById(R.id.sp_language);

            if (mHostActivity.isRtlLocale()) {
                TextView tvTitleCountry = contentView.findViewById(R.id.tv_title_sp_country);
                tvTitleCountry.setGravity(Gravity.END);

                TextView tvTitleRegion = contentView.findViewById(R.id.tv_title_sp_region);
                tvTitleRegion.setGravity(Gravity.END);

                TextView tvTitleLanguage = contentView.findViewById(R.id.tv_title_sp_language);
                tvTitleLanguage.setGravity(Gravity.END);
            }

            MaterialDialog.Builder builder = mHostActivity.createDialogBuilder(R.string.title_filter_search, R.string.title_start_filer, R.string.title_cancel);
            builder.customView(contentView, true);
            builder.autoDismiss(false);
            builder.onNegative(this::onFilterNegative);
            builder.onPositive(this::onFilterPositive);
            // Returning true for KEYCODE_BACK consumes the key, so back cannot cancel the dialog
            // and only the buttons close it; other keys pass through.
            builder.keyListener((di, i, event) -> i == KeyEvent.KEYCODE_BACK);
            filterDialog = builder.show();

            languages = mHostActivity.cacheManager.loadList(27);
            if (languages != null) {
                populateSpinner(languageSpinner, selectedLanguageIndex, languages, null);
            } else {
                loadRegionCats("language", 0, this::onLanguagesLoaded);
            }
            loadRegions(regionSpinner, countrySpinner);
        }
    }

    /**
     * Applies a filter keyword from the dialog or a filter entry from history. An empty name falls
     * back to the filter title. It switches to the detail tab, resetting it first, only when that
     * tab is not already current. The whole model, ids included, always goes to the detail
     * fragment, and unlike search it does not add history here.
     */
    void applySearchKeyword(KeywordModel item) {
        try {
            String keyword = !TextUtils.isEmpty(item.getName()) ? item.getName() : mHostActivity.getString(R.string.title_filter_search);
            setConfigTitle(keyword);
            mHostActivity.setActionBarTitle(keyword);
            if (detailFragment != null) {

                if (!(mFragments.indexOf(detailFragment) == mViewpager.getCurrentItem())) {
                    refreshDetailTab();
                    mViewpager.setCurrentItem(mFragments.indexOf(detailFragment));
                }
                detailFragment.applyKeyword(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void search(String keyword, boolean force) {
        // Stored before the early return so addSearchHistory can fall back to it.
        mKeyword = keyword;
        try {
            // Nothing is searched when force is true, or when the keyword is empty while history
            // is shown.
            if ((TextUtils.isEmpty(keyword) && mViewpager.getCurrentItem() == 0) || force) {
                return;
            }
            String sKeyword = !TextUtils.isEmpty(keyword) ? keyword : mHostActivity.getString(R.string.title_search);
            setConfigTitle(sKeyword);
            mHostActivity.setActionBarTitle(sKeyword);
            if (detailFragment != null) {
                // History is recorded only on the switch from history to results. Example: typing
                // rock on tab 0 switches to tab 1 and saves rock, while typing jazz afterwards on
                // tab 1 searches without saving.
                if (!isSecondTabShown()) {
                    refreshDetailTab();
                    mViewpager.setCurrentItem(mFragments.indexOf(detailFragment));
                    addSearchHistory(keyword);
                }
                setKeyword(keyword);
                detailFragment.search(keyword, force);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setKeyword(String keyword) {
        if (detailFragment != null)
            detailFragment.setKeyword(keyword);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_search_home;
    }

    @Override
    public YPYFragmentPagerAdapter createAdapter() {
        // The tab order fixes the indices the rest of the class relies on: history at 0 and
        // results at 1. With paging disabled, tabs change only through setCurrentItem. The history
        // tab receives its config under configure_model: minimal type 20, offline data, refresh
        // allowed and maxPage 0.
        mViewpager.setPagingEnabled(false);
        Bundle bundle = new Bundle();
        YPYFragmentConfigModel.Builder builder = YPYFragmentConfigModel.Builder.ofTypeMinimal(20);
        builder.offlineData(true);
        builder.allowRefresh(true);
        builder.maxPage(0);
        bundle.putParcelable("configure_model", builder.build());
        historyFragment = (FragmentSearchHistory) getChildFragmentManager().getFragmentFactory().instantiate(mHostActivity.getClassLoader(), FragmentSearchHistory.class.getName());
        historyFragment.setArguments(bundle);
        mFragments.add(historyFragment);

        Bundle bundle2 = new Bundle();
        detailFragment = (FragmentSearchDetail) getChildFragmentManager().getFragmentFactory().instantiate(mHostActivity.getClassLoader(), FragmentSearchDetail.class.getName());
        detailFragment.setArguments(bundle2);
        mFragments.add(detailFragment);
        return new YPYFragmentPagerAdapter(getChildFragmentManager(), mFragments, mViewpager);
    }

    public boolean isSecondTabShown() {
        // search uses this to decide whether to switch tabs and record history.
        return mViewpager != null && mViewpager.getCurrentItem() > 0;
    }

}
