package com.google.android.ump;

// Stand-in for the User Messaging Platform's consent form: only its dismissal callback.
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
