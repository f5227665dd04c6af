/*
 * Runs an air-hockey style match in a dyn4j physics world, with a touch-driven user paddle in the
 * lower half and a computer paddle in the upper half. init builds the field, barriers, score
 * labels, paddles and ball through the sprite factory, registers a contact listener that detects
 * goals and plays sounds, and then starts the world. onTouch keeps the latest qualifying touch,
 * and update turns it into force on the user paddle, steers the computer paddle, and recreates any
 * body that leaves its allowed area. A goal sets pointPending plus one scorer flag, which halts AI
 * steering and tap sounds until release waits out the point delay, resets the paddles, serves
 * again, clears the flags and calls checkGameOver. The first side to reach seven points ends the
 * match and opens a result dialog.
 */
package app.game.airhockey;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;
import app.draw.shape.BasicSprite;
import app.draw.shape.Sprite;
import app.draw.touch.BaseTouchHandler;
import app.draw.touch.PhysicsWorld;
import app.data.GameConstants;
import app.data.Haptics;
import org.dyn4j.dynamics.BodyFixture;
import org.dyn4j.dynamics.contact.ContactAdapter;
import org.dyn4j.dynamics.contact.ContactPoint;
import org.dyn4j.dynamics.contact.PersistedContactPoint;
import org.dyn4j.dynamics.contact.SolvedContactPoint;
import org.dyn4j.geometry.Circle;
import org.dyn4j.geometry.Vector2;
import org.dyn4j.resources.Messages;
import ui.ResultDialog;

import java.util.ArrayList;
import java.util.Random;

/**
 * Game logic layered on the touch handler: the inherited handler field is the physics world that
 * every body is created in and removed from, and update, onTouch and release are the per-frame and
 * per-touch hooks it drives.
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

        // The factory both creates sprites and adds them to the world passed in, so every later
        // add call here also registers a physics body.
        worldBuilder = new SpriteFactory(settings.context, settings.activity);
        // The player is given the sound flag up front, and the contact listener checks
        // soundPlayer.soundEnabled again before the goal sounds.
        soundPlayer = new SoundPlayer(settings.context, settings.soundEnabled);
        haptics = new Haptics(settings.context);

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
    public Haptics haptics;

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
        Vector2 gravity = PhysicsWorld.ZERO_GRAVITY;
        if (gravity == null) {
            // Fails fast before the world is touched, so a missing gravity constant stops setup
            // instead of leaving the world in a partial state.
            throw new NullPointerException(Messages.getString("dynamics.world.nullGravity"));
        }
        // Zero gravity means the ball and paddles move only through the forces applied in update
        // and through collisions.
        world.setGravity(gravity);

        /*
         * Physics settings.
         */
        world.getSettings().setMaximumTranslation(1000.0);

        /*
         * Background.
         */
        worldBuilder.addBitmapSprite(handler, handler.size.y,
                handler.size.x,
                settings.context,
                settings.backgroundId,
                settings.aiPaddlePaint);

        /*
         * Center arc.
         */
        worldBuilder.createRingDots(handler, 0.0,
                365.0,
                settings.aiPaddlePaint,
                settings.isWear, false);

        /*
         * Middle line.
         */
        worldBuilder.addRingSprite(handler, handler.size.x
                * GameConstants.marginFactor, settings.aiPaddlePaint);

        /*
         * Top bars.
         */
        topBarriers = worldBuilder.createRingDots(handler, 4.41238898038469,
                5.0123889803846895, settings.goalPaint, settings.isWear, true);

        /*
         * Bottom bars.
         */
        bottomBarriers = worldBuilder.createRingDots(handler, 1.2707963267948965,
                1.8707963267948966, settings.goalPaint, settings.isWear, true);

        /*
         * AI score.
         */
        aiScoreText = worldBuilder.addLabelSprite(handler,
                handler.size.x * GameConstants.aiScoreXFactor,
                handler.size.y * GameConstants.aiScoreYFactor,
                "0",
                settings.textPaint);

        /*
         * Player score.
         */
        userScoreText = worldBuilder.addTextSprite(handler,
                handler.size.x * GameConstants.userScoreXFactor,
                handler.size.y * GameConstants.userScoreYFactor,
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
                        .getFixture(0)).getShape()).getRadius();
        /*
         * Record ball's last position.
         */
        lastBallX = ball.getWorldCenter().x;

        // Seeds the last in-bounds position that update uses when it recreates a ball that has
        // left the field; paddleOffset above comes from the ball's first fixture, so serve must
        // have created the ball before this point.
        lastBallY = ball.getWorldCenter().y;

        /*
         * Contact listener.
         */
        handler.addListener(new ContactAdapter() {

            // End-of-contact events need no handling because goal detection happens only when a
            // contact begins.
            @Override
            public void end(ContactPoint contact) {
            }

            @Override
            public void postSolve(SolvedContactPoint contact) {

            }

            // Decides each new contact. Every path returns true, so contacts are never disabled
            // here and this method only records goals and plays sounds.
            @Override
            public boolean begin(ContactPoint contact) {
                // top goal
                if (!playerScored && !pointPending) {
                    // Counts a goal only when the ball's top edge (center minus radius) has
                    // reached the first top barrier's center line. A brush against the side of the
                    // ring then does not score. The list must hold at least one barrier, or get(0)
                    // throws.
                    if (ball.getWorldCenter().y - paddleOffset
                            <= topBarriers.get(0).getWorldCenter().y) {
                        for (Sprite topBarrier : topBarriers) {
                            // Either body order is accepted because the engine does not fix which
                            // body is body1.
                            if ((contact.getBody1() == topBarrier &&
                                    contact.getBody2() == ball)
                                    ||
                                    (contact.getBody1() == ball &&
                                            contact.getBody2() == topBarrier)) {

                                // disable movement of aiPaddle ball and
                                // user paddle
                                playerScored = true;
                                // pointPending blocks a second goal from later contacts in the
                                // same rally and stops AI steering in update until release clears
                                // it.
                                pointPending = true;
                                stopBall();
                                stopUserPaddle();
                                // Stopping all three bodies also clears the stored touch, so the
                                // player must touch again after the point.
                                stopAiPaddle();

                                // increment player score
                                playerScore++;

                                // release compares this timestamp against GameConstants.pointDelay
                                // before serving again.
                                lastPointTime = System.currentTimeMillis();

                                if (soundPlayer.soundEnabled) {
                                    soundPlayer.goalPlayer.start();
                                }
                                // Returns right away so the bottom-goal and tap-sound checks below
                                // do not run for the contact that scored.
                                return true;
                            }
                        }
                    }
                }

                // bottom goal
                if (!aiScored && !pointPending) {
                    // Mirror of the top-goal test: the ball's bottom edge (center plus radius)
                    // must reach the first bottom barrier's center line before a barrier contact
                    // counts as a computer point.
                    if (ball.getWorldCenter().y + paddleOffset
                            >= bottomBarriers.get(0).getWorldCenter().y) {
                        for (Sprite bottomBarrier : bottomBarriers) {
                            if ((contact.getBody1() == bottomBarrier &&
                                    contact.getBody2() == ball)
                                    ||
                                    (contact.getBody1() == ball &&
                                            contact.getBody2() == bottomBarrier)) {

                                // disable movement of aiPaddle ball and
                                // user paddle
                                aiScored = true;
                                // Same freeze as for a player point, with aiScored telling release
                                // to serve with mode 2.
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
                    if (contact.getBody1() == ball && contact.getBody2() == aiPaddle) {
                        // Paddle hits play the tap sound only while no point is pending, which
                        // keeps the field quiet during the pause after a goal.
                        soundPlayer.playTapSound();
                        return true;
                    }

                    // ai paddle to ball
                    if (contact.getBody1() == aiPaddle && contact.getBody2() == ball) {
                        soundPlayer.playTapSound();
                        return true;
                    }

                    // ball to user paddle
                    if (contact.getBody1() == ball && contact.getBody2() ==
                            userPaddle) {
                        soundPlayer.playTapSound();
                        return true;
                    }

                    // user paddle to ball
                    if (contact.getBody1() == userPaddle && contact.getBody2() ==
                            ball) {
                        soundPlayer.playTapSound();
                        return true;
                    }
                }

                // After a goal, every contact is accepted silently until release clears
                // pointPending.
                if (pointPending) {
                    return true;
                }

                // user paddle does not collide
                if (contact.getBody1() == userPaddle ||
                        contact.getBody2() == userPaddle) {
                    // Contacts between the user paddle and anything other than the ball, such as
                    // barriers or the other paddle, are accepted without a sound.
                    return true;
                }

                // ai does not collide
                if (contact.getBody1() == aiPaddle ||
                        contact.getBody2() == aiPaddle) {
                    return true;
                }

                // Any remaining contact, for example the ball against a barrier ring without
                // scoring, plays the tap sound.
                soundPlayer.playTapSound();
                return true;
            }

            @Override
            public boolean preSolve(ContactPoint contact) {
                // Accepting every pre-solve and persisted contact lets the engine resolve all
                // collisions normally.
                return true;
            }

            @Override
            public boolean persist(PersistedContactPoint contact) {
                return true;
            }
        });

        /*
         * Center offsetX on wearables.
         */
        if (settings.isWear) {

            DisplayMetrics metrics = new DisplayMetrics();
            settings.activity.getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(metrics);


            // The world is narrower than the display on wearables and is centered, so half the
            // spare width is the shift from screen x to world x. For example, a 400-pixel-wide
            // display with a 320-wide world gives 40, which update subtracts from the touch x.
            centerOffsetX = (metrics.widthPixels - handler.size.x) / 2.0;
        }

        /*
         * Game is not finished and you can start moving.
         */
        gameFinished = false;

        /*
         * Activate the world.
         */
        handler.running = true;

    }

    /**
     * Last touch event.
     */
    public MotionEvent touchEvent;

    /**
     * Only records input; the paddle is moved later in update. Returning true on every path marks
     * each event as handled.
     */
    @Override
    public boolean onTouch(MotionEvent event) {

        /*
         * Record the user's touch unless the game is over.
         */
        if (!gameFinished) {

            double touchY = event.getY();

            // On wearables a touch anywhere on the screen drives the paddle, while on other
            // devices only touches in the lower half do.
            if (settings.isWear) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        break;

                    case MotionEvent.ACTION_MOVE:
                        break;
                    default:
                        // Actions other than down and move, such as lifting the finger, return
                        // early and leave the previous touch in place, so the paddle keeps heading
                        // to the last point touched.
                        return true;
                }
            } else if (touchY >= handler.size.y / 2.0) {

                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        break;

                    case MotionEvent.ACTION_MOVE:
                        break;
                    default:
                        // Same filter as the wearable branch, applied only to touches in the
                        // player's half.
                        return true;
                }
            } else {
                /*
                 * Touches in the opponent's half are ignored.
                 */
                event = null;
            }

            // A null here, from a touch in the upper half, stops update from pushing the user
            // paddle.
            touchEvent = event;
        }

        return true;
    }

    /**
     * Called once per frame: it steers both paddles, keeps the paddles in their halves, and
     * returns the ball to the field if it has escaped.
     */
    @Override
    public void update() {

        /*
         * Touch control. This controls our user's paddle.
         */
        if (touchEvent != null) {
            // The force points from the paddle center to the touch. The y target is shifted by the
            // ball radius so the paddle aims a little above the finger.
            double forceX = (touchEvent.getX() - userPaddle.getWorldCenter().x);
            if (settings.isWear) {
                forceX -= centerOffsetX;
            }
            double forceY = (touchEvent.getY() - userPaddle.getWorldCenter().y
                    - paddleOffset);

            // The squared distance is taken before the near and far scaling below, so the applied
            // force grows with the cube of the unscaled distance. For example, offsets of 10 and
            // 20 give 500, so the force is (5000, 10000) times userForceFactor, before scaling.
            double magnitude = forceX * forceX + forceY * forceY;

            // If either axis is close to the touch, both components are tripled to speed up small
            // corrections.
            if (Math.abs(forceX) < handler.size.x *
                    GameConstants.nearFactor
                    || Math.abs(forceY) <
                    handler.size.y * GameConstants.nearFactor) {
                forceX *= 3;
                forceY *= 3;
            }

            // This check runs after the tripling, so a short offset on one axis and a long one on
            // the other can be tripled and then divided by 3 again, leaving it at the original
            // size.
            if (Math.abs(forceX) > handler.size.x * GameConstants.farFactor
                    || Math.abs(forceY) >
                    handler.size.y * GameConstants.farFactor) {
                forceX /= 3;
                forceY /= 3;
            }

            userPaddle.applyForce(new Vector2(forceX * magnitude *
                    GameConstants.userForceFactor,
                    forceY * magnitude *
                            GameConstants.userForceFactor));

            // Zeroing the velocity after queuing the force removes momentum carried over from
            // earlier frames, so the paddle follows the current touch instead of coasting.
            userPaddle.setLinearVelocity(0.0, 0.0);

        }

        /*
         * Check if user is on the other side of the field.
         */
        if (userPaddle.getWorldCenter().y < handler.size.y / 2.0) {
            // The user paddle has crossed into the upper half. The touch is dropped so it is not
            // pulled back over the line on the next frame.
            touchEvent = null;
            if (handler.removeBody(userPaddle, true)) {
                // Rebuilds the paddle on the midline at its current x. The x is read from the body
                // just removed, before the field is reassigned. If removal fails, the old paddle
                // stays where it is.
                userPaddle = worldBuilder.addCircleSprite(handler,
                        handler.size.x *
                                GameConstants.paddleRadiusFactor,
                        userPaddle.getWorldCenter().x,
                        handler.size.y / 2.0,
                        settings.netPaint);
            }
        }

        if (settings.isWear) {
            // On wearables the paddle is also pulled back when it leaves the left, right or bottom
            // edge of the world.
            if (userPaddle.getWorldCenter().x < 0 || userPaddle.getWorldCenter().x >
                    handler.size.x || userPaddle.getWorldCenter().y >
                    handler.size.y) {
                touchEvent = null;
                // placeUserPaddle only pushes an existing paddle toward its home point with a
                // single force; it does not teleport it.
                placeUserPaddle();
            }
        }

        // All AI steering pauses while a point is pending, leaving the computer paddle where
        // stopAiPaddle froze it.
        if (!pointPending) {
            /*
             * Check if the AI paddle is on the other side of the field.
             */
            if (aiPaddle.getWorldCenter().y - paddleOffset >
                    handler.size.y / 2.0) {

                // Stop the aiPaddle's movement.
                stopAiPaddle();

                // Recreate the ai paddle.
                if (handler.removeBody(aiPaddle, true)) {
                    // The AI paddle's top edge has passed the midline into the player's half, so
                    // it is rebuilt on the midline at its current x.
                    aiPaddle = worldBuilder.addDotSprite(handler,
                            handler.size.x *
                                    GameConstants.paddleRadiusFactor,
                            aiPaddle.getWorldCenter().x,
                            handler.size.y /
                                    2.0,

                            settings.netPaint);
                }

            } else if (ball.getWorldCenter().y > handler.size.y / 2.0 &&
                    lastMoveTime + GameConstants.aiMoveDelay <
                            System.currentTimeMillis()) {

                // if ball is in our side of the court, move
                // to predefined position
                Vector2 middle = new Vector2(handler.size.x / 2.0,
                        handler.size.y *
                                GameConstants.aiPaddleYFactor);

                // The ball is in the player's half and the move delay has passed, so the paddle
                // heads back toward its home point at mid-width and aiPaddleYFactor of the height.
                double forceX = (middle.x - aiPaddle.getWorldCenter().x);

                switch (settings.difficulty) {
                    case 1:
                        // middle point
                        break;
                    // Difficulty 2 and 3 behave the same here: when the ball is within
                    // aiTrackRangeFactor of the screen width horizontally, the paddle lines up
                    // with the ball's x instead of the center. Difficulty 1 and any other value
                    // always aim at the center.
                    case 2:
                    case 3:
                        // move towards ball if it is close
                        if (Math.abs(ball.getWorldCenter().x -
                                aiPaddle.getWorldCenter().x) < handler.size.x *
                                GameConstants.aiTrackRangeFactor) {
                            forceX = (ball.getWorldCenter().x - aiPaddle.getWorldCenter()
                                    .x);
                        }
                        break;
                    default:
                        break;
                }

                double forceY = (middle.y - aiPaddle.getWorldCenter().y -
                        paddleOffset);

                double magnitude = forceX * forceX + forceY * forceY;

                // As with the user paddle, the force grows with the cube of the distance, and the
                // difficulty's speed factor replaces the user force factor.
                aiPaddle.applyForce(new Vector2(
                        forceX * magnitude * settings
                                .getSpeedFactor(),
                        forceY * magnitude * settings
                                .getSpeedFactor()));

                aiPaddle.setLinearVelocity(0.0, 0.0);

                // Restarts the aiMoveDelay wait, so the computer adjusts its force at most once
                // per delay period instead of every frame.
                lastMoveTime = System.currentTimeMillis();

                // check if finished moving
                if (aiPaddle.getWorldCenter().y < middle.y - paddleOffset) {
                    // If the paddle's center is above its home line by more than the ball radius,
                    // it is stopped and rebuilt exactly at the home point. This keeps it from
                    // drifting toward the top goal.
                    stopAiPaddle();

                    // Recreate the ai paddle.
                    if (handler.removeBody(aiPaddle, true)) {
                        aiPaddle = worldBuilder.addDotSprite(handler,
                                handler.size.x *
                                        GameConstants.paddleRadiusFactor,
                                handler.size.x /
                                        2.0,
                                handler.size.y *
                                        GameConstants.aiPaddleYFactor,

                                settings.netPaint);
                    }

                }
            } else if (ball.getWorldCenter().y <= handler.size.y / 2.0 &&
                    lastMoveTime + GameConstants.aiMoveDelay <
                            System.currentTimeMillis()) {

                // if ball is in the ai court then follow ball
                if (Math.abs(ball.getLinearVelocity().x) <
                        handler.size.x * GameConstants
                                .farFactor / 2.0 &&
                        Math.abs(ball.getLinearVelocity().y) <
                                handler.size.y *
                                        GameConstants
                                                .farFactor / 2.0) {

                    // The ball is in the computer's half: the paddle chases it, but only while
                    // both of the ball's velocity components are under half the far threshold. A
                    // fast ball is left alone.
                    double forceX = (ball.getWorldCenter().x - aiPaddle.getWorldCenter().x);

                    double forceY = (ball.getWorldCenter().y - aiPaddle.getWorldCenter().y
                            - paddleOffset);

                    if (Math.abs(forceX) <
                            handler.size.x *
                                    GameConstants.nearFactor
                            ||
                            Math.abs(forceY) <
                                    handler.size.y *
                                            GameConstants.nearFactor) {
                        // Near and far scaling works as for the user paddle, except that a far
                        // offset is halved instead of divided by 3.
                        forceX *= 3;
                        forceY *= 3;
                    }

                    if (Math.abs(forceX) >
                            handler.size.x *
                                    GameConstants.farFactor
                            ||
                            Math.abs(forceY) >
                                    handler.size.y *
                                            GameConstants.farFactor) {
                        forceX /= 2;
                        forceY /= 2;
                    }

                    // Unlike the user paddle, the squared distance here is taken after scaling, so
                    // the tripling raises the force 27 times, before any halving.
                    double magnitude = forceX * forceX + forceY * forceY;

                    double moveX = forceX * magnitude * settings
                            .getSpeedFactor();

                    double moveY = forceY * magnitude * settings
                            .getSpeedFactor();

                    double jitterX = 0;

                    /*
                     * If the ball is not moving.
                     */
                    if ((ball.getLinearVelocity().x == 0 &&
                            ball.getLinearVelocity().y == 0)) {

                        // A resting ball could leave the paddle pushing straight at it forever. A
                        // sideways nudge of 2 to 5 units is added instead, negative one time in
                        // three (nextInt(3) returning 0), to break the standoff.
                        jitterX = new Random().nextInt(4) + 2;
                        if ((new Random().nextInt(3)) == 0) {
                            jitterX = -jitterX;
                        }
                    }

                    aiPaddle.applyForce(new Vector2(moveX + jitterX, moveY));

                    aiPaddle.setLinearVelocity(0.0, 0.0);

                    lastMoveTime = System.currentTimeMillis();
                }
            }
        }

        /*
         * Left line.
         */
        if (ball.getWorldCenter().x < 0) {
            stopBall();
            if (handler.removeBody(ball, true)) {
                // A ball past the left edge is rebuilt just inside the left margin, one radius in,
                // at the last in-bounds y. Its speed is lost because a new body is created.
                ball = worldBuilder.addArcSprite(handler, GameConstants.marginFactor
                                * handler.size.x +
                                paddleOffset,
                        lastBallY, paddleOffset, GameConstants
                                .ballDensity, settings.ballPaint);
            }
        } else if (ball.getWorldCenter().x > handler.size.x) {
            stopBall();
            if (handler.removeBody(ball, true)) {
                // Mirror of the left case: the ball is rebuilt one margin width plus one radius
                // inside the right edge.
                ball = worldBuilder.addArcSprite(handler, handler
                                .size.x - GameConstants.marginFactor * handler.size
                                .x -
                                paddleOffset,
                        lastBallY, paddleOffset, GameConstants
                                .ballDensity, settings.ballPaint);
            }
        } else {

            // force ball to top side
            if (ball.getWorldCenter().y < 0) {
                stopBall();
                if (handler.removeBody(ball, true)) {
                    // Escaping past the top is handled after the x checks, so a ball out on both
                    // axes is fixed only horizontally this frame and vertically on a later frame.
                    // The margin here is scaled by the width, as for the sides.
                    ball = worldBuilder.addArcSprite(handler,
                            lastBallX,
                            GameConstants.marginFactor *
                                    handler.size.x +
                                    paddleOffset,
                            paddleOffset, GameConstants.ballDensity, settings
                                    .ballPaint);
                }
            }
            // force ball to bottom side
            else if (ball.getWorldCenter().y > handler.size.y) {
                stopBall();
                if (handler.removeBody(ball, true)) {
                    ball = worldBuilder.addArcSprite(handler,
                            lastBallX,
                            handler.size.y -
                                    GameConstants.marginFactor *
                                            handler.size.x -
                                    paddleOffset,
                            paddleOffset, GameConstants.ballDensity, settings
                                    .ballPaint);
                }
            } else {
                // lastBallX and lastBallY change only while the ball is fully inside the field, so
                // a recreated ball always uses the last in-bounds coordinate.
                lastBallX = ball.getWorldCenter().x;
                lastBallY = ball.getWorldCenter().y;
            }
        }

    }

    /**
     * Stops the aiPaddle's movement.
     */
    public final void stopAiPaddle() {
        if (aiPaddle != null) {
            // Both the pending and the accumulated force are cleared, so a force queued earlier in
            // this frame, for example by moveBodyTowards, has no effect on the next step.
            aiPaddle.clearForce();
            aiPaddle.clearAccumulatedForce();
            aiPaddle.setLinearVelocity(0.0, 0.0);
            aiPaddle.setLinearVelocity(new Vector2(0.0, 0.0));
        }
    }

    /**
     * Stops the ball's movement.
     */
    public final void stopBall() {
        // Null check needed because placeAiPaddle and placeUserPaddle may run before the ball
        // exists.
        if (ball != null) {
            ball.clearForce();
            ball.clearAccumulatedForce();
            ball.setLinearVelocity(0.0, 0.0);
            ball.setLinearVelocity(new Vector2(0.0, 0.0));
        }
    }

    /**
     * Places the player.
     */
    public final void placeUserPaddle() {
        if (userPaddle == null) {
            // First call creates the paddle at its home point: mid-width, at userPaddleYFactor of
            // the height.
            userPaddle =
                    worldBuilder.addCircleSprite(handler,
                            handler.size.x
                                    * GameConstants.paddleRadiusFactor,
                            handler.size.x / 2.0,
                            handler.size.y
                                    * GameConstants.userPaddleYFactor,
                            settings.netPaint);
        } else {
            stopUserPaddle();
            // Later calls keep the same body and push it toward home with a single force, so it
            // reaches home over the following steps rather than at once.
            moveBodyTowards(userPaddle,
                    handler.size.x / 2.0,
                    handler.size.y
                            * GameConstants.userPaddleYFactor);
        }
    }

    /**
     * Stops the userPaddle's movement.
     */
    public final void stopUserPaddle() {
        if (userPaddle != null) {
            userPaddle.clearForce();
            userPaddle.clearAccumulatedForce();
            userPaddle.setLinearVelocity(0.0, 0.0);
            userPaddle.setLinearVelocity(new Vector2(0.0, 0.0));
            // Dropping the touch stops update from pushing the paddle straight back in the next
            // frame. The player must touch again after every stop, including each goal.
            touchEvent = null;
        }
    }

    /**
     * Moves the ai paddle to its position, or creates it if necessary.
     */
    public final void placeAiPaddle() {
        if (aiPaddle == null) {
            // On first call, creates the computer paddle at mid-width and aiPaddleYFactor of the
            // height, the same home point update steers toward.
            aiPaddle =
                    worldBuilder.addDotSprite(handler,
                            handler.size.x
                                    * GameConstants.paddleRadiusFactor,
                            handler.size.x / 2.0,
                            handler.size.y
                                    * GameConstants.aiPaddleYFactor,
                            settings.netPaint);
        } else {
            stopAiPaddle();
            moveBodyTowards(aiPaddle,
                    handler.size.x / 2.0,
                    handler.size.y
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
        // Reads the position before applying any force; the stop test below compares this old y
        // with the target.
        double bodyX = body.getWorldCenter().x;
        double bodyY = body.getWorldCenter().y;
        double forceX = (x - bodyX);
        double forceY = (y - bodyY);

        double magnitude = forceX * forceX + forceY * forceY;

        // As with the paddle steering, the force scales with distance cubed, here times
        // moveForceFactor. For example, a body 30 units straight below its target gets 30·900 =
        // 27000 times moveForceFactor upward.
        body.applyForce(new Vector2(forceX * magnitude *
                GameConstants.moveForceFactor,
                forceY * magnitude *
                        GameConstants.moveForceFactor));

        body.setLinearVelocity(0.0, 0.0);

        // If the body already sits above the target by more than the ball radius, its own stop
        // method clears the force just applied, so it is moved only when at or below that line.
        // Bodies other than the two paddles are never stopped here.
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

        // Each mode puts a new ball at mid-width. Mode 1 always serves from the center line, modes
        // 2 and 3 use their own y factors when they replace an existing ball, and any other mode
        // does nothing.
        switch (mode) {

            case 1:
                if (ball == null) {
                    ball = worldBuilder.addArcSprite(handler,
                            handler.size
                                    .x / 2.0,

                            handler.size.y /
                                    2.0,
                            GameConstants.ballRadiusFactor * handler.size.x,
                            GameConstants.ballDensity, settings.ballPaint);
                } else {
                    // The old ball is removed and replaced, not repositioned, so any spin or
                    // velocity it had is gone. If removal fails, it stays stopped where it was.
                    stopBall();
                    if (handler.removeBody(ball, true)) {
                        ball = worldBuilder.addArcSprite(handler,
                                handler.size
                                        .x / 2.0,

                                handler.size.y /
                                        2.0,
                                GameConstants.ballRadiusFactor * handler.size.x,
                                GameConstants.ballDensity, settings
                                        .ballPaint);
                    }
                }
                break;

            case 2:
                if (ball == null) {
                    ball = worldBuilder.addArcSprite(handler,
                            handler.size
                                    .x / 2.0,
                            handler.size.y /
                                    2.0,
                            GameConstants.ballRadiusFactor * handler.size.x,
                            GameConstants.ballDensity, settings
                                    .ballPaint);
                } else {
                    // After a computer point the ball is placed at aiPointServeYFactor of the
                    // height.
                    stopBall();
                    if (handler.removeBody(ball, true)) {
                        ball = worldBuilder.addArcSprite(handler,
                                handler.size
                                        .x / 2.0,
                                handler.size.y *
                                        GameConstants.aiPointServeYFactor,
                                GameConstants.ballRadiusFactor * handler.size.x,
                                GameConstants.ballDensity, settings
                                        .ballPaint);
                    }
                }
                break;

            case 3:
                if (ball == null) {
                    ball = worldBuilder.addArcSprite(handler,
                            handler.size
                                    .x / 2.0,
                            handler.size.y /
                                    2.0,
                            GameConstants.ballRadiusFactor * handler.size.x,
                            GameConstants.ballDensity, settings
                                    .ballPaint);
                } else {
                    // After a player point the ball is placed at playerPointServeYFactor of the
                    // height.
                    stopBall();
                    if (handler.removeBody(ball, true)) {
                        ball = worldBuilder.addArcSprite(handler,
                                handler.size
                                        .x / 2.0,
                                handler.size.y *
                                        GameConstants.playerPointServeYFactor,
                                GameConstants.ballRadiusFactor * handler.size.x,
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

        String message = "";
        // The computer's score is checked first, so if both scores were seven or more the
        // computer-wins message would be shown.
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

            // Setting pointPending keeps the dialog from being shown again, since release clears
            // the flag only after a later point. It also leaves AI steering, goal detection and
            // tap sounds off for the rest of the match.
            pointPending = true;
            if (!settings.isWear) {
                // Vibration on match end is skipped on wearables.
                haptics.vibrate();
            }

            // Construct the dialog.
            final String dialogMessage = message + "\n" +
                    settings.context.getResources()
                            .getString(StringIds.result)
                    + " " + aiScore + " / " + playerScore;

            // The message lists the winner line, then the result label with the computer's score
            // first. For example, a 7 to 4 computer win gives "<computer wins>\n<result> 7 / 4".
            final FragmentActivity activity = settings.activity;
            final boolean isWear = settings.isWear;
            final ResultDialog dialog = new ResultDialog();
            Bundle args = new Bundle();
            args.putString("message",
                    dialogMessage);
            args.putBoolean("isWear", isWear);
            // The message and wearable flag go through the fragment arguments bundle, which is
            // where the dialog must read them.
            dialog.setArguments(args);
            dialog.show(activity.getSupportFragmentManager(),
                    "FinishGameDialogFragment");

        }
    }

    /**
     * Each call handles the pause after a goal. Until pointDelay milliseconds have passed since
     * lastPointTime it only refreshes the score label, and then it resets the field in one go.
     */
    @Override
    public void release() {

        /*
         * After a point, wait before serving again and update the score.
         */
        if (playerScored) {
            if (lastPointTime + GameConstants.pointDelay <
                    System.currentTimeMillis()) {

                // Both paddles are sent home before serving, so the new ball does not appear
                // inside a paddle left at the spot of the goal.
                placeAiPaddle();
                placeUserPaddle();
                serve(3);
                // pointPending must be cleared before checkGameOver, which shows the dialog only
                // when it is false. Clearing the scorer flag ends this branch on later calls.
                pointPending = false;
                playerScored = false;
                checkGameOver();
            }
            // The label is rewritten on every call while the flag is set, so the new score appears
            // right after the goal, during the delay.
            worldBuilder.applyTextStyle(userScoreText,
                    playerScore + "",
                    settings.textPaint);

        } else if (aiScored) {
            if (lastPointTime + GameConstants.pointDelay <
                    System.currentTimeMillis()) {
                placeAiPaddle();
                placeUserPaddle();
                // A computer point serves with mode 2, from aiPointServeYFactor of the height.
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
