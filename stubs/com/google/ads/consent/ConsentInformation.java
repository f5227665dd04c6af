package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the consent SDK's consent information. There is no consent server: an update
 * answers on the main thread with the status last chosen in a form (UNKNOWN before any), and the
 * location is unknown.
 */
public class ConsentInformation {
    public final SharedPreferences store;

    public ConsentInformation(Context context) {
        this.store = context.getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        // A new object each call, unlike the consent SDK's single instance.
        return new ConsentInformation(context.getApplicationContext());
    }

    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        final ConsentStatus status = ConsentStatus.valueOf(store.getString("status", ConsentStatus.UNKNOWN.name()));
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(status));
    }

    public void setConsentStatus(ConsentStatus status) {
        store.edit().putString("status", status.name()).commit();
    }

    // In the EEA or unknown: with no server the location is unknown.
    public boolean d() {
        return true;
    }

    // Tagged as under the age of consent.
    public boolean e() {
        return false;
    }
}
