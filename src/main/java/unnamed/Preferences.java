package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.weldania.model.UserModel;

/**
 * The app's saved values. Settings (sleep timer, shuffle, repeat, cache times, premium level, ...)
 * live in the default preferences; the signed-in user lives in the "appuser" file, one key per
 * field, and a logout clears that file.
 */
public final class Preferences {

    private static final String FILE_USER = "appuser";

    private static final String KEY_USER_ID = "UserId";
    private static final String KEY_TOKEN = "Token";
    private static final String KEY_NICKNAME = "Nickname";
    private static final String KEY_EMAIL = "Email";
    private static final String KEY_PHOTO = "Photo";
    private static final String KEY_SOCIAL = "IsSocial";
    private static final String KEY_FOLLOWER = "follower";
    private static final String KEY_FOLLOWING = "following";

    private static final String KEY_PREMIUM = "premium_id";
    private static final String SUFFIX_CACHE_TIME = "_cache_time";

    private Preferences() {
    }

    /**
     * Every read or write also hands the context to HttpClientProvider, so that the calls without
     * a context (upload, download) find the application context from the first screen on.
     */
    private static SharedPreferences settings(Context context) {
        HttpClientProvider.init(context);
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static SharedPreferences file(Context context, String name) {
        HttpClientProvider.init(context);
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    // ==== saved user ====

    public static void saveUser(Context context, UserModel user) {
        if (user == null) {
            return;
        }
        file(context, FILE_USER).edit()
                .putLong(KEY_USER_ID, user.getId())
                .putString(KEY_TOKEN, user.getToken())
                .putString(KEY_NICKNAME, user.getName())
                .putString(KEY_EMAIL, user.getEmail())
                .putString(KEY_PHOTO, user.getImage())
                .putInt(KEY_SOCIAL, user.getIsSocial())
                .putString(KEY_FOLLOWER, String.valueOf(user.getFollowers()))
                .putString(KEY_FOLLOWING, String.valueOf(user.getFollowing()))
                .apply();
    }

    /**
     * Forgets the signed-in user.
     */
    public static void logout(Context context) {
        file(context, FILE_USER).edit().clear().apply();
    }

    /**
     * The id of the signed-in user, 0 when nobody is signed in.
     */
    public static long getUserId(Context context) {
        return file(context, FILE_USER).getLong(KEY_USER_ID, 0);
    }

    public static String getToken(Context context) {
        return file(context, FILE_USER).getString(KEY_TOKEN, "");
    }

    public static String getUsername(Context context) {
        return file(context, FILE_USER).getString(KEY_NICKNAME, "");
    }

    public static String getEmail(Context context) {
        return file(context, FILE_USER).getString(KEY_EMAIL, "");
    }

    public static String getAvatar(Context context) {
        return file(context, FILE_USER).getString(KEY_PHOTO, "");
    }

    public static boolean isLoginSocial(Context context) {
        return file(context, FILE_USER).getInt(KEY_SOCIAL, 0) > 0;
    }

    // ==== premium level (0 = none, 1..4 = DataSource.PREMIUM_IDS) ====

    public static void savePremiumId(Context context, int premiumId) {
        settings(context).edit().putInt(KEY_PREMIUM, premiumId).apply();
    }

    public static int getPremiumId(Context context) {
        return settings(context).getInt(KEY_PREMIUM, 0);
    }

    public static int getMemberLevel(Context context) {
        return getPremiumId(context);
    }

    public static int getMemberType(Context context) {
        return getPremiumId(context);
    }

    // ==== values of a named file ====

    public static void putValue(Context context, String fileName, String key, String value) {
        file(context, fileName).edit().putString(key, value).apply();
    }

    /**
     * Reads an int saved as its text (putValue saves text).
     */
    public static int getInt(Context context, String fileName, String key, int defaultValue) {
        String value = file(context, fileName).getString(key, null);
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    // ==== settings ====

    public static int getInt(Context context, String key) {
        return settings(context).getInt(key, 0);
    }

    public static int getIntOrDefault(Context context, String key, int defaultValue) {
        return settings(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        settings(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return settings(context).getBoolean(key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return settings(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        settings(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Remembers now as the time the cache under key was filled.
     */
    public static void saveCacheTime(Context context, String key) {
        settings(context).edit().putLong(key + SUFFIX_CACHE_TIME, System.currentTimeMillis()).apply();
    }

    /**
     * True when the cache under key was never filled or is older than maxAgeMs.
     */
    public static boolean isCacheExpired(Context context, String key, long maxAgeMs) {
        long time = settings(context).getLong(key + SUFFIX_CACHE_TIME, 0);
        return time <= 0 || System.currentTimeMillis() - time > maxAgeMs;
    }
}
