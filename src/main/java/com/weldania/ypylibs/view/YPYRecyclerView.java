/*
 * A RecyclerView subclass that adds no behaviour; its three constructors pass straight through so
 * layouts can inflate it, with or without a default style.
 */
package com.weldania.ypylibs.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's RecyclerView, inflated from its layouts.
 */
public class YPYRecyclerView extends RecyclerView
{
    public YPYRecyclerView(Context context)
    {
        super(context);
    }

    public YPYRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public YPYRecyclerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
