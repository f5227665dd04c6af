/*
 * Loads one MediaPlayer for each of the goal, tap and lose sounds when constructed, but only the
 * tap sound has a play method.
 */
package app.game.airhockey;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundPlayer {
    public MediaPlayer goalPlayer;
    public MediaPlayer tapPlayer;
    public MediaPlayer losePlayer;
    public boolean soundEnabled;

    public SoundPlayer(Context context, boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
        this.goalPlayer = MediaPlayer.create(context, SoundIds.goal);
        this.tapPlayer = MediaPlayer.create(context, SoundIds.tap);
        this.losePlayer = MediaPlayer.create(context, SoundIds.lose);
    }

    /**
     * Does nothing while soundEnabled is false, and because the flag is public, callers can switch
     * it after construction.
     */
    public void playTapSound() {
        if (soundEnabled) {
            tapPlayer.start();
        }
    }
}
