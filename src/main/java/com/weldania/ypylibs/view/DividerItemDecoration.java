/*
 * Reserves room for a divider drawable after every item of a RecyclerView except the last, and
 * draws it there. getItemOffsets adds space below each item when the orientation is VERTICAL, or
 * to its right for any other value. onDraw paints the drawable into that space. Both use isLast,
 * so an item that got no space gets no divider. A null drawable turns the whole decoration off.
 */
package com.weldania.ypylibs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider drawable between the items of a list: orientation 1 (vertical list) puts it
 * below each item, 0 (horizontal) to the right of each item. The last item gets none.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration
{
    public static final int VERTICAL = 1;

    private final Drawable mDivider;
    private final int mOrientation;

    /**
     * context is not used; orientation is only ever compared with VERTICAL.
     */
    public DividerItemDecoration(Context context, int orientation, Drawable divider)
    {
        this.mOrientation = orientation;
        this.mDivider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        if (mDivider == null || isLast(view, parent, state))
        {
            // Zero offsets for the last item and for a view that has no adapter position.
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (mOrientation == VERTICAL)
        {
            // The gap equals the drawable's intrinsic height, which matches the bounds onDraw
            // gives it.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        }
        else
        {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state)
    {
        if (mDivider == null)
            return;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state))
                continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == VERTICAL)
            {
                // The divider starts after the bottom margin, so it falls in the offset gap rather
                // than over the item.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(child.getLeft(), top, child.getRight(), top + mDivider.getIntrinsicHeight());
            }
            else
            {
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, child.getTop(), left + mDivider.getIntrinsicWidth(), child.getBottom());
            }
            mDivider.draw(canvas);
        }
    }

    private boolean isLast(View view, RecyclerView parent, RecyclerView.State state)
    {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION covers views without a bound position. The count comes from the layout
        // State, not the adapter. For example, with 5 items, position 4 counts as last.
        return position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1;
    }
}
