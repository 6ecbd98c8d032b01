/*
 * Static checks of whether the running Android version reaches a given API level; the private
 * constructor keeps the class from being instantiated.
 */
package unnamed;

import android.os.Build;

/**
 * Android version checks.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    public static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAtLeastNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
