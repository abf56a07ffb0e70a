/*
 * Wraps the User Messaging Platform's ConsentInformation in one instance for the app.
 * gatherConsent first refreshes the consent status and, only on success, loads and shows the form
 * if one is required. canRequestAds and isPrivacyOptionsRequired read that status.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

/**
 * The user's consent for ads, one instance for the app. Listeners get a FormError or null.
 */
public class ConsentManager {
    private static ConsentManager instance;

    private final ConsentInformation consentInformation;

    private ConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    public static ConsentManager getInstance(Context context) {
        // Created lazily around the application context, so no activity is held; unlike
        // BillingManager.getInstance it is not synchronized.
        if (instance == null)
            instance = new ConsentManager(context.getApplicationContext());
        return instance;
    }

    /**
     * Updates the consent information, then shows the consent form if one is required.
     */
    public void gatherConsent(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        // The failure callback hands the update's FormError straight to the listener, so the same
        // listener hears about both a failed update and the form's outcome.
        consentInformation.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(),
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, listener),
                listener::onConsentFormDismissed);
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    public boolean isPrivacyOptionsRequired() {
        // True only for REQUIRED; every other status gives false.
        return consentInformation.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, listener);
    }
}
