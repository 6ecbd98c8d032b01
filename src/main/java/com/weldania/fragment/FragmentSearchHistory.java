/*
 * Shows the search history as a list, with a header row of keyword chips, and sends a tap on
 * either one to the parent FragmentSearchHome. startLoadData fills the chips first. When a reload
 * is forced or the stored keywords are stale, and the device is online, it fetches them from the
 * server; otherwise it reads them from cache slot 24. Only after that source completes or fails
 * does it hand control to the superclass, which loads the list itself. New history entries are
 * written to slot 20 on the disk executor, and the list is then refreshed on the UI thread.
 */
package com.weldania.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.weldania.R;
import com.weldania.adapter.KeywordAdapter;
import com.weldania.dataMng.MusicApi;
import com.weldania.model.KeywordModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;

import unnamed.BaseResponse;
import unnamed.HttpClientProvider;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import unnamed.NetworkUtil;
import unnamed.Preferences;
import unnamed.RecyclerAdapter;
import unnamed.AppExecutors;
import unnamed.ResultModel;

public class FragmentSearchHistory extends WeldaNiaListFragment<KeywordModel> {
    /**
     * Set by initChipGroup during setUpUI; while it is null, showChips does nothing.
     */
    private ChipGroup chipGroup;

    /**
     * Rebuilds the header from scratch: every old chip is removed first, so a null or empty list
     * leaves the header blank. Entries with an empty name are skipped. Each chip's click captures
     * its own KeywordModel, so the ids it carries reach performSearch unchanged.
     */
    private void showChips(ArrayList<KeywordModel> values) {
        if (chipGroup != null) {
            chipGroup.removeAllViews();
            if (values != null && values.size() > 0) {
                for (KeywordModel value : values) {
                    if (TextUtils.isEmpty(value.getName())) {
                        continue;
                    }
                    Chip chip = new Chip(mActivity);
                    chip.setText(value.getName());
                    chip.setTextAppearance(R.style.AppTextAppearance);
                    chip.setChipBackgroundColor(mActivity.getResources().getColorStateList(R.color.float_button_color));
                    chip.setTextColor(getResources().getColor(R.color.play_color_text));
                    ChipGroup.LayoutParams params = new ChipGroup.LayoutParams(ChipGroup.LayoutParams.WRAP_CONTENT, ChipGroup.LayoutParams.WRAP_CONTENT);
                    chipGroup.addView(chip, params);
                    // A chip tap searches with reset false, which logs the PopularSearches event.
                    chip.setOnClickListener(v -> onChipClick(value, v));
                }
            }
        }
    }

    private void onChipClick(KeywordModel value, View v) {
        performSearch(value, false);
    }

    /**
     * Runs on the disk executor through addKeyword. The refresh is posted to the UI thread because
     * the list views may only be touched there. If the cache write throws, the error is printed
     * and no refresh is posted.
     */
    private void saveKeyword(KeywordModel value) {
        try {
            mActivity.cacheManager.putValue(20, value);
            mActivity.runOnUiThread(this::refreshData);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void onKeywordClick(KeywordModel keywordModel) {
        performSearch(keywordModel, true);
    }

    /**
     * Runs in doOnNext on the io thread, so the list and its lng_pivot_keyword timestamp are
     * stored before the same result reaches the observer. A null, not-ok or data-less result
     * writes nothing and leaves the previous timestamp untouched.
     */
    private void cachePivotKeywords(ResultModel<KeywordModel> value) throws Exception {
        if (value != null && value.isOk()) {
            ArrayList<KeywordModel> values = value.getData();
            if (values != null) {
                mActivity.cacheManager.storeList(24, values);
                Preferences.saveCacheTime(mActivity, "lng_pivot_keyword");
            }
        }
    }

    /**
     * Supplier for the cached path of startLoadData; returns what getSavedList holds for slot 24,
     * the keywords last stored by cachePivotKeywords.
     */
    private ArrayList loadSavedKeywords() {
        return getSavedList(24);
    }

    /**
     * Inflated without a parent because it becomes the adapter header passed to KeywordAdapter in
     * createListAdapter.
     */
    private void initChipGroup() {
        mHeaderView = LayoutInflater.from(mActivity).inflate(R.layout.item_header_search_history, null);
        chipGroup = mHeaderView.findViewById(R.id.chip_group);
    }

    /**
     * reset only chooses the analytics tag: list items pass true (SearchKeyword) and chips pass
     * false (PopularSearches). A keyword with a country id above zero, like those built by
     * FragmentSearchHome.applyFilter, is applied by the parent as a full filter. Any other keyword
     * is searched as plain text.
     */
    private void performSearch(KeywordModel keywordModel, boolean reset) {
        String eventTag = !reset ? "PopularSearches" : "SearchKeyword";
        mActivity.logAnalyticsEvent(eventTag, HttpClientProvider.getAnalyticsParam(), keywordModel.getName());
        if (keywordModel.getCountryId() > 0) {
            FragmentSearchHome searchHome = (FragmentSearchHome) getParentFragment();
            if (searchHome != null) {
                searchHome.applySearchKeyword(keywordModel);
            }
        } else {
            search(keywordModel.getName(), false);
        }
    }

    @Override
    public Observable<ResultModel<KeywordModel>> getLoadDataObservable() {
        return null;
    }

    @Override
    protected void startLoadData(final boolean resetStack, boolean offline) {
        // The maximum cache age in milliseconds: 60 * 60 * 1000 = 3,600,000, which is one hour.
        boolean cacheExpired = Preferences.isCacheExpired(mActivity, "lng_pivot_keyword", 60 * 60 * 1000);
        Disposable serverTask = null;
        // Fetch fresh keywords when forced or the cache is older than an hour, otherwise use the saved ones
        if ((resetStack || cacheExpired) && NetworkUtil.isOnline(mActivity)) {
            DisposableObserver<ResultModel<KeywordModel>> observer = new DisposableObserver<ResultModel<KeywordModel>>() {
                @Override
                public void onComplete() {
                    // Completion and error both fall through to the superclass load, so the
                    // history list still appears when the keyword request fails.
                    FragmentSearchHistory.super.startLoadData(resetStack, offline);
                }

                @Override
                public void onError(Throwable e) {
                    FragmentSearchHistory.super.startLoadData(resetStack, offline);
                }

                @Override
                public void onNext(ResultModel<KeywordModel> value) {
                    if (value != null && value.isOk()) {
                        showChips(value.getData());
                    }
                }
            };
            MusicApi.getTopKeyword(mActivity)
                    .doOnNext(this::cachePivotKeywords)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
            // The observer is already subscribed; it is kept here only so requestManager can track
            // it below.
            serverTask = observer;
        } else if (mActivity.requestManager != null) {
            serverTask = mActivity.requestManager.execute(this::loadSavedKeywords, new DisposableObserver<ArrayList<KeywordModel>>() {
                @Override
                public void onComplete() {
                    FragmentSearchHistory.super.startLoadData(resetStack, offline);
                }

                @Override
                public void onError(Throwable e) {
                    FragmentSearchHistory.super.startLoadData(resetStack, offline);
                }

                @Override
                public void onNext(ArrayList<KeywordModel> value) {
                    showChips(value);
                }
            });
        }
        if (mActivity.requestManager != null && serverTask != null) {
            mActivity.requestManager.addTask(serverTask);
        }
    }

    @Override
    public void search(String keyword, boolean force) {
        // Resets the detail tab to its first page and gives it the keyword before the parent runs
        // its search. Any exception from the parent is printed and swallowed.
        try {
            FragmentSearchHome searchHome = (FragmentSearchHome) getParentFragment();
            if (searchHome != null) {
                searchHome.refreshDetailTab();
                searchHome.setKeyword(keyword);
                searchHome.search(keyword, force);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Ignored while mActivity is null; the actual write happens off the caller's thread, see
     * saveKeyword.
     */
    void addKeyword(final KeywordModel item) {
        if (mActivity != null)
            AppExecutors.getInstance().diskExecutor().execute(() -> saveKeyword(item));
    }

    void addKeywordText(final String name) {
        if (mActivity != null && !TextUtils.isEmpty(name))
            addKeyword(new KeywordModel(name));
    }

    @Override
    public RecyclerAdapter createListAdapter(ArrayList<KeywordModel> list) {
        KeywordAdapter adapter = new KeywordAdapter(mActivity, list, mHeaderView);
        adapter.setOnItemClickListener(this::onKeywordClick);
        adapter.setRemoveListener(this::deleteItem);
        return adapter;
    }

    /**
     * Once the superclass has removed the item, slot 20 is saved again so the deletion persists.
     */
    @Override
    public void deleteItem(BaseResponse value) {
        super.deleteItem(value);
        mActivity.cacheManager.saveListData(20);
    }

    @Override
    public void setUpUI() {
        setupList(2);
        initChipGroup();
    }
}
