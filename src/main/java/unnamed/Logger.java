/*
 * Sends each debug message to the Android log under the caller's tag.
 */
package unnamed;

import android.util.Log;

/**
 * The app's debug log.
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
