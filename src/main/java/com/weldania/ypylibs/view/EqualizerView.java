/*
 * Draws three filled bars whose heights follow sine waves while a repeating ValueAnimator runs
 * from 0 to 1. animateBars creates the animator once, then starts it or resumes it. stopBars
 * pauses it and redraws the bars at rest height. release drops the listeners and the animator, so
 * the next animateBars builds a new one. Each animator tick stores the fraction and invalidates,
 * and onDraw turns that fraction into heights.
 */
package com.weldania.ypylibs.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.weldania.R;

/**
 * Animated bar visualiser shown while music plays (not an audio equaliser): three bars rise and
 * fall out of step; stopped, they rest at a low height.
 */
public class EqualizerView extends View {

    private static final int BAR_COUNT = 3;
    /**
     * Share of the content height that a bar fills when not animating.
     */
    private static final float REST_LEVEL = 0.25f;
    /**
     * Each bar runs through its own number of cycles per animation period, so they never line up.
     */
    private static final float[] BAR_CYCLES = {3f, 5f, 4f};
    /**
     * Starting offsets as fractions of one cycle, so the bars begin at different heights.
     */
    private static final float[] BAR_PHASES = {0f, 0.35f, 0.7f};

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * Milliseconds per animator period; in that time each bar completes its BAR_CYCLES count of
     * waves.
     */
    private int animationDuration = 3000;
    private float fraction;
    private boolean animating;

    public EqualizerView(Context context) {
        this(context, null);
    }

    public EqualizerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EqualizerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(ContextCompat.getColor(context, R.color.seek_bar_color));
    }

    public void setAnimationDuration(int duration) {
        this.animationDuration = duration;
    }

    public void animateBars() {
        animating = true;
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setInterpolator(new LinearInterpolator());
            // The restart from 0 does not jump because every cycle count is a whole number, so
            // each bar's height at fraction 1 matches fraction 0.
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.addUpdateListener(a -> {
                fraction = (float) a.getAnimatedValue();
                invalidate();
            });
        }
        // Applied on every call, so a duration from setAnimationDuration takes effect at the next
        // animateBars.
        animator.setDuration(animationDuration);
        // A paused animator is resumed, so the bars continue from where they stopped.
        if (animator.isPaused()) {
            animator.resume();
        } else if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stopBars() {
        animating = false;
        if (animator != null && animator.isStarted()) {
            // Paused rather than cancelled, so animateBars can resume it.
            animator.pause();
        }
        invalidate();
    }

    public boolean isAnimating() {
        return animating;
    }

    public void release() {
        animating = false;
        if (animator != null) {
            animator.removeAllUpdateListeners();
            // Listeners are removed first, so no late tick invalidates the view after release.
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) return;
        float slot = width / (float) BAR_COUNT;
        // Each bar takes 70% of its slot and is centred in it. For example, a 90 px width gives a
        // 30 px slot, a 21 px bar and 4.5 px on each side.
        float barWidth = slot * 0.7f;
        float bottom = getPaddingTop() + height;
        for (int i = 0; i < BAR_COUNT; i++) {
            float level = REST_LEVEL;
            if (animating) {
                // Bar i turns once per cycle, plus its phase. For example, fraction 0.1 on bar 1
                // gives 0.1·5 + 0.35 = 0.85 turns.
                double angle = 2 * Math.PI * (fraction * BAR_CYCLES[i] + BAR_PHASES[i]);
                // Maps sin's -1..1 to 0.2..1.0 of the height. At 0.85 turns sin is about -0.81,
                // which gives a level of about 0.28.
                level = 0.2f + 0.8f * (float) (0.5 + 0.5 * Math.sin(angle));
            }
            float left = getPaddingLeft() + i * slot + (slot - barWidth) / 2f;
            // Bars grow upward from the bottom of the content area.
            canvas.drawRect(left, bottom - height * level, left + barWidth, bottom, barPaint);
        }
    }
}
