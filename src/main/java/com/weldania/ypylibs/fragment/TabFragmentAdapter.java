package com.weldania.ypylibs.fragment;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Pager adapter for the tab screens (Follow): the same pages-from-a-list behaviour as
 * YPYFragmentPagerAdapter.
 */
public class TabFragmentAdapter extends YPYFragmentPagerAdapter
{
    public TabFragmentAdapter(FragmentManager fm, ArrayList<YPYFragment> list, ViewPager viewPager)
    {
        super(fm, list, viewPager);
    }
}
