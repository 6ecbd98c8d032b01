// Stand-in for com.google.android.youtube.player.YouTubeBaseActivity of the YouTube Android Player
// API (not served by any registry here): the activity that hosts YouTubePlayerViews.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
