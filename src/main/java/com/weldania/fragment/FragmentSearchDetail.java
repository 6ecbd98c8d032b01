/*
 * Shows search results in three tabs: music tracks, artists and radio. Each tab is a child
 * fragment built in createAdapter, and tab order matches page order, so a tab index is also a page
 * index. Paging by swipe is turned off. setKeyword passes a keyword to every child, and
 * applyKeyword pushes a KeywordModel filter into them and then refreshes the page on screen.
 * clearKeyword and activateFirstFragment are overridden with empty bodies, so neither runs the
 * parent's version.
 */
package com.weldania.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.material.tabs.TabLayout;
import com.weldania.WeldaNiaMainActivity;
import com.weldania.R;
import com.weldania.model.FilterTrackModel;
import com.weldania.model.KeywordModel;
import com.weldania.ypylibs.fragment.YPYFragment;
import com.weldania.ypylibs.fragment.YPYFragmentConfigModel;
import com.weldania.ypylibs.fragment.YPYFragmentPagerAdapter;
import com.weldania.ypylibs.fragment.YPYFragmentTab;

import java.util.ArrayList;

public class FragmentSearchDetail extends YPYFragmentTab {

    @Override
    public void initViews() {
        super.initViews();
        // With swiping off, pages change only through the tabs.
        mViewpager.setPagingEnabled(false);
    }

    @Override
    public void search(String key, boolean force) {
        // Only a non-empty key with force false reaches the parent; a forced search or an empty
        // key is dropped.
        if (!TextUtils.isEmpty(key) && !force) {
            super.search(key, force);
        }
    }

    @Override
    public void setKeyword(String keyword) {
        // Every child gets the same keyword; nothing happens while the list is null or empty.
        if (mFragments != null && mFragments.size() > 0) {
            for (YPYFragment fragment : mFragments) {
                fragment.setKeyword(keyword);
            }
        }
    }

    @Override
    public void clearKeyword() {

    }

    @Override
    public void activateFirstFragment() {

    }

    @Override
    public YPYFragmentPagerAdapter createAdapter() {
        // Tabs are added in the same order as the fragments below: music, artist, radio.
        if (mTabLayout != null) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setText(R.string.title_music);
            mTabLayout.addTab(tab);

            tab = mTabLayout.newTab();
            tab.setText(R.string.title_artist);
            mTabLayout.addTab(tab);

            tab = mTabLayout.newTab();
            tab.setText(R.string.title_radio);
            mTabLayout.addTab(tab);
        }

        /* Track list */
        FilterTrackModel filterModel;
        filterModel = new FilterTrackModel("music");
        Bundle extras = new Bundle();
        extras.putParcelable("ob_model", filterModel);
        // Each page gets its own config type (21 here, 23 for artists, 22 for radio), and each is
        // limited to 10 pages.
        YPYFragmentConfigModel.Builder configBuilder = YPYFragmentConfigModel.Builder.ofTypeAll(21);
        configBuilder.maxPage(10);
        extras.putParcelable("configure_model", configBuilder.build());
        // Children are made through the child FragmentManager's factory and given their arguments
        // before they are added to the pager.
        FragmentTrack firstFragment = (FragmentTrack) getChildFragmentManager().getFragmentFactory().instantiate(mHostActivity.getClassLoader(), FragmentTrack.class.getName());
        firstFragment.setArguments(extras);
        mFragments.add(firstFragment);

        extras = new Bundle();
        configBuilder = YPYFragmentConfigModel.Builder.ofTypeAll(23);
        configBuilder.maxPage(10);
        extras.putParcelable("configure_model", configBuilder.build());
        // The artist page gets only a config and no filter model.
        FragmentArtist artistFragment = (FragmentArtist) getChildFragmentManager().getFragmentFactory().instantiate(mHostActivity.getClassLoader(), FragmentArtist.class.getName());
        artistFragment.setArguments(extras);
        mFragments.add(artistFragment);

        // The radio page uses a second FragmentTrack whose filter has the radio flag set.
        filterModel = new FilterTrackModel("radio");
        filterModel.setIsRadio(true);
        extras = new Bundle();
        extras.putParcelable("ob_model", filterModel);

        configBuilder = YPYFragmentConfigModel.Builder.ofTypeAll(22);
        configBuilder.maxPage(10);
        extras.putParcelable("configure_model", configBuilder.build());
        firstFragment = (FragmentTrack) getChildFragmentManager().getFragmentFactory().instantiate(mHostActivity.getClassLoader(), FragmentTrack.class.getName());
        firstFragment.setArguments(extras);
        mFragments.add(firstFragment);

        return new YPYFragmentPagerAdapter(getChildFragmentManager(), mFragments, mViewpager);
    }

    @Override
    protected void onTabChanged() {
        super.onTabChanged();
        WeldaNiaMainActivity activity = (WeldaNiaMainActivity) mHostActivity;
        // The app bar is expanded again each time the tab changes.
        activity.setAppBarExpanded(true);
    }

    @Override
    protected boolean shouldResetOnLeave() {
        // Returning false tells the parent not to reset this screen when it is left.
        return false;
    }

    void applyKeyword(KeywordModel filterModel) {
        try {
            if (mFragments != null && mFragments.size() > 0) {
                for (YPYFragment fragment : mFragments) {
                    if (fragment instanceof FragmentTrack) {
                        ((FragmentTrack) fragment).applyKeyword(filterModel);
                    } else if (fragment instanceof FragmentArtist) {
                        ((FragmentArtist) fragment).filterByTarget(filterModel.getCountryId());
                    }
                }
                // Only the page on screen is told it is shown, so it can reload with the new
                // filter. Errors are printed and not rethrown.
                int index = mViewpager.getCurrentItem();
                mFragments.get(index).onPageShown();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
