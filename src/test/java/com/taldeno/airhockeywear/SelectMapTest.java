/*
 * Robolectric tests of the board picker. Pickers are opened through openPicker, which keeps each
 * controller so @After destroys them all. Boards are browsed with the "<" and ">" buttons, and
 * assertShows checks the board image and the label of the select button: the select word for an
 * unlocked board, the video word for a locked one. A saved VIEWED_VIDEO_AD key with a board index
 * marks that board unlocked.
 */
package com.taldeno.airhockeywear;

import static com.taldeno.airhockeywear.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.consent.RewardedAdManager;
import app.data.Haptics;

@RunWith(RobolectricTestRunner.class)
public class SelectMapTest {

    private final List<ActivityController<SelectMap>> pickers = new ArrayList<>();

    @After
    public void closePickers() {
        for (ActivityController<SelectMap> picker : pickers) {
            picker.destroy();
        }
    }

    private SelectMap openPicker() {
        ActivityController<SelectMap> picker = Robolectric.buildActivity(SelectMap.class).setup();
        pickers.add(picker);
        ShadowLooper.idleMainLooper();
        return picker.get();
    }

    private static Haptics prefs() {
        return new Haptics(RuntimeEnvironment.getApplication());
    }

    private static void assertShows(SelectMap picker, int image, int label) {
        assertEquals(image, shadowOf(picker.boardButton.getDrawable()).getCreatedFromResId());
        assertEquals(picker.getString(label), picker.selectButton.getText().toString());
    }

    @Test
    public void browsingWrapsBothWaysAndLabelsEachBoardByItsUnlockState() {
        SelectMap picker = openPicker();
        assertShows(picker, R.drawable.mapa1, R.string.select_map);
        tap(picker, ">");
        assertShows(picker, R.drawable.mapa2, R.string.you_need_see_video);
        tap(picker, "<");
        tap(picker, "<");
        assertShows(picker, R.drawable.mapa1_round, R.string.select_map);
        tap(picker, "<");
        assertShows(picker, R.drawable.mapa5, R.string.you_need_see_video);
        tap(picker, ">");
        tap(picker, ">");
        assertShows(picker, R.drawable.mapa1, R.string.select_map);
    }

    @Test
    public void selectingAnUnlockedBoardSavesItClosesThePickerAndTheNextGameUsesIt() {
        // Key 3 unlocks the board three ">" steps from the first, so selecting it saves 3 and
        // finishes the picker.
        prefs().prefs.edit().putBoolean("VIEWED_VIDEO_AD3", true).commit();
        SelectMap picker = openPicker();
        for (int i = 0; i < 3; i++) {
            tap(picker, ">");
        }
        tap(picker, R.string.select_map);
        assertEquals(3, prefs().getSavedBoard(false));
        assertTrue(picker.isFinishing());

        SelectMap round = openPicker();
        // One "<" from the first board reaches the round board; tapping its image also selects it,
        // saving 5.
        tap(round, "<");
        round.boardButton.performClick();
        assertEquals(5, prefs().getSavedBoard(false));
        // A game opened without a level extra still uses the saved round board, so only the
        // tournament game exists.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertTrue(game.tournamentGame != null && game.classicGame == null);
    }

    @Test
    public void lockedBoardWithoutNetworkOnlyTellsSo() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the locked board's label only shows the internet message and no
        // ad is loaded.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SelectMap picker = openPicker();
        tap(picker, ">");
        tap(picker, R.string.you_need_see_video);
        assertEquals(picker.getString(R.string.internet_connection), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(picker.rewardedAd.adLoaded);
    }

    @Test
    public void lockedBoardWithNoVideoLoadedStartsALoadAndAsksToTryLater() {
        SelectMap picker = openPicker();
        tap(picker, ">");
        tap(picker, R.string.you_need_see_video);
        // The default network is connected, so a load starts and the user is asked to try later;
        // with no consent choice stored, the request is held back.
        assertEquals(picker.getString(R.string.try_after_15s), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // With no consent choice stored, no ad is requested.
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
    }

    @Test
    public void watchingTheVideoUnlocksTheBoardWhichCanThenBeSelected() {
        // Storing a non-personalized choice first lets the picker load a rewarded video on
        // opening, with npa=1 in its request.
        new RewardedAdManager(RuntimeEnvironment.getApplication()).saveStatus(RewardedAdManager.STATUS_NON_PERSONALIZED);
        SelectMap picker = openPicker();
        assertTrue(picker.rewardedAd.adLoaded);
        assertEquals("rewarded loaded: YOUR_REWARDED_AD_UNIT_ID testDevices=[] extras: AdMobAdapter npa=1",
                ShadowLog.getLogsForTag("Ads").get(0).msg);

        tap(picker, ">");
        tap(picker, ">");
        // With a video loaded, tapping the locked label plays it, and its reward unlocks board 2
        // at once while board 1 stays locked.
        tap(picker, R.string.you_need_see_video);
        assertTrue(prefs().isBoardUnlocked(2));
        assertFalse(prefs().isBoardUnlocked(1));
        assertShows(picker, R.drawable.mapa3, R.string.select_map);
        // Closing the video loads the next one.
        assertEquals("rewarded loaded: YOUR_REWARDED_AD_UNIT_ID testDevices=[] extras: AdMobAdapter npa=1",
                ShadowLog.getLogsForTag("Ads").get(2).msg);
        assertTrue(picker.rewardedAd.adLoaded);

        // The now-unlocked board can be selected, saving 2 and finishing the picker.
        tap(picker, R.string.select_map);
        assertEquals(2, prefs().getSavedBoard(false));
        assertTrue(picker.isFinishing());
    }
}
