package unnamed;

import android.os.Build;

/**
 * From Android 10 on, apps keep their files in their own external files directory.
 */
public final class StorageUtil {

    private StorageUtil() {
    }

    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
