package unnamed;

import android.view.View;

public interface NestedScrollListener extends NestedScrollParent {

    /**
     * Overload that also passes a consumed array alongside the scroll distances.
     */
    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
            int dyUnconsumed, int type,
            int[] consumed);

}
