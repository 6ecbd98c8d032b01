// Stand-in for com.google.ads.consent.ConsentFormListener of the ads consent library (not served by
// any registry here).
package com.google.ads.consent;

public abstract class ConsentFormListener {

    /** The form is ready to be shown. */
    public void onConsentFormLoaded() {
    }

    /** The user made a choice: a status, or (userPrefersAdFree true) the ad-free option. */
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }
}
