// Stand-in for com.google.android.youtube.player.YouTubeInitializationResult of the YouTube Android
// Player API (not served by any registry here).
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    /** The YouTube service is not on the device; the user can install it. */
    SERVICE_MISSING,
    /** No usable developer key was given. */
    DEVELOPER_KEY_INVALID;

    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    /** A dialog that tells the user what went wrong (shown for a recoverable error only). */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setTitle("YouTube")
                .setMessage("The YouTube service is missing on this device.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
