/*
 * Tab host fragment that puts the child YPYFragments in mFragments into a view pager, with or
 * without a tab strip. initViews takes the host activity and builds the pager from the subclass
 * adapter. Page changes tell the new page it is shown, notify the host, and by default clear the
 * keyword of the page being left. The current page index is saved under "top_index", restored in
 * restoreConfig, and picks which page is force-refreshed and selected when the pager is set up
 * again. Searches are forwarded to the page showing.
 */
package com.weldania.ypylibs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.weldania.WeldaNiaFragmentActivity;
import com.weldania.R;
import com.weldania.ypylibs.view.YPYViewPager;

import java.util.ArrayList;

import unnamed.DataSource;

public abstract class YPYFragmentTab extends YPYFragment implements DataSource
{
    /**
     * Filled in by YPYFragmentTab_ViewBinding when YPYFragment binds the root view.
     */
    @BindView(R.id.view_pager)
    protected YPYViewPager mViewpager;
    @BindView(R.id.tab_layout)
    protected TabLayout    mTabLayout;
    /**
     * Set in initViews; onTabChanged calls it on every page change.
     */
    protected WeldaNiaFragmentActivity mHostActivity;
    /**
     * The page shown; -1 until the view pager is set up without a restored page index.
     */
    private int mCurrentIndex = -1;

    /**
     * Pages by pager position; it must be filled before initViews sets up the pager.
     */
    protected ArrayList<YPYFragment> mFragments = new ArrayList<>();

    /**
     * Returning null leaves the pager without an adapter, listeners or a selected page.
     */
    public abstract YPYFragmentPagerAdapter createAdapter();

    /**
     * Sets up the tab layout and the view pager.
     */
    private void setupViewPager()
    {
        if(mTabLayout != null)
        {
            // Normal and selected tab text colors, fixed tabs filling the width and no shadow.
            mTabLayout.setTabTextColors(getResources().getColor(R.color.tab_text_normal_color),
                    getResources().getColor(R.color.tab_text_focus_color));
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
            mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            ViewCompat.setElevation(mTabLayout, 0.0F);
        }
        mViewpager.setPagingEnabled(true);
        YPYFragmentPagerAdapter adapter = createAdapter();
        if(adapter == null)
            return;
        mViewpager.setAdapter(adapter);
        // Keeps as many offscreen pages as there are fragments; with 4 fragments every page stays
        // alive.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        if(mTabLayout != null)
        {
            // Lets pager swipes move the tab indicator; the tab listener below moves the pager on
            // taps.
            mViewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout)
            {
                @Override
                public void onPageScrollStateChanged(int state)
                {
                    super.onPageScrollStateChanged(state);
                }
            });
            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
            {
                @Override
                public void onTabSelected(TabLayout.Tab tab)
                {
                    int position = tab.getPosition();
                    mViewpager.setCurrentItem(position);
                    // The newly selected page is told it is shown before the host is notified.
                    mFragments.get(position).onPageShown();
                    onTabChanged();
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab)
                {

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab)
                {
                    if(shouldResetOnLeave())
                    {
                        int position = tab.getPosition();
                        // The tab layout reports the tab being left, so its page's keyword is
                        // cleared directly.
                        mFragments.get(position).clearKeyword();
                    }
                }
            });
        }
        else
        {
            mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                {

                }

                @Override
                public void onPageScrollStateChanged(int state)
                {

                }

                @Override
                public void onPageSelected(int position)
                {
                    try
                    {
                        // Without tabs the previous page is only known from mCurrentIndex; -1
                        // means none yet, so nothing is cleared.
                        if(mCurrentIndex >= 0 && mCurrentIndex != position && shouldResetOnLeave())
                        {
                            mFragments.get(mCurrentIndex).clearKeyword();
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    mCurrentIndex = position;
                    mFragments.get(position).onPageShown();
                    onTabChanged();
                }
            });
        }
        // Example: a restored top_index of 2 force-refreshes fragment 2 and shows page 2; with no
        // saved index fragment 0 is force-refreshed, page 0 selected and the index set to 0.
        if(mCurrentIndex >= 0)
        {
            mFragments.get(mCurrentIndex).setForceRefresh(true);
        }
        else
        {
            activateFirstFragment();
        }
        if(mCurrentIndex >= 0)
        {
            mViewpager.setCurrentItem(mCurrentIndex);
        }
        else
        {
            selectFirstPage();
            mCurrentIndex = 0;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Written after the config so restoreConfig can read both from the same bundle.
        if(mViewpager != null)
        {
            if(mViewpager.getCurrentItem() >= 0)
                outState.putInt("top_index", mViewpager.getCurrentItem());
        }
    }

    @Override
    public void initViews()
    {
        // The host must be an WeldaNiaFragmentActivity, or the cast throws.
        mHostActivity = (WeldaNiaFragmentActivity) getActivity();
        // Runs after the host is stored, since page-change callbacks reach it.
        setupViewPager();
    }

    @Override
    public boolean isDirty()
    {
        // Dirty when any child page is; otherwise the base answer, false.
        if(mFragments != null && mFragments.size() > 0)
        {
            for(YPYFragment fragment : mFragments)
            {
                if(fragment.isDirty())
                    return true;
            }
        }
        return super.isDirty();
    }

    @Override
    public void restoreConfig(Bundle bundle)
    {
        super.restoreConfig(bundle);
        // onActivityCreated calls restoreConfig before initViews, so the restored index is in
        // place before the pager is set up; -1 when no index was saved.
        mCurrentIndex = bundle.getInt("top_index", -1);
    }

    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        // Inflated without attaching, so the fragment manager adds the view to the container
        // itself.
        return layoutInflater.inflate(getLayoutResId(), viewGroup, false);
    }

    @Override
    public void search(String key, boolean refresh)
    {
        // The base call stores the keyword here; the same arguments then go to the page currently
        // shown.
        super.search(key, refresh);
        if(mViewpager != null && mFragments != null && mFragments.size() > 0)
        {
            int position = mViewpager.getCurrentItem();
            mFragments.get(position).search(key, refresh);
        }
    }

    /**
     * Auto Select first page.
     */
    public void selectFirstPage()
    {
        if(mViewpager != null && mFragments != null && mFragments.size() > 0)
        {
            // Does nothing when the pager is missing or there are no pages.
            mViewpager.setCurrentItem(0);
        }
    }

    /**
     * Tab changed.
     */
    protected void onTabChanged()
    {
        mHostActivity.onFragmentTabChanged();
    }

    /**
     * Call to make active first fragment.
     */
    public void activateFirstFragment()
    {
        // Needs at least one fragment in the list.
        mFragments.get(0).setForceRefresh(true);
    }

    public int getLayoutResId()
    {
        return R.layout.fragment_tab_bar;
    }

    protected boolean shouldResetOnLeave()
    {
        // Subclasses return false to keep each page's keyword when it is left.
        return true;
    }
}
