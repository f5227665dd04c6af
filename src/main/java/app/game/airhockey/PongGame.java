package app.game.airhockey;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;
import app.draw.shape.BasicSprite;
import app.draw.shape.Sprite;
import app.draw.touch.BaseTouchHandler;
import app.draw.touch.PhysicsWorld;
import app.game.common.GameConstants;
import app.game.common.Haptics;
import f.a.d.t.d_2;
import f.a.d.t.e_2;
import f.a.d.t.h;
import f.a.d.t.j;
import org.dyn4j.dynamics.BodyFixture;
import org.dyn4j.geometry.Circle;
import org.dyn4j.geometry.Vector2;
import org.dyn4j.resources.Messages;
import ui.ResultDialog;

import java.util.ArrayList;
import java.util.Random;

/**
 * Runs one match to seven points. init builds the world once, update steers the paddles and keeps
 * the ball in bounds each tick, and release handles the pause and re-serve after a goal.
 */
public class PongGame extends BaseTouchHandler {

    /**
     * Initializes the pong.
     *
     * @param settings
     *            Game settings.
     */
    public PongGame(PongTheme settings) {

        this.settings = settings;

        worldBuilder = new SpriteFactory(settings.context, settings.activity);
        soundPlayer = new SoundPlayer(settings.context, settings.soundEnabled);
        scoreboard = new Haptics(settings.context);

    }

    /**
     * Game settings.
     */
    public PongTheme settings;

    /**
     * User paddle sprite.
     */
    public Sprite userPaddle = null;

    /**
     * AI paddle sprite.
     */
    public Sprite aiPaddle = null;

    /**
     * Ball sprite.
     */
    public Sprite ball = null;

    /**
     * Top barrier sprites.
     */
    public ArrayList<Sprite> topBarriers = null;

    /**
     * Bottom barrier sprites.
     */
    public ArrayList<Sprite> bottomBarriers = null;

    /**
     * Player score text.
     */
    public BasicSprite userScoreText = null;

    /**
     * AI score text.
     */
    public BasicSprite aiScoreText = null;

    /**
     * Player score.
     */
    public int playerScore = 0;

    /**
     * AI score.
     */
    public int aiScore = 0;

    /**
     * Sprite factory.
     */
    public SpriteFactory worldBuilder = null;

    /**
     * Last time the AI moved.
     */
    public double lastMoveTime;

    /**
     * True if player scored. False otherwise.
     */
    public boolean playerScored = false;

    /**
     * True if ai scored. False otherwise.
     */
    public boolean aiScored = false;

    /**
     * True if the game is finished. False otherwise.
     */
    public boolean gameFinished = false;

    /**
     * Holds true if the point was scored. False otherwise. Used to stop any
     * movements on the screen after a point.
     */
    public boolean pointPending = false;

    /**
     * Time of the last point.
     */
    public double lastPointTime;

    /**
     * Ball radius.
     */
    public double paddleOffset;

    /**
     * Horizontal offset of the world on wearables.
     */
    public double centerOffsetX = 0;

    /**
     * Last x position of the ball sprite.
     */
    public double lastBallX;

    /**
     * Last y position of the ball sprite.
     */
    public double lastBallY;

    /**
     * Notified when the match is over.
     */
    public Haptics scoreboard;

    /**
     * Plays sounds.
     */
    public SoundPlayer soundPlayer;

    /**
     * Initiates the physics world and sprite positions.
     */
    @Override
    public void init() {

        /*
         * Zero gravity for the physics world.
         */
        PhysicsWorld world = handler;
        // The gravity value is checked before it is stored, so a null fails here with the
        // library's message instead of failing later inside the world step.
        Vector2 gravity = PhysicsWorld.y;
        if (gravity == null) {
            throw new NullPointerException(Messages.a("dynamics.world.nullGravity"));
        }
        // The value is assigned directly to the field, so nothing else is touched when gravity is
        // set.
        world.c = gravity;

        /*
         * Physics settings.
         */
        world.a.a(1000.0);

        /*
         * Background.
         */
        worldBuilder.addBackground(handler, handler.size.b,
                handler.size.a,
                settings.context,
                settings.backgroundId,
                settings.aiPaddlePaint);

        /*
         * Center arc.
         */
        worldBuilder.addArcBarriers(handler, 0.0,
                365.0,
                settings.aiPaddlePaint,
                settings.isWear, false);

        /*
         * Middle line.
         */
        worldBuilder.addMiddleLine(handler, handler.size.a
                * GameConstants.marginFactor, settings.aiPaddlePaint);

        /*
         * Top bars.
         */
        topBarriers = worldBuilder.addArcBarriers(handler, 4.41238898038469,
                5.0123889803846895, settings.goalPaint, settings.isWear, true);

        /*
         * Bottom bars.
         */
        bottomBarriers = worldBuilder.addArcBarriers(handler, 1.2707963267948965,
                1.8707963267948966, settings.goalPaint, settings.isWear, true);

        /*
         * AI score.
         */
        aiScoreText = worldBuilder.addAiScoreText(handler,
                handler.size.a * GameConstants.aiScoreXFactor,
                handler.size.b * GameConstants.aiScoreYFactor,
                "0",
                settings.textPaint);

        /*
         * Player score.
         */
        userScoreText = worldBuilder.addUserScoreText(handler,
                handler.size.a * GameConstants.userScoreXFactor,
                handler.size.b * GameConstants.userScoreYFactor,
                "0",
                settings.textPaint);

        /*
         * AI paddle.
         */
        placeAiPaddle();

        /*
         * User paddle.
         */
        placeUserPaddle();

        /*
         * Serve the ball.
         */
        serve(1);

        /*
         * Record ball radius.
         */
        paddleOffset =
                ((Circle) ((BodyFixture) ball
                        .a(0)).b).c_4;
        /*
         * Record ball's last position.
         */
        lastBallX = ball.d().a;

        // These seed the fallback coordinates that update uses if the ball leaves the field before
        // any in-bounds tick has recorded a position.
        lastBallY = ball.d().b;

        /*
         * Contact listener.
         */
        handler.a(new d_2() {

            // Empty on purpose; this event needs no game reaction.
            @Override
            public void d(e_2 contact) {
            }

            @Override
            public void a(j contact) {

            }

            // Every path returns true, so this listener never vetoes a contact; it only drives
            // scoring and sounds.
            @Override
            public boolean a(e_2 contact) {
                // top goal
                if (!playerScored && !pointPending) {
                    // A barrier touch counts as a goal only when the ball's edge (centre minus
                    // paddleOffset) has reached the row of the first top barrier. This assumes
                    // every top barrier shares that row with index 0, and an empty list would
                    // throw here.
                    if (ball.d().b - paddleOffset
                            <= topBarriers.get(0).d().b) {
                        for (Sprite topBarrier : topBarriers) {
                            // Either body may come first in a contact, so both orders are tested.
                            if ((contact.b == topBarrier &&
                                    contact.c_4 == ball)
                                    ||
                                    (contact.b == ball &&
                                            contact.c_4 == topBarrier)) {

                                // disable movement of aiPaddle ball and
                                // user paddle
                                playerScored = true;
                                // pointPending is set before anything else, so later contacts in
                                // the same step skip scoring and tap sounds. playerScored keeps
                                // one goal from being counted twice.
                                pointPending = true;
                                // All three bodies are frozen. stopUserPaddle also drops the
                                // stored touch, so update stops pushing the paddle during the
                                // pause.
                                stopBall();
                                stopUserPaddle();
                                stopAiPaddle();

                                // increment player score
                                playerScore++;

                                // release compares this time against pointDelay before it serves
                                // again.
                                lastPointTime = System.currentTimeMillis();

                                // goalPlayer is only started when sound is on.
                                if (soundPlayer.soundEnabled) {
                                    soundPlayer.goalPlayer.start();
                                }
                                // Returning here skips the bottom-goal and paddle checks for this
                                // contact.
                                return true;
                            }
                        }
                    }
                }

                // bottom goal
                if (!aiScored && !pointPending) {
                    // This mirrors the top goal: the ball's lower edge must reach the row of the
                    // first bottom barrier.
                    if (ball.d().b + paddleOffset
                            >= bottomBarriers.get(0).d().b) {
                        for (Sprite bottomBarrier : bottomBarriers) {
                            if ((contact.b == bottomBarrier &&
                                    contact.c_4 == ball)
                                    ||
                                    (contact.b == ball &&
                                            contact.c_4 == bottomBarrier)) {

                                // disable movement of aiPaddle ball and
                                // user paddle
                                aiScored = true;
                                // The same freeze order as the top goal. Only the flag and the
                                // sound differ.
                                pointPending = true;
                                stopBall();
                                stopUserPaddle();
                                stopAiPaddle();

                                // increment ai score
                                aiScore++;

                                lastPointTime = System.currentTimeMillis();

                                if (soundPlayer.soundEnabled) {
                                    soundPlayer.losePlayer.start();
                                }
                                return true;
                            }
                        }
                    }
                }

                // ball to ai paddle
                if (!pointPending) {
                    // Ball and paddle contacts play a tap sound whichever body comes first.
                    if (contact.b == ball && contact.c_4 == aiPaddle) {
                        soundPlayer.playTapSound();
                        return true;
                    }

                    // ai paddle to ball
                    if (contact.b == aiPaddle && contact.c_4 == ball) {
                        soundPlayer.playTapSound();
                        return true;
                    }

                    // ball to user paddle
                    if (contact.b == ball && contact.c_4 ==
                            userPaddle) {
                        soundPlayer.playTapSound();
                        return true;
                    }

                    // user paddle to ball
                    if (contact.b == userPaddle && contact.c_4 ==
                            ball) {
                        soundPlayer.playTapSound();
                        return true;
                    }
                }

                // While a point is pending, contacts are allowed but stay silent.
                if (pointPending) {
                    return true;
                }

                // user paddle does not collide
                if (contact.b == userPaddle ||
                        contact.c_4 == userPaddle) {
                    return true;
                }

                // ai does not collide
                if (contact.b == aiPaddle ||
                        contact.c_4 == aiPaddle) {
                    return true;
                }

                // Whatever remains, typically the ball against a barrier or line, plays a tap.
                soundPlayer.playTapSound();
                return true;
            }

            @Override
            public boolean b(e_2 contact) {
                // Accepts the contact unchanged.
                return true;
            }

            @Override
            public boolean a(h contact) {
                // Accepts the contact unchanged.
                return true;
            }
        });

        /*
         * Center offsetX on wearables.
         */
        if (settings.isWear) {

            // Only wearables read the real display width. This centres the world horizontally.
            DisplayMetrics metrics = new DisplayMetrics();
            settings.activity.getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(metrics);


            // Example: a 400 px wide display with a 360-wide world gives an offset of 20. update
            // subtracts it from the touch x.
            centerOffsetX = (metrics.widthPixels - handler.size.a) / 2.0;
        }

        /*
         * Game is not finished and you can start moving.
         */
        gameFinished = false;

        /*
         * Activate the world.
         */
        handler.active = true;

    }

    /**
     * Last touch event.
     */
    public MotionEvent touchEvent;

    @Override
    public boolean onTouch(MotionEvent event) {

        /*
         * Record the user's touch unless the game is over.
         */
        if (!gameFinished) {

            // Touch is recorded only while the game runs. After the match, touchEvent keeps its
            // last value.
            double touchY = event.getY();

            // On a wearable the whole screen steers the paddle. On other devices only the lower
            // half does.
            if (settings.isWear) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        break;

                    case MotionEvent.ACTION_MOVE:
                        break;
                    default:
                        // Any other action, such as up or cancel, returns before touchEvent is
                        // overwritten, so the previous down or move event keeps steering the
                        // paddle.
                        return true;
                }
            } else if (touchY >= handler.size.b / 2.0) {

                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        break;

                    case MotionEvent.ACTION_MOVE:
                        break;
                    default:
                        return true;
                }
            } else {
                /*
                 * Touches in the opponent's half are ignored.
                 */
                event = null;
            }

            touchEvent = event;
        }

        return true;
    }

    @Override
    public void update() {

        /*
         * Touch control. This controls our user's paddle.
         */
        if (touchEvent != null) {
            // The force is the offset to the touch times its squared length, so it grows with the
            // cube of the distance. Example: dx 10, dy 0 gives magnitude 100, so the x push is
            // 1000 times userForceFactor.
            double forceX = (touchEvent.getX() - userPaddle.d().a);
            if (settings.isWear) {
                forceX -= centerOffsetX;
            }
            // paddleOffset is the ball radius, so the paddle aims one ball radius above the
            // finger.
            double forceY = (touchEvent.getY() - userPaddle.d().b
                    - paddleOffset);

            double magnitude = forceX * forceX + forceY * forceY;

            // Near targets get three times the push. Both tests can apply: if one axis is near and
            // the other far, the two adjustments cancel out.
            if (Math.abs(forceX) < handler.size.a *
                    GameConstants.nearFactor
                    || Math.abs(forceY) <
                    handler.size.b * GameConstants.nearFactor) {
                forceX *= 3;
                forceY *= 3;
            }

            // Far targets are damped to a third, which limits the cubic growth.
            if (Math.abs(forceX) > handler.size.a * GameConstants.farFactor
                    || Math.abs(forceY) >
                    handler.size.b * GameConstants.farFactor) {
                forceX /= 3;
                forceY /= 3;
            }

            userPaddle.a(new Vector2(forceX * magnitude *
                    GameConstants.userForceFactor,
                    forceY * magnitude *
                            GameConstants.userForceFactor));

            // The second call runs after every push, as it does for the AI paddle and
            // moveBodyTowards.
            userPaddle.a(0.0, 0.0);

        }

        /*
         * Check if user is on the other side of the field.
         */
        if (userPaddle.d().b < handler.size.b / 2.0) {
            touchEvent = null;
            if (handler.a(userPaddle, true)) {
                userPaddle = worldBuilder.addCircleSprite(handler,
                        handler.size.a *
                                GameConstants.paddleRadiusFactor,
                        userPaddle.d().a,
                        handler.size.b / 2.0,
                        settings.netPaint);
            }
        }

        // On wearables a paddle that leaves the world's x range or drops below the bottom is sent
        // back to its start point.
        if (settings.isWear) {
            if (userPaddle.d().a < 0 || userPaddle.d().a >
                    handler.size.a || userPaddle.d().b >
                    handler.size.b) {
                touchEvent = null;
                placeUserPaddle();
            }
        }

        // The AI does not move while a point is pending.
        if (!pointPending) {
            /*
             * Check if the AI paddle is on the other side of the field.
             */
            if (aiPaddle.d().b - paddleOffset >
                    handler.size.b / 2.0) {

                // Stop the aiPaddle's movement.
                stopAiPaddle();

                // Recreate the ai paddle.
                if (handler.a(aiPaddle, true)) {
                    aiPaddle = worldBuilder.addDotSprite(handler,
                            handler.size.a *
                                    GameConstants.paddleRadiusFactor,
                            aiPaddle.d().a,
                            handler.size.b /
                                    2.0,

                            settings.netPaint);
                }

            } else if (ball.d().b > handler.size.b / 2.0 &&
                    lastMoveTime + GameConstants.aiMoveDelay <
                            System.currentTimeMillis()) {

                // if ball is in our side of the court, move
                // to predefined position
                Vector2 middle = new Vector2(handler.size.a / 2.0,
                        handler.size.b *
                                GameConstants.aiPaddleYFactor);

                double forceX = (middle.a - aiPaddle.d().a);

                // Difficulty 1 always heads for the centre. Difficulties 2 and 3 track the ball's
                // x when it lies within aiTrackRangeFactor of the width. Any other value behaves
                // like 1.
                switch (settings.difficulty) {
                    case 1:
                        // middle point
                        break;
                    case 2:
                    case 3:
                        // move towards ball if it is close
                        if (Math.abs(ball.d().a -
                                aiPaddle.d().a) < handler.size.a *
                                GameConstants.aiTrackRangeFactor) {
                            forceX = (ball.d().a - aiPaddle.d()
                                    .a);
                        }
                        break;
                    default:
                        break;
                }

                // The target is one ball radius above home, the same offset the user paddle uses.
                double forceY = (middle.b - aiPaddle.d().b -
                        paddleOffset);

                double magnitude = forceX * forceX + forceY * forceY;

                aiPaddle.a(new Vector2(
                        forceX * magnitude * settings
                                .getSpeedFactor(),
                        forceY * magnitude * settings
                                .getSpeedFactor()));

                aiPaddle.a(0.0, 0.0);

                lastMoveTime = System.currentTimeMillis();

                // check if finished moving
                if (aiPaddle.d().b < middle.b - paddleOffset) {
                    stopAiPaddle();

                    // Recreate the ai paddle.
                    if (handler.a(aiPaddle, true)) {
                        aiPaddle = worldBuilder.addDotSprite(handler,
                                handler.size.a *
                                        GameConstants.paddleRadiusFactor,
                                handler.size.a /
                                        2.0,
                                handler.size.b *
                                        GameConstants.aiPaddleYFactor,

                                settings.netPaint);
                    }

                }
            } else if (ball.d().b <= handler.size.b / 2.0 &&
                    lastMoveTime + GameConstants.aiMoveDelay <
                            System.currentTimeMillis()) {

                // if ball is in the ai court then follow ball
                if (ball.c().a <
                        handler.size.a * GameConstants
                                .farFactor / 2.0 &&
                        ball.c().b <
                                handler.size.b *
                                        GameConstants
                                                .farFactor / 2.0) {

                    double forceX = (ball.d().a - aiPaddle.d().a);

                    double forceY = (ball.d().b - aiPaddle.d().b
                            - paddleOffset);

                    if (Math.abs(forceX) <
                            handler.size.a *
                                    GameConstants.nearFactor
                            ||
                            Math.abs(forceY) <
                                    handler.size.b *
                                            GameConstants.nearFactor) {
                        // This is the same near boost as the user paddle.
                        forceX *= 3;
                        forceY *= 3;
                    }

                    if (Math.abs(forceX) >
                            handler.size.a *
                                    GameConstants.farFactor
                            ||
                            Math.abs(forceY) >
                                    handler.size.b *
                                            GameConstants.farFactor) {
                        // Far targets are halved here rather than cut to a third as for the user,
                        // so the AI closes long gaps harder.
                        forceX /= 2;
                        forceY /= 2;
                    }

                    double magnitude = forceX * forceX + forceY * forceY;

                    double moveX = forceX * magnitude * settings
                            .getSpeedFactor();

                    double moveY = forceY * magnitude * settings
                            .getSpeedFactor();

                    double jitterX = 0;

                    /*
                     * If the ball is not moving.
                     */
                    if ((ball.c().a == 0 &&
                            ball.c().b == 0)) {

                        jitterX = new Random().nextInt(4) + 2;
                        if ((new Random().nextInt(3)) == 0) {
                            jitterX = -jitterX;
                        }
                    }

                    aiPaddle.a(new Vector2(moveX + jitterX, moveY));

                    aiPaddle.a(0.0, 0.0);

                    lastMoveTime = System.currentTimeMillis();
                }
            }
        }

        /*
         * Left line.
         */
        if (ball.d().a < 0) {
            // A ball past the left edge is rebuilt one margin plus one radius inside, at the last
            // in-bounds y.
            stopBall();
            if (handler.a(ball, true)) {
                ball = worldBuilder.addArcSprite(handler, GameConstants.marginFactor
                                * handler.size.a +
                                paddleOffset,
                        lastBallY, paddleOffset, GameConstants
                                .ballDensity, settings.ballPaint);
            }
        } else if (ball.d().a > handler.size.a) {
            // This mirrors the left edge, using the last in-bounds y.
            stopBall();
            if (handler.a(ball, true)) {
                ball = worldBuilder.addArcSprite(handler, handler
                                .size.a - GameConstants.marginFactor * handler.size
                                .a -
                                paddleOffset,
                        lastBallY, paddleOffset, GameConstants
                                .ballDensity, settings.ballPaint);
            }
        } else {

            // force ball to top side
            if (ball.d().b < 0) {
                // Above the top, the ball is rebuilt at the last in-bounds x. The margin here is
                // scaled by the width, as on the sides.
                stopBall();
                if (handler.a(ball, true)) {
                    ball = worldBuilder.addArcSprite(handler,
                            lastBallX,
                            GameConstants.marginFactor *
                                    handler.size.a +
                                    paddleOffset,
                            paddleOffset, GameConstants.ballDensity, settings
                                    .ballPaint);
                }
            }
            // force ball to bottom side
            else if (ball.d().b > handler.size.b) {
                // This mirrors the top side, measured up from the bottom edge.
                stopBall();
                if (handler.a(ball, true)) {
                    ball = worldBuilder.addArcSprite(handler,
                            lastBallX,
                            handler.size.b -
                                    GameConstants.marginFactor *
                                            handler.size.a -
                                    paddleOffset,
                            paddleOffset, GameConstants.ballDensity, settings
                                    .ballPaint);
                }
            } else {
                // The position is recorded only while the ball is inside the world, so a respawn
                // never reuses an out-of-bounds coordinate.
                lastBallX = ball.d().a;
                lastBallY = ball.d().b;
            }
        }

    }

    /**
     * Stops the aiPaddle's movement.
     */
    public final void stopAiPaddle() {
        // The guard allows calls before the paddle exists, for example from a goal contact during
        // setup.
        if (aiPaddle != null) {
            aiPaddle.o.i();
            aiPaddle.q.clear();
            aiPaddle.a(0.0, 0.0);
            aiPaddle.c(new Vector2(0.0, 0.0));
        }
    }

    /**
     * Stops the ball's movement.
     */
    public final void stopBall() {
        // The guard allows calls before the ball exists.
        if (ball != null) {
            ball.o.i();
            ball.q.clear();
            ball.a(0.0, 0.0);
            ball.c(new Vector2(0.0, 0.0));
        }
    }

    /**
     * Places the player.
     */
    public final void placeUserPaddle() {
        // The first call builds the paddle. Later calls stop it and push it toward its start point
        // instead of rebuilding it.
        if (userPaddle == null) {
            userPaddle =
                    worldBuilder.addCircleSprite(handler,
                            handler.size.a
                                    * GameConstants.paddleRadiusFactor,
                            handler.size.a / 2.0,
                            handler.size.b
                                    * GameConstants.userPaddleYFactor,
                            settings.netPaint);
        } else {
            stopUserPaddle();
            moveBodyTowards(userPaddle,
                    handler.size.a / 2.0,
                    handler.size.b
                            * GameConstants.userPaddleYFactor);
        }
    }

    /**
     * Stops the userPaddle's movement.
     */
    public final void stopUserPaddle() {
        if (userPaddle != null) {
            userPaddle.o.i();
            userPaddle.q.clear();
            userPaddle.a(0.0, 0.0);
            userPaddle.c(new Vector2(0.0, 0.0));
            // Clearing the touch keeps update from pushing a stopped paddle again on the next
            // tick.
            touchEvent = null;
        }
    }

    /**
     * Moves the ai paddle to its position, or creates it if necessary.
     */
    public final void placeAiPaddle() {
        // The first call builds the AI paddle at home. Later calls stop it and push it home.
        if (aiPaddle == null) {
            aiPaddle =
                    worldBuilder.addDotSprite(handler,
                            handler.size.a
                                    * GameConstants.paddleRadiusFactor,
                            handler.size.a / 2.0,
                            handler.size.b
                                    * GameConstants.aiPaddleYFactor,
                            settings.netPaint);
        } else {
            stopAiPaddle();
            moveBodyTowards(aiPaddle,
                    handler.size.a / 2.0,
                    handler.size.b
                            * GameConstants.aiPaddleYFactor);
        }
    }

    /**
     * Moves a body towards the specified position.
     *
     * @param body
     *            Body to move.
     * @param x
     *            X position to move to.
     * @param y
     *            Y position to move to.
     */
    public final void moveBodyTowards(Sprite body,
                                      double x,
                                      double y) {
        // The start position is read once. The stop test below uses this value from before the
        // push.
        double bodyX = body.d().a;
        double bodyY = body.d().b;
        double forceX = (x - bodyX);
        double forceY = (y - bodyY);

        // This is the same cubic force law as touch control, scaled by moveForceFactor. Example: a
        // 3-4 offset gives magnitude 25, so the push is 75 and 100 times the factor.
        double magnitude = forceX * forceX + forceY * forceY;

        body.a(new Vector2(forceX * magnitude *
                GameConstants.moveForceFactor,
                forceY * magnitude *
                        GameConstants.moveForceFactor));

        body.a(0.0, 0.0);

        // If the body already started more than one ball radius above the target, it is stopped at
        // once. Only the two paddles are recognised; any other body is left moving.
        if (bodyY < y -
                paddleOffset) {
            if (body.equals(aiPaddle)) {
                stopAiPaddle();
            } else if (body.equals(userPaddle)) {
                stopUserPaddle();
            }
        }
    }

    /**
     * Serves the ball to a position.
     *
     * @param mode
     *            1 for the first serve, 2 after an ai point, 3 after a
     *            player point.
     */
    public final void serve(int mode) {

        // Mode 1 serves from the centre. Modes 2 and 3 serve from aiPointServeYFactor or
        // playerPointServeYFactor of the height. Any other mode does nothing. In every mode a
        // missing ball is created at the centre. An existing ball is replaced only if its removal
        // succeeds.
        switch (mode) {

            case 1:
                if (ball == null) {
                    ball = worldBuilder.addArcSprite(handler,
                            handler.size
                                    .a / 2.0,

                            handler.size.b /
                                    2.0,
                            GameConstants.ballRadiusFactor * handler.size.a,
                            GameConstants.ballDensity, settings.ballPaint);
                } else {
                    stopBall();
                    if (handler.a(ball, true)) {
                        ball = worldBuilder.addArcSprite(handler,
                                handler.size
                                        .a / 2.0,

                                handler.size.b /
                                        2.0,
                                GameConstants.ballRadiusFactor * handler.size.a,
                                GameConstants.ballDensity, settings
                                        .ballPaint);
                    }
                }
                break;

            case 2:
                if (ball == null) {
                    ball = worldBuilder.addArcSprite(handler,
                            handler.size
                                    .a / 2.0,
                            handler.size.b /
                                    2.0,
                            GameConstants.ballRadiusFactor * handler.size.a,
                            GameConstants.ballDensity, settings
                                    .ballPaint);
                } else {
                    stopBall();
                    if (handler.a(ball, true)) {
                        ball = worldBuilder.addArcSprite(handler,
                                handler.size
                                        .a / 2.0,
                                handler.size.b *
                                        GameConstants.aiPointServeYFactor,
                                GameConstants.ballRadiusFactor * handler.size.a,
                                GameConstants.ballDensity, settings
                                        .ballPaint);
                    }
                }
                break;

            case 3:
                if (ball == null) {
                    ball = worldBuilder.addArcSprite(handler,
                            handler.size
                                    .a / 2.0,
                            handler.size.b /
                                    2.0,
                            GameConstants.ballRadiusFactor * handler.size.a,
                            GameConstants.ballDensity, settings
                                    .ballPaint);
                } else {
                    stopBall();
                    if (handler.a(ball, true)) {
                        ball = worldBuilder.addArcSprite(handler,
                                handler.size
                                        .a / 2.0,
                                handler.size.b *
                                        GameConstants.playerPointServeYFactor,
                                GameConstants.ballRadiusFactor * handler.size.a,
                                GameConstants.ballDensity, settings
                                        .ballPaint);
                    }
                }
                break;
            default:
        }

    }

    /**
     * Check if game is finished and show the result if so.
     */
    public final void checkGameOver() {

        // check if match is over
        int seven = 7;

        // The AI is checked first, so if both scores reach seven, the computer wins.
        String message = "";
        if (aiScore >= seven) {
            gameFinished = true;
            message = settings.context.getResources()
                    .getString(StringIds.computer_wins);
        } else if (playerScore >= seven) {
            gameFinished = true;
            message = settings.context.getResources()
                    .getString(StringIds.user_wins);
        }

        // Show the result dialog once.
        if (gameFinished && !pointPending) {

            // Setting pointPending blocks a second dialog and keeps later contacts silent, because
            // the scored flags are already clear.
            pointPending = true;
            // Game-over haptics are skipped on wearables.
            if (!settings.isWear) {
                scoreboard.signalGameOver();
            }

            // Construct the dialog.
            final String dialogMessage = message + "\n" +
                    settings.context.getResources()
                            .getString(StringIds.result)
                    + " " + aiScore + " / " + playerScore;

            final FragmentActivity activity = settings.activity;
            final boolean isWear = settings.isWear;
            final ResultDialog dialog = new ResultDialog();
            Bundle args = new Bundle();
            args.putString("message",
                    dialogMessage);
            args.putBoolean("isWear", isWear);
            dialog.e(args);
            dialog.a(activity.f(),
                    "FinishGameDialogFragment");

        }
    }

    @Override
    public void release() {

        /*
         * After a point, wait before serving again and update the score.
         */
        if (playerScored) {
            // The re-serve waits pointDelay milliseconds after the goal. Until then the paddles
            // and ball stay frozen.
            if (lastPointTime + GameConstants.pointDelay <
                    System.currentTimeMillis()) {

                placeAiPaddle();
                placeUserPaddle();
                // After a player point, mode 3 serves from the player-point row.
                serve(3);
                // pointPending must be cleared before checkGameOver, or the dialog condition could
                // never pass.
                pointPending = false;
                playerScored = false;
                checkGameOver();
            }
            // The score text is refreshed on every call while the flag is set, including during
            // the wait.
            worldBuilder.applyTextStyle(userScoreText,
                    playerScore + "",
                    settings.textPaint);

        } else if (aiScored) {
            if (lastPointTime + GameConstants.pointDelay <
                    System.currentTimeMillis()) {
                placeAiPaddle();
                placeUserPaddle();
                // After an AI point, mode 2 serves from the AI-point row.
                serve(2);
                pointPending = false;
                aiScored = false;
                checkGameOver();
            }
            worldBuilder.applyTextStyle(aiScoreText,
                    aiScore + "",
                    settings.textPaint);

        }

    }
}
