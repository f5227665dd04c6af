/*
 * Wraps one private SharedPreferences file and reads or writes the values the screens share: the
 * chosen board, the sound flag, per-board unlock flags and a counter that decides when a
 * full-screen ad may run. It can also trigger a short vibration. The constructor must run first
 * because every other method uses the prefs field it fills, and each write goes through a
 * synchronous commit().
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;

public class Haptics {
    public SharedPreferences prefs = null;
    public Context context;

    // Opens the app's saved preferences.
    public Haptics(Context pContext) {

        this.context = pContext;
        String filesKey = "_save";
        // The file name is the application package name plus "_save", so every Haptics instance in
        // the app opens the same file.
        String packageName = pContext.getApplicationContext().getPackageName() + filesKey;

        this.prefs = pContext.getSharedPreferences(
                packageName, Context.MODE_PRIVATE
        );
    }

    // Get the last selected board.
    public int getSavedBoard(boolean pCanPlay) {
        // Only the fallback differs: when nothing is saved, true yields board 5 and false yields
        // board 0.
        if (pCanPlay) {
            return this.prefs.getInt("SELECTED_BOARD", 5);
        }

        return this.prefs.getInt("SELECTED_BOARD", 0);
    }

    // Get the saved sound status.
    public boolean isSoundOn() {
        return this.prefs.getBoolean("STATUS_SOUND", true);
    }

    // Get unlock status for a particular board based on the index.
    public boolean isBoardUnlocked(int pIndex) {
        // Boards 0 and 5 count as open with no stored flag. Any other index reads a key built from
        // that index, e.g. 3 reads VIEWED_VIDEO_AD3, and gets false when that key is unset.
        if (pIndex == 0) return true;
        if (pIndex == 5) return true;

        return this.prefs.getBoolean("VIEWED_VIDEO_AD" + pIndex, false);
    }

    // Save the board selection.
    public void setSavedBoard(int pBoardNum) {
        String keyStatus = "SELECTED_BOARD";
        SharedPreferences.Editor saveStatus = this.prefs.edit();

        saveStatus.putInt(keyStatus, pBoardNum);
        saveStatus.commit();
    }

    /**
     * Each call adds one to the stored count. When the count reaches 2 it goes back to 0 and
     * CAN_SHOW_ADS is set true. Starting from 0, the first call stores 1 and the second raises the
     * flag. Nothing here lowers the flag; MainActivity.onResume sets it false after an ad is
     * shown.
     */
    public void countAdOpportunity() {

        int countAdsOpportunity = this.prefs.getInt("ACTUAL_TOTAL_NUM_TO_SHOW_ADS", 0);
        countAdsOpportunity += 1;

        if (countAdsOpportunity >= 2) {

            SharedPreferences.Editor resetCounter = this.prefs.edit();

            resetCounter.putInt("ACTUAL_TOTAL_NUM_TO_SHOW_ADS", 0);
            resetCounter.commit();

            SharedPreferences.Editor updateAdFlag = this.prefs.edit();

            updateAdFlag.putBoolean("CAN_SHOW_ADS", true);
            updateAdFlag.commit();

        } else {

            SharedPreferences.Editor resetCounter = this.prefs.edit();

            resetCounter.putInt("ACTUAL_TOTAL_NUM_TO_SHOW_ADS", countAdsOpportunity);
            resetCounter.commit();
        }
    }

    // Buzzes for half a second, as at the end of a game.
    public void vibrate() {
        Vibrator vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500);
    }
}
