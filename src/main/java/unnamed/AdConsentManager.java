package unnamed;

import android.app.Activity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

/**
 * Shows the ads consent form (personalised ads, non-personalised ads or ad-free) and stores the
 * user's choice in ConsentInformation. The ad-free choice stores nothing: it runs the caller's
 * ad-free callback instead (which opens the premium screen).
 */
public class AdConsentManager {
    private static AdConsentManager instance;

    private ConsentForm consentForm;

    private AdConsentManager() {
    }

    public static synchronized AdConsentManager getInstance() {
        if (instance == null) {
            instance = new AdConsentManager();
        }
        return instance;
    }

    /**
     * @param onConsentSaved run after a personalised or non-personalised choice is stored; may be null.
     * @param onAdFree       run when the user picks the ad-free option; may be null.
     */
    public void showConsentForm(final Activity activity, final SimpleCallback onConsentSaved,
                                final SimpleCallback onAdFree) {
        if (consentForm != null && consentForm.isShowing()) {
            return;
        }
        consentForm = new ConsentForm.Builder(activity)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        if (consentForm != null && !activity.isFinishing()) {
                            consentForm.show();
                        }
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        consentForm = null;
                        if (userPrefersAdFree != null && userPrefersAdFree) {
                            if (onAdFree != null) {
                                onAdFree.run();
                            }
                            return;
                        }
                        ConsentInformation.getInstance(activity).setConsentStatus(consentStatus);
                        if (onConsentSaved != null) {
                            onConsentSaved.run();
                        }
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();
        consentForm.load();
    }
}
