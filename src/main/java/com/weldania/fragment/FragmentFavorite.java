/*
 * Builds the favorites screen as two tabs, music then radio, each backed by a FragmentTrack child.
 * createAdapter adds the tab labels and prepares one filter model and one paging configuration per
 * tab. It passes these to each child through its arguments, then hands the children to a pager
 * adapter in the same order, so tab position and page position line up.
 */
package com.weldania.fragment;

import android.os.Bundle;

import com.google.android.material.tabs.TabLayout;
import com.weldania.WeldaNiaMainActivity;
import com.weldania.R;
import com.weldania.model.FilterTrackModel;
import com.weldania.ypylibs.fragment.YPYFragmentConfigModel;
import com.weldania.ypylibs.fragment.YPYFragmentPagerAdapter;
import com.weldania.ypylibs.fragment.YPYFragmentTab;

public class FragmentFavorite extends YPYFragmentTab {

    @Override
    public YPYFragmentPagerAdapter createAdapter() {
        // Tabs are added only when a tab layout exists. Both pages are created either way.
        if (mTabLayout != null) {
            TabLayout.Tab item1 = mTabLayout.newTab();
            item1.setText(R.string.title_music);
            mTabLayout.addTab(item1);
            item1 = mTabLayout.newTab();
            item1.setText(R.string.title_radio);
            mTabLayout.addTab(item1);
        }
        // The child receives this filter model under "ob_model" and its configuration under
        // "configure_model". These keys must match what FragmentTrack reads from its arguments.
        FilterTrackModel mFilterTrackModel = new FilterTrackModel("fav_music");
        mFilterTrackModel.setTitle(mHostActivity.getString(R.string.title_music));
        mFilterTrackModel.setResImg(R.drawable.ic_rect_artist_default);
        Bundle bundle = new Bundle();
        bundle.putParcelable("ob_model", mFilterTrackModel);
        YPYFragmentConfigModel.Builder builder = YPYFragmentConfigModel.Builder.ofTypeAll(12);
        builder.maxPage(0);
        bundle.putParcelable("configure_model", builder.build());
        // The child is created through the child fragment manager's factory, and its arguments are
        // set before it is added to mFragments.
        FragmentTrack fragment1 = (FragmentTrack) getChildFragmentManager().getFragmentFactory().instantiate(mHostActivity.getClassLoader(), FragmentTrack.class.getName());
        fragment1.setArguments(bundle);
        mFragments.add(fragment1);

        mFilterTrackModel = new FilterTrackModel("fav_radio");
        // Only the radio page is flagged as radio. Otherwise it mirrors the music page, with its
        // own filter key and configuration.
        mFilterTrackModel.setIsRadio(true);
        mFilterTrackModel.setTitle(mHostActivity.getString(R.string.title_radio));
        mFilterTrackModel.setResImg(R.drawable.ic_rect_artist_default);
        bundle = new Bundle();
        bundle.putParcelable("ob_model", mFilterTrackModel);
        builder = YPYFragmentConfigModel.Builder.ofTypeAll(13);
        builder.maxPage(0);
        bundle.putParcelable("configure_model", builder.build());
        fragment1 = (FragmentTrack) getChildFragmentManager().getFragmentFactory().instantiate(mHostActivity.getClassLoader(), FragmentTrack.class.getName());
        fragment1.setArguments(bundle);
        mFragments.add(fragment1);
        // The adapter receives mFragments in insertion order: index 0 is music and index 1 is
        // radio.
        return new YPYFragmentPagerAdapter(getChildFragmentManager(), mFragments, mViewpager);
    }

    @Override
    protected void onTabChanged() {
        // Every tab switch expands the host's app bar after the base handling. The host must be an
        // WeldaNiaMainActivity or the cast fails.
        super.onTabChanged();
        ((WeldaNiaMainActivity) mHostActivity).setAppBarExpanded(true);
    }

}
