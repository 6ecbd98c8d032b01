// Stand-in for com.like.LikeButton of the LikeButton library (not served by any registry here):
// a heart that a click toggles, drawn filled when liked and as an outline when not.
package com.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class LikeButton extends View {
    private static final int LIKED_COLOR = Color.rgb(229, 57, 53);
    private static final int UNLIKED_COLOR = Color.GRAY;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();
    private boolean liked;
    private OnLikeListener likeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** Sets the state without telling the listener; null counts as not liked. */
    public void setLiked(Boolean status) {
        liked = status != null && status;
        setSelected(liked);
        invalidate();
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    /** A click while enabled flips the state and reports the new one to the listener. */
    @Override
    public boolean performClick() {
        if (isEnabled()) {
            setLiked(!liked);
            if (likeListener != null) {
                if (liked) {
                    likeListener.liked(this);
                } else {
                    likeListener.unLiked(this);
                }
            }
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (24 * getResources().getDisplayMetrics().density)
                + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        float left = getPaddingLeft() + inset;
        float top = getPaddingTop() + inset;
        // The usable square is the padded area with one stroke width removed on each side, so the
        // outline is not clipped. It is centred on the longer axis, so a 100×60 area gives size 60
        // with 20 added to left.
        float w = getWidth() - getPaddingRight() - inset - left;
        float h = getHeight() - getPaddingBottom() - inset - top;
        float size = Math.min(w, h);
        if (size <= 0) {
            return;
        }
        left += (w - size) / 2;
        top += (h - size) / 2;
        heart.reset();
        heart.moveTo(left + size / 2, top + size * 0.95f);
        heart.cubicTo(left - size * 0.1f, top + size * 0.5f, left + size * 0.1f, top - size * 0.05f,
                left + size / 2, top + size * 0.28f);
        heart.cubicTo(left + size * 0.9f, top - size * 0.05f, left + size * 1.1f, top + size * 0.5f,
                left + size / 2, top + size * 0.95f);
        heart.close();
        paint.setColor(liked ? LIKED_COLOR : UNLIKED_COLOR);
        paint.setStyle(liked ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        canvas.drawPath(heart, paint);
    }
}
