package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Manages the screen's ad container (see YPYFragmentActivity.setContainer). No ad SDK is part of
 * the app, so the container stays hidden and actions run at once.
 */
public class LayoutHelper {

    private ViewGroup container;

    /**
     * Takes the container; it is hidden because there is nothing to show in it.
     *
     * @param enabled whether the screen wants ads in the container at all
     */
    public void attach(ViewGroup container, boolean enabled) {
        this.container = container;
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the callback; with an ad SDK an interstitial would be shown first when enabled.
     */
    public void runAction(boolean enabled, SimpleCallback callback) {
        if (callback != null) {
            callback.run();
        }
    }

    public void release() {
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
    }
}
