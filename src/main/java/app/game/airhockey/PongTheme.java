package app.game.airhockey;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.fragment.app.FragmentActivity;
import app.data.GameConstants;

/**
 * Holds the activity, the options and the colour and paint set for one game, all chosen once in
 * the constructor.
 */
public class PongTheme {

    /**
     * Current activity.
     */
    public FragmentActivity activity = null;

    /**
     * The context of the activity.
     */
    public Context context = null;

    /**
     * Difficulty of ai.
     */
    public int difficulty;

    /**
     * If running on a wearable.
     */
    public boolean isWear;


    /**
     * If sounds should be played.
     */
    public boolean soundEnabled;

    /*
     * Colors of the theme.
     */
    public int ballColor;
    public int netColor;
    public int lineColor;
    public int paddleColor;
    public int userPaddleColor;
    public int aiPaddleColor;
    public int backgroundColor;
    public int textColor;

    /**
     * Constructs game settings.
     *
     * @param c
     *            Context of the activity.
     * @param b
     *            Current activity.
     * @param d
     *            Difficulty of the ai.
     * @param t
     *            Color theme.
     * @param s
     *            Scale for the text size.
     * @param sound
     *            If sounds should be played.
     * @param isWear
     *            If running on a wearable.
     */
    public PongTheme(Context c, FragmentActivity b, int d, int t, float s, boolean
            sound, boolean isWear) {

        /*
         * Set variables.
         */
        context = c;
        activity = b;
        difficulty = d;
        soundEnabled = sound;
        this.isWear = isWear;

        // Themes 0 and 5 share a look. Any t outside 0 to 5 leaves every colour at 0 and
        // backgroundId at -1.
        if (t == 0 || t == 5) {
            backgroundColor = Color.BLACK;
            ballColor = Color.WHITE;
            netColor = Color.BLUE;
            lineColor = Color.WHITE;
            paddleColor = Color.WHITE;
            userPaddleColor = Color.RED;
            aiPaddleColor = Color.RED;
            textColor = Color.WHITE;
            backgroundId = -1;
        }

        if (t == 1) {
            backgroundColor = Color.BLACK;
            ballColor = Color.YELLOW;
            netColor = Color.GREEN;
            lineColor = Color.BLUE;
            // The same purple is used in several themes.
            paddleColor = Color.parseColor("#7f007f");
            userPaddleColor = Color.CYAN;
            aiPaddleColor = Color.CYAN;
            textColor = Color.WHITE;
            backgroundId = DrawableIds.fondo_2;
        }

        if (t == 2) {
            backgroundColor = Color.BLACK;
            ballColor = Color.CYAN;
            netColor = Color.YELLOW;
            lineColor = Color.BLUE;
            paddleColor = Color.parseColor("#7f007f");
            userPaddleColor = Color.GREEN;
            aiPaddleColor = Color.GREEN;
            textColor = Color.WHITE;
            backgroundId = DrawableIds.fondo_3;
        }

        if (t == 3) {
            backgroundColor = Color.BLACK;
            ballColor = Color.GREEN;
            netColor = Color.parseColor("#7f007f");
            lineColor = Color.WHITE;
            paddleColor = Color.WHITE;
            userPaddleColor = Color.RED;
            aiPaddleColor = Color.RED;
            textColor = Color.WHITE;
            backgroundId = DrawableIds.fondo_4;
        }

        if (t == 4) {
            backgroundColor = Color.BLACK;
            // In this theme the ball matches the black background.
            ballColor = Color.BLACK;
            netColor = Color.GREEN;
            lineColor = Color.YELLOW;
            paddleColor = Color.YELLOW;
            userPaddleColor = Color.BLUE;
            aiPaddleColor = Color.parseColor("#7f007f");
            textColor = Color.WHITE;
            backgroundId = DrawableIds.fondo_5;
        }

        /*
         * Set paint for objects.
         */
        ballPaint = new Paint();
        ballPaint.setColor(ballColor);
        netPaint = new Paint();
        netPaint.setColor(netColor);
        linePaint = new Paint();
        linePaint.setColor(lineColor);
        userPaddlePaint = new Paint();
        userPaddlePaint.setColor(userPaddleColor);
        aiPaddlePaint = new Paint();
        // aiPaddlePaint takes paddleColor, not aiPaddleColor. It paints the background, arc and
        // middle line.
        aiPaddlePaint.setColor(paddleColor);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        goalPaint = new Paint();
        // goalPaint takes aiPaddleColor.
        goalPaint.setColor(aiPaddleColor);
        textPaint = new Paint();
        textPaint.setColor(textColor);
        // Example: s = 1.5 gives text size 45 on a phone and 22.5 on a wearable.
        textPaint.setTextSize(s * (isWear ? 15 : 30));
    }

    public int backgroundId = -1;

    /**
     * Paint for top and bottom lines.
     */
    public Paint linePaint;

    /**
     * Paint for the net. Used for paddles too.
     */
    public Paint netPaint;

    /**
     * Paint for the background.
     */
    public Paint backgroundPaint;

    /**
     * Paint for the ball.
     */
    public Paint ballPaint;

    /**
     * Paint for the user paddle.
     */
    public Paint userPaddlePaint;

    /**
     * Paint for the background and middle lines.
     */
    public Paint aiPaddlePaint;

    /**
     * Paint for the goals.
     */
    public Paint goalPaint;

    /**
     * Paint for the text.
     */
    public Paint textPaint;

    /**
     * Get the actual factor for speed difficulty.
     *
     * @return Speed factor.
     */
    public double getSpeedFactor() {
        // Any difficulty other than 1, 2 or 3 falls back to the easy speed.
        if (difficulty == 1) {
            return GameConstants.speedEasy;
        } else if (difficulty == 2) {
            return GameConstants.speedMedium;
        } else if (difficulty == 3) {
            return GameConstants.speedHard;
        }
        return GameConstants.speedEasy;
    }


}
