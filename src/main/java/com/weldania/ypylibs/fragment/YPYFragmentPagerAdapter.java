/*
 * Supplies a fixed list of YPYFragment pages to a ViewPager through the state-saving adapter.
 * getItem returns the page instances from the list given to the constructor, and getCount follows
 * that list's size. saveState and restoreState keep the pager's child-view hierarchy state in a
 * SparseArray stored under "tagViews" instead of the superclass's fragment state.
 */
package com.weldania.ypylibs.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class YPYFragmentPagerAdapter extends FragmentStatePagerAdapter
{
    /**
     * Read in saveState to walk its current child views.
     */
    private ViewPager mViewPager;
    /**
     * Keyed by view id; each save adds to the same array, so entries from earlier saves remain.
     */
    private SparseArray<Parcelable> mSavedViews = new SparseArray<>();
    private ArrayList<YPYFragment>  mFragments;

    /**
     * @param fm        - {@link FragmentManager}
     * @param list      - List of fragment.
     * @param viewPager - {@link ViewPager}
     */
    public YPYFragmentPagerAdapter(FragmentManager fm, ArrayList<YPYFragment> list, ViewPager viewPager)
    {
        super(fm);
        this.mFragments = list;
        this.mViewPager = viewPager;
    }

    @Override
    public void destroyItem(View container, int position, Object object)
    {
        // Only removes the page view from the container; the superclass implementation is not
        // called.
        try
        {
            ((ViewPager) container).removeView((View) object);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount()
    {
        return mFragments.size();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader)
    {
        try
        {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            // Replaces the array with the one saved under "tagViews"; nothing else from the state
            // is restored.
            mSavedViews = bundle.getSparseParcelableArray("tagViews");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public Parcelable saveState()
    {
        try
        {
            int childCount = mViewPager.getChildCount();
            for(int i = 0; i < childCount; i++)
            {
                View view = mViewPager.getChildAt(i);
                // Views that opt out of saving from their parent are skipped.
                if(view.isSaveFromParentEnabled())
                    view.saveHierarchyState(mSavedViews);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        bundle.putSparseParcelableArray("tagViews", mSavedViews);
        return bundle;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Returns the existing list entry, so the list must hold a fragment at every index below
        // getCount.
        return mFragments.get(position);
    }
}
