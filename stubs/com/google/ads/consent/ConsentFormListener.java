package com.google.ads.consent;

/**
 * Stand-in for the consent SDK's form listener: a() loaded, b() opened, then closed or an error.
 */
public abstract class ConsentFormListener {
    public void a() {
    }

    public void b() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    public void onConsentFormError(String reason) {
    }
}
