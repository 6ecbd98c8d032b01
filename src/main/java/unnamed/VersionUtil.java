package unnamed;

import android.os.Build;

/**
 * Notification channels and foreground-service starts are needed from Oreo on.
 */
public final class VersionUtil {

    private VersionUtil() {
    }

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
