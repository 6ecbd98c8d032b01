/*
 * Draws a progress ring: a translucent full circle in the accent colour with an opaque arc over
 * it, running clockwise from the top. setProgress clamps the value and invalidates. onDraw
 * recomputes the bounds from the current size and padding on every draw.
 */
package com.weldania.ypylibs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.weldania.R;

/**
 * Determinate progress ring: a faint full circle with an accent arc for 0..100 percent.
 */
public class CircularProgressView extends View
{
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private int mProgress;

    public CircularProgressView(Context context)
    {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // A 4dp stroke converted to pixels, for example 12 px at density 3.
        float stroke = 4 * context.getResources().getDisplayMetrics().density;
        int color = ContextCompat.getColor(context, R.color.colorAccent);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(color);
        // Alpha 60 of 255 leaves the track at about a quarter of full opacity, under the solid
        // progress arc.
        mTrackPaint.setAlpha(60);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(color);
    }

    /**
     * @param progress percent, clamped to 0..100
     */
    public void setProgress(int progress)
    {
        // For example 150 becomes 100 and -5 becomes 0, so the sweep never passes a full circle.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress()
    {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The bounds are inset by half the stroke, so the outer edge of the stroke stays inside
        // the padding instead of being clipped.
        float half = mProgressPaint.getStrokeWidth() / 2f;
        mBounds.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(mBounds, 0, 360, false, mTrackPaint);
        // Starts at -90 degrees (the top) and sweeps 3.6 degrees per percent; 25 gives 90 degrees,
        // a quarter ring.
        canvas.drawArc(mBounds, -90, 360f * mProgress / 100f, false, mProgressPaint);
    }
}
