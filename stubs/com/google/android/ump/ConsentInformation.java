package com.google.android.ump;

import android.app.Activity;

// Stand-in for the User Messaging Platform's consent information: the update succeeds at once,
// ads may be requested and privacy options are required.
public final class ConsentInformation {
    /**
     * The UMP enum also has NOT_REQUIRED and UNKNOWN.
     */
    public enum PrivacyOptionsRequirementStatus { REQUIRED }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public boolean canRequestAds() {
        // UMP returns false until consent allows ads.
        return true;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return PrivacyOptionsRequirementStatus.REQUIRED;
    }
}
