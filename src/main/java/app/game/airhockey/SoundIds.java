/*
 * Holds the resource ids that SoundPlayer passes to MediaPlayer.create for each effect.
 */
package app.game.airhockey;

public final class SoundIds {
  public static final int goal=2131755008;
  public static final int lose=2131755009;
  public static final int tap=2131755010;
}
