/*
 * Handles a consent-info update by storing the reported status and then opening the consent form,
 * as long as the manager's consentInformation.d() check holds; when it does not, status 1
 * (personalized) is saved and no form is shown. PERSONALIZED and NON_PERSONALIZED also call a_2.b
 * with the app ID, other statuses go through markConsentNeeded, and a failed update does the same.
 */
package app.consent;

import android.content.Context;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentStatus;

public class ConsentStatusApplier implements ConsentInfoUpdateListener {
    public final RewardedAdManager helper;
    public final Context context;

    public ConsentStatusApplier(RewardedAdManager helper, Context context) {
        this.helper = helper;
        this.context = context;
    }
    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus)
    {
        if(helper.consentInformation.d())
        {
            if(consentStatus == ConsentStatus.UNKNOWN)
            {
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
                RewardedAdManager.markConsentNeeded(helper);
            }

            // The form opens after any of the four branches, even when a definite choice was just
            // stored.
            RewardedAdManager.showConsentForm(helper, context);
        }
        else
        {
            helper.saveStatus(RewardedAdManager.STATUS_PERSONALIZED);
        }
    }
    @Override
    public void onFailedToUpdateConsentInfo(String s) {
        RewardedAdManager.markConsentNeeded(helper);
    }

}
