/*
 * Robolectric tests of the menu screen. openMenu runs the activity through setup and drains the
 * main looper; buttons are tapped by their visible text through Screens.tap; settings are read
 * through Haptics preferences, consent through the activity's ad manager, and ads and node reports
 * through the "Ads" and "WearableNode" log tags. The wearable.nodes system property lists the node
 * ids that reports go to, as the expected log line shows, and @After clears it along with closing
 * the menu.
 */
package com.taldeno.airhockeywear;

import static com.taldeno.airhockeywear.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.ads.consent.ConsentForm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import app.consent.RewardedAdManager;
import app.data.Haptics;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;

    @After
    public void closeMenu() {
        if (controller != null) {
            // Destroying the menu stops its timers so no report from this test reaches the next;
            // tests that destroy it themselves set the controller to null.
            controller.pause().stop().destroy();
        }
        System.clearProperty("wearable.nodes");
    }

    private MainActivity openMenu() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs work posted during startup, such as the consent update.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static Haptics prefs() {
        return new Haptics(RuntimeEnvironment.getApplication());
    }

    @Test
    public void soundIconShowsTheSavedSettingAndTogglingSavesIt() {
        // Sound is saved as off before the menu opens; a click toggles it on and saves it.
        prefs().prefs.edit().putBoolean("STATUS_SOUND", false).commit();
        MainActivity menu = openMenu();
        assertEquals(R.drawable.sound_off, shadowOf(menu.soundButton.getDrawable()).getCreatedFromResId());

        menu.soundButton.performClick();
        assertTrue(prefs().isSoundOn());
        assertEquals(R.drawable.sound_on, shadowOf(menu.soundButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void closedAffiliatesPanelStaysClosedOnLaterLaunches() {
        // The affiliates panel shows on first launch; closing it is saved, so a fresh menu keeps
        // it hidden.
        MainActivity menu = openMenu();
        assertEquals(View.VISIBLE, menu.affiliateLayout.getVisibility());
        tap(menu, R.string.close);
        assertEquals(View.GONE, menu.affiliateLayout.getVisibility());

        controller.pause().stop().destroy();
        assertEquals(View.GONE, openMenu().affiliateLayout.getVisibility());
    }

    @Test
    public void affiliatesAndMoreGamesOpenTheirPagesAndRemoveAdsSaysSoon() {
        // Affiliates and more games each start a view intent for their page; remove ads only shows
        // a toast.
        MainActivity menu = openMenu();
        tap(menu, R.string.affiliates);
        Intent page = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse("https://studio.example/affiliates/redirect.html"), page.getData());

        tap(menu, R.string.more_games);
        page = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("play.google.com", page.getData().getHost());

        tap(menu, R.string.remove_ads);
        assertEquals(menu.getString(R.string.main_soon), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void levelButtonsStartTheGameAtTheirLevelAndBoardOpensThePicker() {
        MainActivity menu = openMenu();
        int[] words = {R.string.easy, R.string.normal, R.string.hard};
        // The easy, normal and hard words start the game activity with levels 1, 2 and 3 in that
        // order.
        for (int level = 1; level <= 3; level++) {
            tap(menu, words[level - 1]);
            Intent game = shadowOf(menu).getNextStartedActivity();
            assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
            assertEquals(level, game.getIntExtra("SELECTED_LEVEL", 0));
        }
        tap(menu, R.string.select_board);
        assertEquals(SelectMap.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void consentFormShowsOnOpenAndTheChoiceIsStoredAndReused() throws Exception {
        // Opening the menu loads the consent form from an asset page whose links use the consent
        // scheme.
        MainActivity menu = openMenu();
        assertEquals(View.VISIBLE, menu.settingsButton.getVisibility());
        ConsentForm form = menu.adManager.consentForm;
        assertEquals("file:///android_asset/consentform.html", shadowOf(form.webView).getLastLoadedUrl());
        assertTrue(asset("consentform.html").contains("href=\"consent://non_personalized\""));

        WebViewClient page = shadowOf(form.webView).getWebViewClient();
        // Finishing the page by hand marks the form loaded and shows its dialog.
        page.onPageFinished(form.webView, "file:///android_asset/consentform.html");
        assertEquals(ConsentForm.LoadState.LOADED, form.loadState);
        assertSame(form.dialog, ShadowDialog.getLatestDialog());
        assertTrue(form.dialog.isShowing());

        // Returning true means the web view does not load the link itself; the choice closes the
        // dialog and is stored.
        assertTrue(page.shouldOverrideUrlLoading(form.webView, "consent://non_personalized"));
        assertFalse(form.dialog.isShowing());
        assertEquals(RewardedAdManager.STATUS_NON_PERSONALIZED, menu.adManager.getStatus());

        // The next launch's update answers with the stored choice.
        controller.pause().stop().destroy();
        MainActivity next = openMenu();
        assertEquals(RewardedAdManager.STATUS_NON_PERSONALIZED, next.adManager.getStatus());
    }

    @Test
    public void settingsButtonAsksAgainAndShowsTheFormOnlyWhileNoChoiceIsKnown() {
        // While no choice is known, settings builds a new form; once a choice is made, the form is
        // left as it is.
        MainActivity menu = openMenu();
        ConsentForm first = menu.adManager.consentForm;
        tap(menu, R.string.settings);
        ShadowLooper.idleMainLooper();
        ConsentForm asked = menu.adManager.consentForm;
        assertNotSame(first, asked);
        assertEquals("file:///android_asset/consentform.html", shadowOf(asked.webView).getLastLoadedUrl());

        choose(menu, "consent://personalized");
        tap(menu, R.string.settings);
        ShadowLooper.idleMainLooper();
        assertSame(asked, menu.adManager.consentForm);
        assertEquals(RewardedAdManager.STATUS_PERSONALIZED, menu.adManager.getStatus());
    }

    @Test
    public void interstitialIsLoadedOnAResumeAndShownOnTheNextAfterEverySecondGame() {
        // One opportunity is counted before opening and one more later, so the interstitial loads
        // only at the second count.
        prefs().countAdOpportunity();
        MainActivity menu = openMenu();
        choose(menu, "consent://personalized");
        controller.pause().resume();
        assertFalse(menu.canShowAds);
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().noneMatch(log -> log.msg.startsWith("interstitial")));

        prefs().countAdOpportunity();
        controller.pause().resume();
        assertTrue(menu.canShowAds);
        assertTrue(menu.adManager.interstitialAd.a());
        assertEquals("interstitial loaded: YOUR_INTERSTITIAL_AD_UNIT_ID testDevices=[] extras:", lastAdLog());

        // The next resume after loading shows the interstitial and saves that ads may not show
        // again.
        controller.pause().resume();
        assertEquals("interstitial shown: YOUR_INTERSTITIAL_AD_UNIT_ID", lastAdLog());
        assertFalse(prefs().prefs.getBoolean("CAN_SHOW_ADS", true));
    }

    @Test
    public void unlockedBoardsAreReportedToTheConnectedPhoneEveryTwoSecondsUntilTheMenuCloses() throws Exception {
        System.setProperty("wearable.nodes", "phone-1");
        // With the second video viewed, the report marks unlocked3 as true.
        prefs().prefs.edit().putBoolean("VIEWED_VIDEO_AD2", true).commit();
        MainActivity menu = openMenu();
        String report = "phone-1 /unlocked {\"dataUnlock\":[{\"unlocked2\":false,\"unlocked3\":true,"
                + "\"unlocked4\":false,\"unlocked5\":false,\"unlocked6\":true}]}";
        // The first report must arrive within 1.5 s and the second within 3 s in all, one every
        // two seconds.
        assertTrue(waitForReports(1, 1500));
        assertEquals(report, ShadowLog.getLogsForTag("WearableNode").get(0).msg);
        assertTrue(waitForReports(2, 3000));

        controller.pause().stop().destroy();
        controller = null;
        // Destroying the menu drops its timer; no report is added over the next 2.5 s.
        assertEquals(null, menu.timer);
        int sent = ShadowLog.getLogsForTag("WearableNode").size();
        Thread.sleep(2500);
        assertEquals(sent, ShadowLog.getLogsForTag("WearableNode").size());
    }

    @Test
    public void withNoConnectedNodeNothingIsDelivered() throws Exception {
        // With no node set, no report is logged over 2.5 s, longer than one report period.
        openMenu();
        Thread.sleep(2500);
        assertTrue(ShadowLog.getLogsForTag("WearableNode").isEmpty());
    }

    private static void choose(MainActivity menu, String choice) {
        ConsentForm form = menu.adManager.consentForm;
        shadowOf(form.webView).getWebViewClient().shouldOverrideUrlLoading(form.webView, choice);
    }

    /**
     * Polls every 20 ms, draining the main looper so posted callbacks run, and returns whether the
     * count was reached before the deadline.
     */
    private static boolean waitForReports(int count, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (ShadowLog.getLogsForTag("WearableNode").size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return ShadowLog.getLogsForTag("WearableNode").size() >= count;
    }

    private static String lastAdLog() {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Ads");
        // Returns the newest "Ads" message; with no such log, get(-1) throws.
        return logs.get(logs.size() - 1).msg;
    }

    private static String asset(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            // The \A delimiter matches only at the start of input, so the whole asset is read as
            // one token.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }
}
