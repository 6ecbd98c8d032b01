package com.behavior.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Bottom sheet behaviour of the player panel (layout_behavior of layout_total_drag_drop). Material
 * 1.2.1 already offers getState/setState/setPeekHeight/setBottomSheetCallback/setDraggable, so it
 * adds nothing but the XML entry point.
 */
public class YPYBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V>
{
    public YPYBottomSheetBehavior(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
