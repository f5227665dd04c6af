/*
 * Keeps the ad consent status in private preferences and builds banner and rewarded ad requests
 * from it. The status is an int under PRIVACITY_GOOGLE_STATUS: 0 unknown, 1 personalized, 2
 * non-personalized, 3 consent needed. The consent listeners write it through saveStatus and
 * markConsentNeeded, and showConsentForm loads the form whose listener writes it again. The ad
 * methods load a request only when 1 or 2 is stored, adding non-personalized extras for 2; when
 * enabled is false, they, markConsentNeeded and showConsentForm return early.
 */
package app.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;

import c.b.b.a.a.j;
import c.b.b.a.d.o.r;
import c.b.b.a.g.a.vg;
import c.b.b.a.g.a.yg;
import c.b.b.a.g.a.zb2;
import c.b.b.a.g.a.ze2;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.taldeno.airhockeywear.SelectMap;

import java.net.MalformedURLException;
import java.net.URL;

public class RewardedAdManager {

    public boolean testMode = false;
    public boolean enabled = true;
    public String testDeviceId = "";
    public String appId = "YOUR_ADMOB_APP_ID";
    public String interstitialAdUnitId = "";
    public String bannerAdUnitId = "";
    public String rewardedAdUnitId = "";

    public j interstitialAd = null;
    public c.b.b.a.a.z.a_2 rewardedAd = null;
    public SharedPreferences preferences = null;
    public ConsentInformation consentInformation = null;
    public ConsentForm consentForm = null;

    public SelectMap selectMap = null;

    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_PERSONALIZED = 1;
    public static final int STATUS_NON_PERSONALIZED = 2;
    public static final int STATUS_CONSENT_NEEDED = 3;

    public boolean adLoaded = false;

    public RewardedAdManager(Context context) {
        boolean canUsePlayServices = true;
        if(canUsePlayServices) {
            // Every instance opens the same preferences file, so the fresh instances created in
            // createBannerAd and loadRewardedAd read the status saved through any other.
            preferences = context.getSharedPreferences("com.taldeno.airhockeywear.PRIVACITY_HELPER_GOOGLE", Context.MODE_PRIVATE);
            // Field initializers run before this body, so testMode is still false here and the
            // else branch sets the unit IDs; setting testMode later does not change them.
            if (testMode) {
                interstitialAdUnitId = "ca-app-pub-3940256099942544/1033173712";
                rewardedAdUnitId = "ca-app-pub-3940256099942544/5224354917";
                bannerAdUnitId = "ca-app-pub-3940256099942544/6300978111";
            } else {
                interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
                rewardedAdUnitId = "YOUR_REWARDED_AD_UNIT_ID";
                bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
            }
            adLoaded = false;
        }
    }

    /**
     * True only for 1 or 2; 0, 3 and any other stored int give false.
     */
    public boolean hasConsentChoice() {
        try{
            int status = getStatus();
            return status == STATUS_PERSONALIZED || status == STATUS_NON_PERSONALIZED;
        }catch (Exception e){
            return false;
        }
    }

    public static void markConsentNeeded(RewardedAdManager rewardedAdManager)
    {
        if(!rewardedAdManager.enabled)
            return;
        try {
            int status = rewardedAdManager.getStatus();
            // Only 0 and 3 become 3, so an error or unrecognised form result never overwrites a
            // stored 1 or 2.
            if (status == STATUS_UNKNOWN || status == STATUS_CONSENT_NEEDED) {
                rewardedAdManager.saveStatus(STATUS_CONSENT_NEEDED);
            }
        }catch (Exception e){}
    }

    public boolean isPersonalized() {
        try{
            return getStatus() == STATUS_PERSONALIZED;
        }catch (Exception e){
            return false;
        }
    }

    public int getStatus() {
        int status = STATUS_UNKNOWN;
        try{
            // Returns 0 when preferences is null or the read throws, so callers treat a missing
            // store as unknown.
            status = preferences.getInt("PRIVACITY_GOOGLE_STATUS", STATUS_UNKNOWN);
        }catch (Exception e){
        }
        return status;
    }

    public void saveStatus(int status)
    {
        try{
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("PRIVACITY_GOOGLE_STATUS", status);
            // commit() writes synchronously; a null preferences or a thrown error is swallowed, so
            // the stored status stays as it was.
            editor.commit();
        }catch (Exception e){
        }
    }

    public c.b.b.a.a.g createBannerAd(Context context){
        if(!enabled)
            return null;
        // The view is built and returned even when no consent choice is stored; in that case no
        // request is made on it.
        c.b.b.a.a.g mAdView = new c.b.b.a.a.g(context);
        c.b.b.a.a.e_2 adSize =  c.b.b.a.a.e_2.l;
        mAdView.setAdSize(adSize);
        mAdView.setAdUnitId(bannerAdUnitId);
        try {
            RewardedAdManager adHelper = new RewardedAdManager(context);
            if (adHelper.hasConsentChoice()) {
                c.b.b.a.a.d_2 adRequest;
                c.b.b.a.a.d_2.a_2 builder;
                if (adHelper.isPersonalized()) {
                    if (testMode) {
                        builder = new c.b.b.a.a.d_2.a_2();
                        builder.a(testDeviceId);
                        adRequest = builder.a();

                    } else {
                        adRequest = new c.b.b.a.a.d_2.a_2()
                                .a();
                    }
                } else {
                    // Status 2 path: the extras bundle with npa set to 1 is attached for
                    // AdMobAdapter, and testDeviceId goes to the builder only in test mode.
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");
                    if (testMode) {
                        builder = new c.b.b.a.a.d_2.a_2();
                        builder.a(testDeviceId);
                        builder.a(AdMobAdapter.class, extras);
                        adRequest = builder.a();

                    } else {
                        builder = new c.b.b.a.a.d_2.a_2();
                        builder.a(AdMobAdapter.class, extras);
                        adRequest = builder.a();

                    }
                }
                mAdView.a(adRequest);
            }
        }catch (Exception e){
        }
        return mAdView;
    }


    public void loadRewardedAd(Context context)
    {
        if(!enabled)
            return;
        try {
            Bundle extras = null;
            c.b.b.a.a.d_2 adRequest;
            c.b.b.a.a.d_2.a_2 builder;
            // A fresh instance is used only to read the stored status; the ad object and adLoaded
            // are set on this one.
            RewardedAdManager adHelper = new RewardedAdManager(context);
            if (adHelper.hasConsentChoice()) {
                if (adHelper.isPersonalized()) {
                    if (testMode) {
                        builder = new c.b.b.a.a.d_2.a_2();
                        builder.a(testDeviceId);
                        adRequest = builder.a();

                    } else {
                        adRequest = new c.b.b.a.a.d_2.a_2()
                                .a();
                    }
                } else {
                    extras = new Bundle();
                    extras.putString("npa", "1");
                    if (testMode) {
                        builder = new c.b.b.a.a.d_2.a_2();
                        builder.a(testDeviceId);
                        builder.a(AdMobAdapter.class, extras);
                        adRequest = builder.a();

                    } else {
                        builder = new c.b.b.a.a.d_2.a_2();
                        builder.a(AdMobAdapter.class, extras);
                        adRequest = builder.a();

                    }
                }

                // Each call replaces rewardedAd with a new object for rewardedAdUnitId;
                // RewardCallback calls this method again when the ad closes.
                rewardedAd = new c.b.b.a.a.z.a_2(context, rewardedAdUnitId);
                c.b.b.a.a.z.c_2 loadCallback = new c.b.b.a.a.z.c_2() {
                    // adLoaded turns true only through this no-argument callback and false through
                    // the one taking an error code.
                    @Override
                    public void a() {
                        adLoaded = true;
                    }

                    @Override
                    public void a(int errorCode) {
                        adLoaded = false;
                    }


                };

                // Reset before the request so a true left from an earlier ad cannot stand for this
                // one until its callback runs.
                adLoaded = false;
                // Hand the request and the callback to the underlying ad service
                vg rewardedAdImpl = rewardedAd.a;
                ze2 requestData = adRequest.a;
                try {
                    rewardedAdImpl.a.a(zb2.a(rewardedAdImpl.b, requestData), new yg(loadCallback));
                } catch (RemoteException e) {
                    // A RemoteException is only logged here and leaves adLoaded false; any other
                    // exception reaches the outer handler, which also sets it false.
                    r.e("#007 Could not call remote method.", e);
                }
            }
        }catch (Exception e){
            adLoaded = false;
        }
    }

    public static void showConsentForm(RewardedAdManager rewardedAdManager, Context context)
    {
        if(!rewardedAdManager.enabled)
            return;
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://apps.example/legal-apps/legal-air-hockey-wear.html");
        } catch (MalformedURLException e) {
            // On a malformed URL the trace is printed and null is passed to the builder.
            e.printStackTrace();
        }
        ConsentForm.Builder formBuilder = new ConsentForm.Builder(context, privacyUrl);
        // With this listener, form errors reach markConsentNeeded and a() displays the form.
        formBuilder.listener = new ConsentFormResultListener(rewardedAdManager, context);

        formBuilder.personalizedAdsOption = true;
        formBuilder.nonPersonalizedAdsOption = true;

        ConsentForm form = new ConsentForm(formBuilder, null);
        // Stored so ConsentFormResultListener.a() can find the form to display.
        rewardedAdManager.consentForm = form;
        // Load the form unless it is already loading or loaded
        ConsentForm.LoadState loadState = form.loadState;
        if (loadState == ConsentForm.LoadState.LOADING) {
            form.listener.onConsentFormError("Cannot simultaneously load multiple consent forms.");
        } else if (loadState == ConsentForm.LoadState.LOADED) {
            form.listener.a();
        } else {
            // The state is set to LOADING before the bundled consentform.html asset starts loading
            // into the form's web view.
            form.loadState = ConsentForm.LoadState.LOADING;
            form.webView.loadUrl("file:///android_asset/consentform.html");
        }
    }
}
