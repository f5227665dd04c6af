/*
 * Handles a consent-info update like ConsentStatusApplier but opens the consent form only when the
 * reported status is UNKNOWN. While consentInformation.d() holds, the status is stored as 0, 1 or
 * 2, with a_2.b called with the app ID for the two definite choices; otherwise status 1 is saved
 * outright. Unrecognised statuses and failed updates go through markConsentNeeded, which leaves an
 * earlier choice in place.
 */
package app.consent;

import android.content.Context;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentStatus;

public class ConsentStatusHandler implements ConsentInfoUpdateListener {
    public final RewardedAdManager helper;
    public final Context context;

    public ConsentStatusHandler(RewardedAdManager helper, Context context) {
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
                // The status is saved before the form opens, so a later form error moves this 0 to
                // 3 through markConsentNeeded.
                RewardedAdManager.showConsentForm(helper, context);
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
