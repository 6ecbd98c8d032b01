/*
 * A circular seek control: a grey ring, a coloured arc running clockwise from the top, and a thumb
 * at the arc's end. onSizeChanged fits a square arc rectangle inside the padding. onDraw maps the
 * progress to a sweep angle. progressAt converts a touch to a progress value from its angle around
 * the centre. The value then goes through updateProgress, which clamps it to 0..max, tells the
 * listener and redraws. A down event keeps parent views from intercepting the gesture until up or
 * cancel.
 */
package com.weldania.ypylibs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Circular seek bar: a full ring with the progress drawn clockwise from the top and a thumb at its
 * end. Touching or dragging on the ring sets the progress (0..max) and tells the listener.
 */
public class SeekArcView extends View {

    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArcView seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArcView seekArc);

        void onStopTrackingTouch(SeekArcView seekArc);
    }

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final float strokeWidth;
    private final float thumbRadius;
    /**
     * setMax keeps this at 1 or more, so the divisions in onDraw and progressAt are always
     * defined.
     */
    private int max = 100;
    private int progress;
    private OnSeekArcChangeListener listener;

    public SeekArcView(Context context) {
        this(context, null);
    }

    public SeekArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        strokeWidth = 4 * density;
        thumbRadius = 10 * density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setColor(0xFFCCCCCC);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFFFF4081);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(0xFFFF4081);
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        thumbPaint.setColor(color);
        invalidate();
    }

    public void setArcColor(int color) {
        arcPaint.setColor(color);
        invalidate();
    }

    public void setMax(int max) {
        this.max = Math.max(1, max);
        // Shrinking max pulls an out-of-range progress down without telling the listener.
        if (progress > this.max) progress = this.max;
        invalidate();
    }

    /**
     * Sets the progress from code (listener told with fromUser false).
     */
    public void setProgressArc(int progress) {
        updateProgress(progress, false);
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    private void updateProgress(int value, boolean fromUser) {
        value = Math.max(0, Math.min(max, value));
        // A drag over the same value is not reported again, but a call from code always notifies,
        // even when the value is unchanged.
        if (value == progress && fromUser) return;
        progress = value;
        if (listener != null) listener.onProgressChanged(this, progress, fromUser);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        // The ring is inset by the larger of the stroke and the thumb radius, so the thumb,
        // centred on the ring, stays inside the view.
        float inset = Math.max(strokeWidth, thumbRadius);
        // For example, 200 px of content at density 2 gives a 20 px thumb and a radius of 100 - 20
        // = 80 px. The radius is clamped at 0 for views that are too small.
        float radius = Math.max(0, size / 2f - inset);
        // The centre comes from the full padded width and height, so in a non-square view the ring
        // is centred along its longer side too.
        float cx = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before a size is known or when the radius clamped to 0.
        if (arcRect.width() <= 0) return;
        canvas.drawArc(arcRect, 0, 360, false, arcPaint);
        // For example, progress 25 of max 100 gives a 90-degree sweep.
        float sweep = 360f * progress / max;
        canvas.drawArc(arcRect, -90, sweep, false, progressPaint);
        // Canvas angle 0 is three o'clock, so 90 is subtracted to measure from the top. A
        // 90-degree sweep puts the thumb at the right.
        double angle = Math.toRadians(sweep - 90);
        float radius = arcRect.width() / 2f;
        float tx = arcRect.centerX() + (float) (radius * Math.cos(angle));
        float ty = arcRect.centerY() + (float) (radius * Math.sin(angle));
        canvas.drawCircle(tx, ty, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps scrolling parents from taking over the drag while the finger moves around
                // the ring.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this);
                // The down event already sets the progress, so a plain tap moves the thumb.
                updateProgress(progressAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateProgress(progressAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
        }
        // Any other action falls back to View's own handling.
        return super.onTouchEvent(event);
    }

    /**
     * The progress for a touch point: its clockwise angle from the top, as a share of max.
     */
    private int progressAt(float x, float y) {
        // atan2(dx, -dy) measures the angle clockwise from the top, because screen y grows
        // downward. A touch right of the centre gives 90, below it gives 180, and left of it gives
        // -90 before the wrap.
        double angle = Math.toDegrees(Math.atan2(x - arcRect.centerX(), arcRect.centerY() - y));
        // Negative angles on the left half wrap into 180..360; for example -90 becomes 270, which
        // is 75 of 100.
        if (angle < 0) angle += 360;
        // Rounded, so a touch just left of the top gives max rather than 0; for example 359
        // degrees gives 99.7, which rounds to 100.
        return (int) Math.round(angle / 360.0 * max);
    }
}
