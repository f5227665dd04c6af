/*
 * Robolectric tests that play the game screen through GameTestSupport: startGame saves a board and
 * opens the activity at a level, touch sends events to its game view, and frames draws that view a
 * given number of times, each draw stepping the world once while it runs. Tests place the puck or
 * ball directly with translate and setLinearVelocity, run frames, then check positions, scores,
 * sounds, vibration, the result dialog, banners and the redraw thread. Every coordinate is a
 * fraction of the world's size, so the checks hold for any view size.
 */
package com.taldeno.airhockeywear;

import static com.taldeno.airhockeywear.GameTestSupport.frames;
import static com.taldeno.airhockeywear.GameTestSupport.startGame;
import static com.taldeno.airhockeywear.GameTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.TextView;

import org.dyn4j.dynamics.Body;
import org.dyn4j.geometry.Vector2;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.consent.RewardedAdManager;
import app.data.GameConstants;
import app.data.Haptics;
import app.data.ResourceIds;
import app.draw.animation.ViewRedrawThread;
import app.draw.shape.Sprite;
import app.game.airhockey.AirHockeyView;
import app.game.airhockey.PongGame;
import ui.ResultDialog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Before
    public void playableSounds() {
        // Gives every data source a 100 ms clip with no preparation delay, so the game's sound
        // players can be prepared and reach STARTED under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /**
     * NATIVE mode makes the canvas really render pixels into the bitmap, which the colour probes
     * below read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void classicTableIsDrawnWithBackgroundWallsGoalsCentreScoresPaddlesAndPuck() throws Exception {
        // One frame draws the layered sprites and then the bodies; the probes sit at fractions of
        // the view away from the lines, so each hits one element only.
        GameActivity activity = startGame(1, 1).get();
        AirHockeyView game = activity.classicGame;
        Bitmap frame = frames(activity, 1);
        int w = (int) game.handler.size.x;
        int h = (int) game.handler.size.y;
        int purple = Color.parseColor("#7f007f");

        // A point at three quarters across and three tenths down lies on no line or body, so it
        // shows the bare background colour.
        assertEquals(Color.rgb(20, 60, 120), frame.getPixel(w * 3 / 4, h * 3 / 10));
        assertEquals(purple, frame.getPixel(1, h * 3 / 10));
        assertEquals(purple, frame.getPixel(w / 10, h / 2));
        assertEquals(purple, frame.getPixel(w / 4 + 1, h / 2 - 20));
        assertEquals(Color.CYAN, frame.getPixel(w / 2, 1));
        assertEquals(Color.CYAN, frame.getPixel(w / 2, h - 2));
        // pixelAt reads the pixel under each body's centre, so these check the fill colour of the
        // paddles and the puck.
        assertEquals(Color.GREEN, pixelAt(frame, game.userPaddle));
        assertEquals(Color.GREEN, pixelAt(frame, game.aiPaddle));
        assertEquals(Color.YELLOW, pixelAt(frame, game.puck));
        assertEquals("0", game.computerScoreText.text);
        assertEquals("0", game.userScoreText.text);
    }

    @Test
    public void touchInTheLowerHalfPullsThePaddleToTheFingerOnTheTableAndTheUpperHalfIsIgnored() throws Exception {
        GameActivity activity = startGame(0, 1).get();
        AirHockeyView game = activity.classicGame;
        double w = game.handler.size.x;
        double h = game.handler.size.y;
        double paddleRadius = w * GameConstants.paddleRadiusFactor;

        Vector2 home = game.userPaddle.getWorldCenter();
        // Twenty percent down is in the upper half, so the game ignores the touch: no event is
        // kept and the paddle stays at home over 30 frames.
        touch(activity, MotionEvent.ACTION_DOWN, w * 0.2, h * 0.2);
        frames(activity, 30);
        assertEquals(null, game.touchEvent);
        assertEquals(home, game.userPaddle.getWorldCenter());

        // Ninety percent down is in the lower half; after 60 frames the paddle must be within one
        // paddle radius of its target point.
        touch(activity, MotionEvent.ACTION_DOWN, w * 0.2, h * 0.9);
        frames(activity, 60);
        // The game aims one puck radius above the finger.
        assertTrue(game.userPaddle.getWorldCenter().distance(w * 0.2, h * 0.9 - game.paddleRadius) < paddleRadius);

        // A move to the bottom-right corner of the view lies off the table, and the paddle must
        // still end strictly inside the view.
        touch(activity, MotionEvent.ACTION_MOVE, w, h);
        frames(activity, 60);
        assertOnTable(game.userPaddle, w, h);
    }

    @Test
    public void computerHeadsForTheCentreAtLevelOneTracksThePuckAtLevelThreeAndAttacksAPuckOnItsSide() throws Exception {
        // At both levels the puck is shifted right by 0.2 w and down by 0.25 h. Level 1 must keep
        // the computer's x within 1 px of the centre; level 3 must go past the midpoint between
        // the centre and the puck, so with w = 400 and the puck at x = 280 the paddle needs x >
        // 240.
        for (int level : new int[]{1, 3}) {
            GameActivity activity = startGame(0, level).get();
            AirHockeyView game = activity.classicGame;
            double w = game.handler.size.x;
            game.puck.translate(w * 0.2, game.handler.size.y * 0.25);
            frames(activity, 60);
            double aiX = game.aiPaddle.getWorldCenter().x;
            if (level == 1) {
                assertEquals(w / 2, aiX, 1);
            } else {
                assertTrue(aiX > (w / 2 + game.puck.getWorldCenter().x) / 2);
            }
        }

        // At level 2 the puck is moved up 0.2 h into the computer's half; moving more than a
        // paddle radius in 60 frames shows the computer struck it.
        GameActivity activity = startGame(0, 2).get();
        AirHockeyView game = activity.classicGame;
        game.puck.translate(0, -game.handler.size.y * 0.2);
        Vector2 resting = game.puck.getWorldCenter();
        frames(activity, 60);
        assertTrue(game.puck.getWorldCenter().distance(resting) > game.paddleRadius);
    }

    @Test
    public void struckPuckTravelsAndBouncesOffTheWalls() throws Exception {
        GameActivity activity = startGame(0, 1).get();
        AirHockeyView game = activity.classicGame;
        double w = game.handler.size.x;
        double h = game.handler.size.y;
        // Moving the puck down 0.15 h puts it between the user's paddle and a finger placed 20 px
        // below the middle, so pulling the paddle there hits the puck upward.
        game.puck.translate(0, h * 0.15);

        touch(activity, MotionEvent.ACTION_DOWN, w / 2, h / 2 + 20);
        frames(activity, 10);
        // Negative y velocity means the puck moves toward the top of the view, and within 10
        // frames it must already be above 0.6 h.
        assertTrue(game.puck.getLinearVelocity().y < 0);
        assertTrue(game.puck.getWorldCenter().y < h * 0.6);

        // The puck is re-centred at (w/2, 0.7 h) and sent right at 2 w; a negative x velocity
        // after 40 frames shows it bounced off the right wall while staying on the table.
        game.puck.translate(w / 2 - game.puck.getWorldCenter().x, h * 0.7 - game.puck.getWorldCenter().y);
        game.puck.setLinearVelocity(w * 2, 0);
        frames(activity, 40);
        assertTrue(game.puck.getLinearVelocity().x < 0);
        assertOnTable(game.puck, w, h);
    }

    @Test
    public void goalsScoreOnceShowTheScorePlayTheSoundAndServeAfterThePause() throws Exception {
        GameActivity activity = startGame(0, 1).get();
        AirHockeyView game = activity.classicGame;
        double w = game.handler.size.x;
        double h = game.handler.size.y;

        // A fast upward shot from ten percent down enters the top goal within 15 frames; a score
        // of exactly 1 after all of them shows the goal counted once, though the puck may stay in
        // the goal for several frames.
        shoot(game.puck, w / 2, h * 0.1, -3 * w);
        frames(activity, 15);
        assertEquals(1, game.userScore);
        assertEquals(0, game.computerScore);
        assertEquals("1", game.userScoreText.text);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(game.soundPlayer.goalPlayer).getState());
        // The game waits a real-time pause after a goal, so the test sleeps that long before one
        // more frame serves the puck.
        Thread.sleep((long) GameConstants.pointDelay);
        frames(activity, 1);
        assertFalse(game.paused);
        // After a user point the puck is served at the centre line of x and at the player serve
        // factor of the height.
        assertEquals(new Vector2(w / 2, h * GameConstants.playerPointServeYFactor), game.puck.getWorldCenter());

        // A fast downward shot at 0.35 w from 95 percent down enters the bottom goal, giving the
        // computer its point and the lose sound.
        shoot(game.puck, w * 0.35, h * 0.95, 3 * w);
        frames(activity, 15);
        assertEquals(1, game.userScore);
        assertEquals(1, game.computerScore);
        assertEquals("1", game.computerScoreText.text);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(game.soundPlayer.losePlayer).getState());
        Thread.sleep((long) GameConstants.pointDelay);
        frames(activity, 1);
        assertEquals(new Vector2(w / 2, h * GameConstants.aiPointServeYFactor), game.puck.getWorldCenter());
    }

    @Test
    public void theSeventhGoalVibratesAndShowsTheResultWhoseAcceptCountsAnAdOpportunityAndLeaves() throws Exception {
        GameActivity activity = startGame(0, 1).get();
        AirHockeyView game = activity.classicGame;
        // Starting at 6 means this one goal makes 7, which ends the game once the point pause has
        // passed.
        game.userScore = 6;
        shoot(game.puck, game.handler.size.x / 2, game.handler.size.y * 0.1, -3 * game.handler.size.x);
        frames(activity, 15);
        Thread.sleep((long) GameConstants.pointDelay);
        frames(activity, 1);

        assertTrue(game.gameOver);
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // The shadow vibrator records the length of the last vibration, here 500 ms.
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
        ResultDialog dialog = (ResultDialog) activity.getSupportFragmentManager().findFragmentByTag("FinishGameDialogFragment");
        TextView result = dialog.getView().findViewById(ResourceIds.result_finish_game_dialog_fragment);
        // The computer's score is written before the user's: 0 for the computer, 7 for the user.
        assertEquals("You win\nResult: 0 / 7", result.getText().toString());

        // Accept adds one to the stored ad-opportunity count, starting from 0, and finishes the
        // game activity.
        dialog.getView().findViewById(ResourceIds.accept_finish_game_dialog_fragment).performClick();
        assertEquals(1, new Haptics(activity).prefs.getInt("ACTUAL_TOTAL_NUM_TO_SHOW_ADS", 0));
        assertTrue(activity.isFinishing());
    }

    /**
     * Board 5 is the round board, which runs the tournament game, so the classic game stays null.
     */
    @Test
    public void roundBoardHasGoalsOnlyInTheRingGapsAndScoresThroughThem() throws Exception {
        GameActivity activity = startGame(5, 1).get();
        PongGame game = activity.tournamentGame;
        double w = game.handler.size.x;
        double h = game.handler.size.y;
        assertEquals(null, activity.classicGame);

        int ringDots = 0;
        for (int i = 0; i < game.handler.getBodyCount(); i++) {
            Body body = game.handler.getBody(i);
            if (body == game.ball || body == game.userPaddle || body == game.aiPaddle) {
                continue;
            }
            Vector2 c = body.getWorldCenter();
            // The ring is an ellipse whose dots lie half a dot inside the view.
            double angle = Math.atan2((c.y - h / 2) / (h / 2 - 7.5), (c.x - w / 2) / (w / 2 - 7.5));
            // Each dot's angle is taken on the ellipse scaled to a unit circle; atan2 gives -π to
            // π with negative angles at the top of the view, so the top gap's bounds are compared
            // after adding 2π. Dots inside a gap must be exactly the barrier dots of that side.
            boolean inTopGap = angle < 0 && angle + 2 * Math.PI > 4.41238898038469 && angle + 2 * Math.PI < 5.0123889803846895;
            boolean inBottomGap = angle > 1.2707963267948965 && angle < 1.8707963267948966;
            assertEquals(inTopGap, game.topBarriers.contains(body));
            assertEquals(inBottomGap, game.bottomBarriers.contains(body));
            ringDots += inTopGap || inBottomGap ? 0 : 1;
        }
        // More than 100 dots outside the gaps shows a full ring, and neither gap may be empty.
        assertTrue(ringDots > 100);
        assertFalse(game.topBarriers.isEmpty());
        assertFalse(game.bottomBarriers.isEmpty());

        // A fast upward shot through the top gap must score for the player on the round board as
        // well.
        shoot(game.ball, w / 2, h * 0.15, -3 * w);
        frames(activity, 15);
        assertEquals(1, game.playerScore);
        assertEquals(0, game.aiScore);
        assertEquals("1", game.userScoreText.text);
    }

    @Test
    public void bannerShowsOnTheFirstGameAndThenOnlyWhenMoreThanThirtySecondsHavePassed() {
        // Storing a non-personalized choice first lets the banner load, and its request carries
        // npa=1.
        new RewardedAdManager(RuntimeEnvironment.getApplication()).saveStatus(RewardedAdManager.STATUS_NON_PERSONALIZED);
        GameActivity first = startGame(0, 1).get();
        assertEquals(1, first.adContainer.getChildCount());
        assertEquals("banner loaded: YOUR_BANNER_AD_UNIT_ID testDevices=[] extras: AdMobAdapter npa=1",
                ShadowLog.getLogsForTag("Ads").get(0).msg);

        // A second game right after the first shows no banner, since the stored banner time is too
        // recent.
        assertEquals(0, startGame(0, 1).get().adContainer.getChildCount());

        Haptics prefs = new Haptics(first);
        long shown = prefs.prefs.getLong("LAST_TIME_BANNER", -1);
        // The stored time is in seconds: moving it 31 back puts the last banner over thirty
        // seconds ago, so the next game shows one and stores a new time.
        prefs.prefs.edit().putLong("LAST_TIME_BANNER", shown - 31).commit();
        assertEquals(1, startGame(0, 1).get().adContainer.getChildCount());
        assertNotEquals(shown - 31, prefs.prefs.getLong("LAST_TIME_BANNER", -1));
    }

    @Test
    public void redrawingStopsWhenTheGameScreenIsDestroyed() throws Exception {
        ActivityController<GameActivity> controller = startGame(0, 1);
        // The redraw thread is found among all live threads by the activity it serves.
        Thread redraw = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof ViewRedrawThread && ((ViewRedrawThread) t).activity == controller.get())
                .findFirst().get();
        assertTrue(redraw.isAlive());

        controller.pause().stop().destroy();
        // After destroy the thread must end; join waits up to 2 s before the check.
        redraw.join(2000);
        assertFalse(redraw.isAlive());
    }

    private static void shoot(Sprite puck, double x, double y, double speedY) {
        // Translating by the difference from the current centre puts the centre at (x, y); the
        // velocity is straight along y, negative meaning upward.
        puck.translate(x - puck.getWorldCenter().x, y - puck.getWorldCenter().y);
        puck.setLinearVelocity(0, speedY);
    }

    /**
     * Centre coordinates are truncated to whole pixels.
     */
    private static int pixelAt(Bitmap frame, Sprite sprite) {
        return frame.getPixel((int) sprite.getWorldCenter().x, (int) sprite.getWorldCenter().y);
    }

    private static void assertOnTable(Sprite sprite, double w, double h) {
        Vector2 c = sprite.getWorldCenter();
        // The bounds are strict, so a centre on the view's edge fails; the message shows the
        // centre.
        assertTrue(c.toString(), c.x > 0 && c.x < w && c.y > 0 && c.y < h);
    }
}
