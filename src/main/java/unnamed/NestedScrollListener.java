/*
 * Extends the nested-scrolling parent contract with an onNestedScroll variant that also takes a
 * consumed array.
 */
package unnamed;

import android.view.View;

import androidx.core.view.NestedScrollingParent2;

public interface NestedScrollListener extends NestedScrollingParent2 {

    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
            int dyUnconsumed, int type,
            int[] consumed);

}
