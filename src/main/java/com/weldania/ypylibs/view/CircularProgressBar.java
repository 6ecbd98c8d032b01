/*
 * Indeterminate spinner that uses the platform's default progressBarStyle, so layouts need no
 * style attribute.
 */
package com.weldania.ypylibs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Indeterminate circular spinner shown while something loads.
 */
public class CircularProgressBar extends ProgressBar
{
    public CircularProgressBar(Context context)
    {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs, android.R.attr.progressBarStyle);
        // Set after super, so it overrides an indeterminate value given in XML.
        setIndeterminate(true);
    }
}
