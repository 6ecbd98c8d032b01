/*
 * A ViewPager whose swiping can be turned off. While mPagingEnabled is false, both touch hooks
 * return false. The pager then neither takes gestures from its pages nor scrolls, but
 * setCurrentItem still changes pages.
 */
package com.weldania.ypylibs.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swipe paging can be switched off; pages can still be changed in code.
 */
public class YPYViewPager extends ViewPager
{
    private boolean mPagingEnabled = true;

    public YPYViewPager(Context context)
    {
        super(context);
    }

    public YPYViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled)
    {
        this.mPagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // The && short-circuits, so ViewPager sees no touch events while paging is disabled.
        return mPagingEnabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return mPagingEnabled && super.onTouchEvent(event);
    }
}
