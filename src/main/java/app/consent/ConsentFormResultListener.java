/*
 * Reacts to the consent form built by RewardedAdManager.showConsentForm, which sets an instance of
 * this class as the form's listener. When the form closes, the chosen status is saved into the
 * manager's preferences. a() displays the loaded form as a full-screen dialog, and errors it
 * reports through form.listener come back to onConsentFormError. Errors and unrecognised statuses
 * go through markConsentNeeded, which keeps an earlier personalized or non-personalized choice.
 */
package app.consent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentForm$3;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public class ConsentFormResultListener extends ConsentFormListener {
    public final RewardedAdManager helper;
    public final Context context;

    public ConsentFormResultListener(RewardedAdManager helper, Context context) {
        this.helper = helper;
        this.context = context;
    }
    @Override
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
        if(consentStatus == ConsentStatus.UNKNOWN)
        {
            // An UNKNOWN result is stored as 0; only the two definite choices below also call
            // a_2.b with the app ID.
            helper.saveStatus(RewardedAdManager.STATUS_UNKNOWN);
        }
        else if(consentStatus == ConsentStatus.PERSONALIZED)
        {
            helper.saveStatus(RewardedAdManager.STATUS_PERSONALIZED);
            a.a.a.a.a_2.b(context, helper.appId);
        }
        else if(consentStatus == ConsentStatus.NON_PERSONALIZED)
        {
            helper.saveStatus(RewardedAdManager.STATUS_NON_PERSONALIZED);
            a.a.a.a.a_2.b(context, helper.appId);
        }
        else
        {
            // Any other status, including null, falls through to here.
            RewardedAdManager.markConsentNeeded(helper);
        }
    }
    @Override
    public void a() {
        if(helper.enabled)
        {
            // helper.consentForm is set by showConsentForm before the form loads, so this reads
            // the form that call created.
            ConsentForm form = helper.consentForm;
            // Show the loaded form as a full-screen transparent dialog
            if(form.loadState != ConsentForm.LoadState.LOADED)
            {
                form.listener.onConsentFormError("Consent form is not ready to be displayed.");
            }
            else if(ConsentInformation.getInstance(form.context).e())
            {
                form.listener.onConsentFormError("Error: tagged for under age of consent");
            }
            else
            {
                form.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                form.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                form.dialog.setOnShowListener(new ConsentForm$3(form));
                form.dialog.show();
                // The dialog can still be hidden after show(); that case is reported as an error
                // so the stored status can move to consent-needed.
                if(!form.dialog.isShowing())
                {
                    form.listener.onConsentFormError("Consent form could not be displayed.");
                }
            }
        }
    }
    @Override
    public void b() {
    }
    @Override
    public void onConsentFormError(String s) {
        RewardedAdManager.markConsentNeeded(helper);
    }
}
