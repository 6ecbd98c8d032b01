// Stand-in for com.google.ads.consent.ConsentInformation of the ads consent library (not served by
// any registry here). There is no consent server: whether the user is in the EEA (or unknown) is a
// plain setting, and the chosen status is kept in the same preferences file.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {
    /** Preferences file and keys of this stand-in. */
    public static final String PREFS_NAME = "ads_consent";
    public static final String KEY_IN_EEA_OR_UNKNOWN = "in_eea_or_unknown";
    public static final String KEY_CONSENT_STATUS = "consent_status";

    private static ConsentInformation instance;

    private final Context context;
    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** One instance per application (a new application, as in each test of a run, gets a new one). */
    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ConsentInformation(context.getApplicationContext());
        }
        return instance;
    }

    /** The setting {@link #KEY_IN_EEA_OR_UNKNOWN}; false unless it has been set. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return preferences.getBoolean(KEY_IN_EEA_OR_UNKNOWN, false);
    }

    public void setConsentStatus(ConsentStatus status) {
        preferences.edit().putString(KEY_CONSENT_STATUS, status.name()).apply();
    }
}
