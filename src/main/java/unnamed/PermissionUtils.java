package unnamed;

import android.os.Build;

/**
 * Runtime permissions exist from Marshmallow on.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
