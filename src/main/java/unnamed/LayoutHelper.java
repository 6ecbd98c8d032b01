package unnamed;

import android.view.ViewGroup;

/**
 * Manages the screen's ad container (see YPYFragmentActivity.setContainer and createLayoutHelper).
 * No ad SDK is part of the app, so no screen creates one: the container stays hidden and actions
 * run at once.
 */
public abstract class LayoutHelper {

    /**
     * @param enabled whether the screen wants ads in the container at all
     */
    public abstract void attach(ViewGroup container, boolean enabled);

    /**
     * Runs the callback, an interstitial first when enabled.
     */
    public abstract void runAction(boolean enabled, SimpleCallback callback);

    public abstract void release();
}
