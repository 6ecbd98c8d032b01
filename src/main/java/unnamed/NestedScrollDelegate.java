/*
 * Keeps the axes of a nested scroll in two slots, one for touch and one for non-touch scrolling,
 * and reports their union; start and stop calls without a type act on the touch slot.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public class NestedScrollDelegate {

    private int touchScrollAxes;
    private int nonTouchScrollAxes;

    public NestedScrollDelegate(ViewGroup viewGroup) {
    }

    /**
     * Bitwise OR of both slots: touch axes 2 and non-touch axes 1 give 3.
     */
    public int getScrollAxes() {
        return this.touchScrollAxes | this.nonTouchScrollAxes;
    }

    public void startNestedScroll(View child, View target, int axes) {
        setScrollAxes(child, target, axes, 0);
    }

    // type 1 is the non-touch scroll, anything else the touch scroll
    public void setScrollAxes(View child, View target, int axes, int type) {
        if (type == 1) {
            this.nonTouchScrollAxes = axes;
        } else {
            this.touchScrollAxes = axes;
        }
    }

    public void stopNestedScroll(View view) {
        stopNestedScrollOfType(view, 0);
    }

    /**
     * Clears only the slot of the given type, so axes of the other type still show in
     * getScrollAxes.
     */
    public void stopNestedScrollOfType(View view, int type) {
        if (type == 1) {
            this.nonTouchScrollAxes = 0;
        } else {
            this.touchScrollAxes = 0;
        }
    }
}
