/*
 * Accepts an email only when it is non-empty and matches Android's built-in address pattern.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Patterns;

public final class ValidationUtil {

    private ValidationUtil() {
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
