/*
 * Unit tests of the consent callbacks and the unlock report task, built on the application context
 * without any screen. A failed update with no stored choice makes the status consent-needed, while
 * a stored choice survives failed updates, form errors and a null update. The status handler opens
 * the form only for UNKNOWN, while the status applier opens it after every update. The report task
 * answers 1 when at least one node is set and -1 when none is.
 */
package com.taldeno.airhockeywear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.consent.ConsentFormResultListener;
import app.consent.ConsentStatusApplier;
import app.consent.ConsentStatusHandler;
import app.consent.RewardedAdManager;
import app.consent.UnlockRequestTask;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aStoredChoiceSurvivesFailedUpdatesAndFormErrorsWhileNoChoiceBecomesConsentNeeded() {
        RewardedAdManager manager = new RewardedAdManager(app);
        new ConsentStatusHandler(manager, app).onFailedToUpdateConsentInfo("offline");
        assertEquals(RewardedAdManager.STATUS_CONSENT_NEEDED, manager.getStatus());
        assertFalse(manager.hasConsentChoice());

        manager.saveStatus(RewardedAdManager.STATUS_NON_PERSONALIZED);
        new ConsentStatusApplier(manager, app).onFailedToUpdateConsentInfo("offline");
        new ConsentFormResultListener(manager, app).onConsentFormError("broken");
        // Both update tests assign consentInformation before onConsentInfoUpdated; the failure
        // callbacks above run without it.
        manager.consentInformation = ConsentInformation.getInstance(app);
        new ConsentStatusHandler(manager, app).onConsentInfoUpdated(null);
        assertEquals(RewardedAdManager.STATUS_NON_PERSONALIZED, manager.getStatus());
    }

    @Test
    public void theHandlerOpensTheFormOnlyForUnknownWhileTheApplierOpensItAfterEveryUpdate() {
        RewardedAdManager manager = new RewardedAdManager(app);
        manager.consentInformation = ConsentInformation.getInstance(app);
        new ConsentStatusHandler(manager, app).onConsentInfoUpdated(ConsentStatus.PERSONALIZED);
        assertNull(manager.consentForm);
        assertEquals(RewardedAdManager.STATUS_PERSONALIZED, manager.getStatus());

        new ConsentStatusHandler(manager, app).onConsentInfoUpdated(ConsentStatus.UNKNOWN);
        assertNotNull(manager.consentForm);
        assertEquals(RewardedAdManager.STATUS_UNKNOWN, manager.getStatus());

        manager.consentForm = null;
        new ConsentStatusApplier(manager, app).onConsentInfoUpdated(ConsentStatus.NON_PERSONALIZED);
        assertNotNull(manager.consentForm);
        assertEquals(RewardedAdManager.STATUS_NON_PERSONALIZED, manager.getStatus());
    }

    @Test
    public void theReportAnswersOneWhenANodeTookItAndMinusOneWithNoNode() {
        UnlockRequestTask task = new UnlockRequestTask(app, "/unlocked", "{}");
        // doInBackground is called directly on the test thread, and with two nodes the answer is
        // 1, not the node count.
        assertEquals(-1, (int) task.doInBackground());
        System.setProperty("wearable.nodes", "phone-1,phone-2");
        try {
            assertEquals(1, (int) task.doInBackground());
        } finally {
            // Clearing in finally keeps later tests from seeing a node.
            System.clearProperty("wearable.nodes");
        }
    }
}
