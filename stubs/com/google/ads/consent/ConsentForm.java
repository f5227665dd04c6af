package com.google.ads.consent;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URL;

/**
 * Stand-in for the consent SDK's form: a dialog holding a web view with the form page. When the
 * page has loaded, listener.a() runs; a link to consent://personalized or
 * consent://non_personalized is the user's choice, which closes the form.
 */
public class ConsentForm {
    public enum LoadState {
        NOT_READY, LOADING, LOADED
    }

    public LoadState loadState = LoadState.NOT_READY;
    public final ConsentFormListener listener;
    public final Context context;
    public final Dialog dialog;
    public final WebView webView;

    // The second argument is not used.
    public ConsentForm(Builder builder, Object unused) {
        this.context = builder.context;
        this.listener = builder.listener;
        this.dialog = new Dialog(context);
        this.webView = new WebView(context);
        dialog.setContentView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadState = LoadState.LOADED;
                listener.a();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                ConsentStatus status = url.equals("consent://personalized") ? ConsentStatus.PERSONALIZED
                        : url.equals("consent://non_personalized") ? ConsentStatus.NON_PERSONALIZED : null;
                if (status == null) {
                    return false;
                }
                ConsentInformation.getInstance(context).setConsentStatus(status);
                dialog.dismiss();
                // userPrefersAdFree is always false here; the consent SDK reports the user's
                // ad-free choice.
                listener.onConsentFormClosed(status, false);
                return true;
            }
        });
    }

    public static class Builder {
        public final Context context;
        public final URL privacyUrl;
        public ConsentFormListener listener;
        public boolean personalizedAdsOption;
        public boolean nonPersonalizedAdsOption;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }
    }
}
