package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URLEncoder;
import java.util.Locale;

/**
 * Opening links, encoding a file name for a URL, and the count and time texts of the UI.
 */
public final class UrlUtil {

    private UrlUtil() {
    }

    /**
     * Opens the URL in a browser (or the app that handles it).
     */
    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes text for use in a URL path ("my song.mp3" -> "my%20song.mp3").
     */
    public static String encodeUrl(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
            return text;
        }
    }

    /**
     * The count written with the singular format when it is 1, with the plural format otherwise.
     */
    public static String formatCount(Context context, int singularFormatRes, int pluralFormatRes, int count) {
        String format = context.getString(count == 1 ? singularFormatRes : pluralFormatRes);
        return String.format(format, count);
    }

    /**
     * A duration in milliseconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatTime(long millis) {
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
