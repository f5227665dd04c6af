/*
 * Listens for a consent-info update and makes the given button visible when the manager's
 * consentInformation.d() check holds; the button is never hidden here, and a failed update changes
 * nothing.
 */
package app.consent;

import android.view.View;
import android.widget.Button;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentStatus;

public class ConsentButtonListener implements ConsentInfoUpdateListener {
    public final RewardedAdManager helper;
    public final Button button;

    public ConsentButtonListener(RewardedAdManager helper, Button button) {
        this.helper = helper;
        this.button = button;
    }
    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus)
    {
        if(helper.consentInformation.d())
        {
            button.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onFailedToUpdateConsentInfo(String s) {
    }
}
