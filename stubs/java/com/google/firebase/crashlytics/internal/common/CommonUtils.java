// Stand-in for com.google.firebase.crashlytics.internal.common.CommonUtils of Firebase Crashlytics
// (not served by any registry here): only what the copied internals y/z call.
package com.google.firebase.crashlytics.internal.common;

import java.io.Closeable;
import java.io.IOException;

public class CommonUtils {

    /** Closes the stream; a null stream is ignored and an IOException from close is swallowed. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do: the stream is given up either way
            }
        }
    }
}
