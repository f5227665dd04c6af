/*
 * Runs an air hockey match on a physics world: init builds the walls, goals, score labels, both
 * paddles and the puck, then registers a contact listener that detects goals. Touch input only
 * records the latest event; update turns it into a force on the user's paddle, steers the AI
 * paddle, and puts back bodies that cross the midline or leave the table. A goal sets a pending
 * flag and pauses play. Once pointDelay has passed, release resets the paddles, serves, clears the
 * pause and checks for a winner at seven points. Bodies are moved by removing them and creating
 * fresh ones, so the sprite fields are reassigned.
 */
package app.game.airhockey;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import app.data.GameConstants;
import app.data.Haptics;
import ui.ResultDialog;
import app.draw.shape.BasicSprite;
import app.draw.shape.Sprite;
import app.draw.shape.primitive.RectangleSprite;
import app.draw.touch.BaseTouchHandler;
import app.draw.touch.PhysicsWorld;
import org.dyn4j.dynamics.BodyFixture;
import org.dyn4j.dynamics.contact.ContactAdapter;
import org.dyn4j.dynamics.contact.ContactPoint;
import org.dyn4j.dynamics.contact.PersistedContactPoint;
import org.dyn4j.dynamics.contact.SolvedContactPoint;
import org.dyn4j.geometry.Convex;
import org.dyn4j.geometry.MassType;
import org.dyn4j.geometry.Rectangle;
import org.dyn4j.geometry.Vector2;
import org.dyn4j.resources.Messages;

import java.util.Random;

/**
 * Holds all game state in public fields; the inherited handler is the physics world every body is
 * added to and removed from.
 */
public class AirHockeyView extends BaseTouchHandler {

    public PongTheme gameConfig;

    public SpriteFactory bodyFactory;

    public Sprite userPaddle = null;

    public Sprite aiPaddle = null;

    public Sprite puck = null;

    public Sprite leftGoal = null;

    public Sprite rightGoal = null;

    public Sprite bottomGoal = null;

    public BasicSprite computerScoreText = null;

    public BasicSprite userScoreText = null;

    public int userScore = 0;

    public int computerScore = 0;

    /**
     * Set by the contact listener when the puck touches rightGoal; while true that goal cannot be
     * counted again and release waits to finish the point.
     */
    public boolean userGoalPending = false;

    /**
     * Same as userGoalPending, but for a puck touching bottomGoal, which scores for the computer.
     */
    public boolean computerGoalPending = false;

    public boolean gameOver = false;

    /**
     * Blocks touch steering, AI movement, goal detection and tap sounds; set on a goal and at game
     * over.
     */
    public boolean paused = false;

    /**
     * Last puck centre seen inside the table, used to rebuild an escaped puck at the same position
     * on the other axis.
     */
    public double savedPuckX;

    public double savedPuckY;

    /**
     * System.currentTimeMillis of the last AI push, so the AI acts at most once per aiMoveDelay.
     */
    public double lastMoveTime;

    public double lastGoalTime;

    /**
     * Read in init from the puck's own fixture, so it holds the puck's radius; it offsets paddle
     * targets and sizes respawned pucks.
     */
    public double paddleRadius;

    /**
     * Latest down or move event stored by onTouch; update reads it each step, and null means no
     * steering.
     */
    public MotionEvent touchEvent;

    public SoundPlayer soundPlayer;

    public Haptics haptics;

    /**
     * On Wear, the gap in pixels between the screen edge and the table, subtracted from touch x so
     * it lines up with table coordinates.
     */
    public double horizontalOffset = 0;

    public AirHockeyView(PongTheme gameConfig) {
        this.gameConfig = gameConfig;
        this.bodyFactory = new SpriteFactory(gameConfig.context, gameConfig.activity);
        this.soundPlayer = new SoundPlayer(gameConfig.context, gameConfig.soundEnabled);
        this.haptics = new Haptics(gameConfig.context);
    }

    /**
     * Rebuilds the puck for a new point: 1 serves at the table centre, 2 at aiPointServeYFactor of
     * the height, 3 at playerPointServeYFactor; any other value leaves the puck untouched. When no
     * puck exists yet, every case creates it at the centre. If the old body cannot be removed, the
     * stopped puck stays and no new one is made.
     */
    public final void serve(int shooter) {
        if (shooter == 1) {
            if (puck == null) {
                puck = bodyFactory.addArcSprite(handler, handler.size.x / 2.0D, handler.size.y / 2.0D, handler.size.x * GameConstants.ballRadiusFactor, GameConstants.ballDensity, gameConfig.ballPaint);
            } else {
                stopPuck();
                // Removing first keeps a single puck in the world; on failure the method returns
                // rather than adding a second body.
                if (!handler.removeBody(puck, true)) {
                    return;
                }
                puck = bodyFactory.addArcSprite(handler, handler.size.x / 2.0D, handler.size.y / 2.0D, handler.size.x * GameConstants.ballRadiusFactor, GameConstants.ballDensity, gameConfig.ballPaint);
            }
        } else if (shooter == 2) {
            if (puck == null) {
                puck = bodyFactory.addArcSprite(handler, handler.size.x / 2.0D, handler.size.y / 2.0D, handler.size.x * GameConstants.ballRadiusFactor, GameConstants.ballDensity, gameConfig.ballPaint);
            } else {
                stopPuck();
                if (!handler.removeBody(puck, true)) {
                    return;
                }
                puck = bodyFactory.addArcSprite(handler, handler.size.x / 2.0D, handler.size.y * GameConstants.aiPointServeYFactor, handler.size.x * GameConstants.ballRadiusFactor, GameConstants.ballDensity, gameConfig.ballPaint);
            }
        } else if (shooter == 3) {
            if (puck == null) {
                puck = bodyFactory.addArcSprite(handler, handler.size.x / 2.0D, handler.size.y / 2.0D, handler.size.x * GameConstants.ballRadiusFactor, GameConstants.ballDensity, gameConfig.ballPaint);
            } else {
                stopPuck();
                if (!handler.removeBody(puck, true)) {
                    return;
                }
                puck = bodyFactory.addArcSprite(handler, handler.size.x / 2.0D, handler.size.y * GameConstants.playerPointServeYFactor, handler.size.x * GameConstants.ballRadiusFactor, GameConstants.ballDensity, gameConfig.ballPaint);
            }
        }
    }

    /**
     * Runs each step: steers the user paddle, keeps it in its half, drives the AI, then puts the
     * puck back if it left the table. The only early returns come from a failed removeBody in the
     * puck section.
     */
    @Override public void update() {

        // Reads the field once so every use below refers to the same event.
        MotionEvent event = touchEvent;
        if (!paused) {
            if (event != null) {
                // Pull the user paddle toward the touch point
                double diffX = event.getX() - userPaddle.getWorldCenter().x;
                if (gameConfig.isWear) {
                    diffX -= horizontalOffset;
                }
                // Subtracting paddleRadius aims above the touch point, so the paddle is pulled to
                // sit just above the finger.
                double diffY = event.getY() - userPaddle.getWorldCenter().y - paddleRadius;
                // This is the squared distance, taken before the near/far scaling, so the force
                // grows with the cube of the offset. For example, diffX 10 and diffY 0 give
                // distance 100 and an x force of 1000 times userForceFactor.
                double distance = diffX * diffX + diffY * diffY;

                // If either axis is close, both components are tripled. The far check below can
                // then divide them by three again, so a tripled value past farFactor ends at its
                // original size.
                if ((Math.abs(diffX) < handler.size.x * GameConstants.nearFactor || Math.abs(diffY) < handler.size.y * GameConstants.nearFactor)) {
                    diffX *= 3;
                    diffY *= 3;
                }
                if ((Math.abs(diffX) > handler.size.x * GameConstants.farFactor || Math.abs(diffY) > handler.size.y * GameConstants.farFactor)) {
                    diffX /= 3;
                    diffY /= 3;
                }
                userPaddle.applyForce(new Vector2(diffX * distance * GameConstants.userForceFactor, diffY * distance * GameConstants.userForceFactor));
                // Zeroing velocity after queuing the force means the paddle moves only under this
                // step's force and does not keep sliding between touches.
                userPaddle.setLinearVelocity(0.0D, 0.0D);
            }
        }

        // The user paddle may not cross the midline. It is rebuilt on the midline, and the touch
        // is dropped, so steering stops until a new touch arrives.
        if (userPaddle.getWorldCenter().y < handler.size.y / 2.0D) {
            touchEvent = null;
            if (handler.removeBody(userPaddle, true)) {
                // userPaddle still refers to the removed body when its x is read, so the new
                // paddle keeps the old horizontal position.
                userPaddle = bodyFactory.addCircleSprite(handler, handler.size.x * GameConstants.paddleRadiusFactor, userPaddle.getWorldCenter().x, handler.size.y / 2.0D, gameConfig.netPaint);
            }
        }

        if (gameConfig.isWear) {
            // On Wear, a paddle pushed past either side or the bottom is reset to its start spot.
            if (userPaddle.getWorldCenter().x < 0 || userPaddle.getWorldCenter().x > handler.size.x || userPaddle.getWorldCenter().y > handler.size.y) {
                touchEvent = null;
                placeUserPaddle();
            }
        }

        if (!paused) {
            // When the AI paddle's top edge is past half height, the paddle is rebuilt on the
            // midline at its current x.
            if (aiPaddle.getWorldCenter().y - paddleRadius > handler.size.y / 2.0D) {
                // stopAiPaddle also clears touchEvent, so the user's steering stops here too.
                stopAiPaddle();
                if (handler.removeBody(aiPaddle, true)) {
                    aiPaddle = bodyFactory.addDotSprite(handler, handler.size.x * GameConstants.paddleRadiusFactor, aiPaddle.getWorldCenter().x, handler.size.y / 2.0D, gameConfig.netPaint);
                }
            } else if (puck.getWorldCenter().y > handler.size.y / 2.0D && lastMoveTime + GameConstants.aiMoveDelay < System.currentTimeMillis()) {
                // Puck is on the user's side: move back toward the home line
                double boundsX = handler.size.x / 2.0D;
                // Home spot for the AI is the horizontal centre at aiPaddleYFactor of the height.
                double boundsY = handler.size.y * GameConstants.aiPaddleYFactor;

                double diffX = boundsX - aiPaddle.getWorldCenter().x;

                // At difficulty 2 or 3 the AI follows the puck sideways when it is within
                // aiTrackRangeFactor of the width; otherwise it heads for the centre.
                if (gameConfig.difficulty == 2 || gameConfig.difficulty == 3) {
                    if (Math.abs(puck.getWorldCenter().x - aiPaddle.getWorldCenter().x) < handler.size.x * GameConstants.aiTrackRangeFactor) {
                        diffX = puck.getWorldCenter().x - aiPaddle.getWorldCenter().x;
                    }
                }

                // As with the user paddle, the target is offset by paddleRadius, and the force
                // scales with diff times squared distance.
                double diffY = boundsY - aiPaddle.getWorldCenter().y - paddleRadius;
                double distance = diffX * diffX + diffY * diffY;

                aiPaddle.applyForce(new Vector2(diffX * distance * gameConfig.getSpeedFactor(), diffY * distance * gameConfig.getSpeedFactor()));
                aiPaddle.setLinearVelocity(0.0D, 0.0D);

                // Stamping the time enforces the aiMoveDelay throttle checked by both AI branches.
                lastMoveTime = System.currentTimeMillis();

                // If the paddle sits more than paddleRadius above the home line, it is rebuilt
                // exactly at the home spot.
                if (aiPaddle.getWorldCenter().y < boundsY - paddleRadius) {
                    stopAiPaddle();
                    if (handler.removeBody(aiPaddle, true)) {
                        aiPaddle = bodyFactory.addDotSprite(handler, handler.size.x * GameConstants.paddleRadiusFactor, handler.size.x / 2.0D, handler.size.y * GameConstants.aiPaddleYFactor, gameConfig.netPaint);
                    }
                }
            } else if (puck.getWorldCenter().y <= handler.size.y / 2.0D && lastMoveTime + GameConstants.aiMoveDelay < System.currentTimeMillis() && Math.abs(puck.getLinearVelocity().x) < handler.size.x * GameConstants.farFactor / 2.0D
                       && Math.abs(puck.getLinearVelocity().y) < handler.size.y * GameConstants.farFactor / 2.0D) {
                // Puck is on the AI's side: chase it
                double diffX = puck.getWorldCenter().x - aiPaddle.getWorldCenter().x;
                // This branch runs only when the puck is slower than half the far threshold on
                // both axes, so a fast puck on the AI's side is not chased until it slows.
                double diffY = puck.getWorldCenter().y - aiPaddle.getWorldCenter().y - paddleRadius;

                // Close offsets are tripled as in user steering, but far ones are halved here, and
                // distance is computed after this scaling.
                if ((Math.abs(diffX) < handler.size.x * GameConstants.nearFactor || Math.abs(diffY) < handler.size.y * GameConstants.nearFactor)) {
                    diffX *= 3;
                    diffY *= 3;
                }

                if ((Math.abs(diffX) > handler.size.x * GameConstants.farFactor || Math.abs(diffY) > handler.size.y * GameConstants.farFactor)) {
                    diffX /= 2;
                    diffY /= 2;
                }

                double distance = diffX * diffX + diffY * diffY;
                double offsetX = 0;
                // Nudge a resting puck sideways so the AI doesn't push it straight
                if (puck.getLinearVelocity().x == 0 && puck.getLinearVelocity().y == 0) {
                    // Adds 2 to 5 units of sideways force, negated with one chance in three, so a
                    // still puck is pushed off-centre, more often toward positive x.
                    offsetX = new Random().nextInt(4) + 2;
                    if (new Random().nextInt(3) == 0) {
                        offsetX = -offsetX;
                    }
                }

                // The random offset is added to the x force only.
                aiPaddle.applyForce(new Vector2(offsetX + diffX * distance * gameConfig.getSpeedFactor(), diffY * distance * gameConfig.getSpeedFactor()));
                aiPaddle.setLinearVelocity(0.0D, 0.0D);

                lastMoveTime = System.currentTimeMillis();
            }
        }

        // Puck left the table: put it back just inside the walls
        if (puck.getWorldCenter().x < 0) {
            // The puck is rebuilt against the left wall at its last in-bounds y. The other three
            // branches do the same for their own edge, using savedPuckY or savedPuckX.
            stopPuck();
            if (handler.removeBody(puck, true)) {
                puck = bodyFactory.addArcSprite(handler, handler.size.x * GameConstants.marginFactor + paddleRadius, savedPuckY, paddleRadius, GameConstants.ballDensity, gameConfig.ballPaint);
            } else {
                // If removal fails, update ends here and the saved position is left as it was.
                return;
            }
        } else if (puck.getWorldCenter().x > handler.size.x) {
            stopPuck();
            if (handler.removeBody(puck, true)) {
                puck = bodyFactory.addArcSprite(handler, handler.size.x - handler.size.x * GameConstants.marginFactor - paddleRadius, savedPuckY, paddleRadius, GameConstants.ballDensity, gameConfig.ballPaint);
            } else {
                return;
            }
        } else if (puck.getWorldCenter().y < 0) {
            stopPuck();
            if (handler.removeBody(puck, true)) {
                puck = bodyFactory.addArcSprite(handler, savedPuckX, handler.size.x * GameConstants.marginFactor + paddleRadius, paddleRadius, GameConstants.ballDensity, gameConfig.ballPaint);
            } else {
                return;
            }
        } else if (puck.getWorldCenter().y > handler.size.y) {
            stopPuck();
            if (handler.removeBody(puck, true)) {
                puck = bodyFactory.addArcSprite(handler, savedPuckX, handler.size.y - handler.size.x * GameConstants.marginFactor - paddleRadius,
                        paddleRadius, GameConstants.ballDensity, gameConfig.ballPaint);
            } else {
                return;
            }
        } else {
            // Only an in-bounds puck updates the saved position, so it holds the last place inside
            // the table.
            savedPuckX = puck.getWorldCenter().x;
            savedPuckY = puck.getWorldCenter().y;
        }
    }

    /**
     * The first side to reach seven ends the game, and the computer is checked first. The paused
     * guard shows the dialog and vibrates once, because nothing clears paused afterwards. Example:
     * computer 7, user 4 gives the winner line, a newline, the result label and "7 / 4".
     */
    public final void checkGameOver() {

        String winner = "";
        if (computerScore >= 7) {
            gameOver = true;
            winner = gameConfig.context.getResources().getString(StringIds.computer_wins);
        } else if (userScore >= 7) {
            gameOver = true;
            winner = gameConfig.context.getResources().getString(StringIds.user_wins);
        }

        if (gameOver) {
            if (!paused) {
                paused = true;
                if (!gameConfig.isWear) {
                    haptics.vibrate();
                }
                String message = winner + "\n" + gameConfig.context.getResources().getString(StringIds.result) + " " + computerScore + " / " + userScore;
                ResultDialog dialog = new ResultDialog();
                Bundle bundle = new Bundle();
                bundle.putString("message", message);
                bundle.putBoolean("isWear", gameConfig.isWear);
                dialog.setArguments(bundle);
                dialog.show(gameConfig.activity.getSupportFragmentManager(), "FinishGameDialogFragment");
            }
        }
    }

    /**
     * Puts the AI paddle at its home spot, creating it on first use and rebuilding it otherwise;
     * if removal fails, the existing paddle stays where it is.
     */
    public final void placeAiPaddle() {
        if (aiPaddle == null) {
            aiPaddle = bodyFactory.addDotSprite(handler, handler.size.x * GameConstants.paddleRadiusFactor, handler.size.x / 2.0D, handler.size.y * GameConstants.aiPaddleYFactor, gameConfig.netPaint);
        } else {
            stopUserPaddle();
            if (handler.removeBody(aiPaddle, true)) {
                aiPaddle = bodyFactory.addDotSprite(handler, handler.size.x * GameConstants.paddleRadiusFactor, handler.size.x / 2.0D, handler.size.y * GameConstants.aiPaddleYFactor, gameConfig.netPaint);
            }
        }
    }

    /**
     * Clears queued and accumulated force and zeroes velocity so the body carries no motion into
     * its replacement; does nothing before the first serve.
     */
    public final void stopPuck() {
        if (puck != null) {
            puck.clearForce();
            puck.clearAccumulatedForce();
            puck.setLinearVelocity(0D, 0D);
            puck.setLinearVelocity(new Vector2(0D, 0D));
        }
    }

    /**
     * Besides halting the AI paddle, it drops the stored touch, which stops user steering whenever
     * the AI paddle is stopped.
     */
    public final void stopAiPaddle() {
        if (aiPaddle != null) {
            aiPaddle.clearForce();
            aiPaddle.clearAccumulatedForce();
            aiPaddle.setLinearVelocity(0D, 0D);
            aiPaddle.setLinearVelocity(new Vector2(0D, 0D));
            touchEvent = null;
        }
    }

    public final void stopUserPaddle() {
        if (userPaddle != null) {
            userPaddle.clearForce();
            userPaddle.clearAccumulatedForce();
            userPaddle.setLinearVelocity(0D, 0D);
            userPaddle.setLinearVelocity(new Vector2(0D, 0D));
        }
    }

    /**
     * Puts the user paddle at userPaddleYFactor of the height, centred, creating or rebuilding it
     * in the same way as placeAiPaddle.
     */
    public final void placeUserPaddle() {
        if (userPaddle == null) {
            userPaddle = bodyFactory.addCircleSprite(handler, handler.size.x * GameConstants.paddleRadiusFactor, handler.size.x / 2.0D, handler.size.y * GameConstants.userPaddleYFactor, gameConfig.netPaint);
        } else {
            stopUserPaddle();
            if (handler.removeBody(userPaddle, true)) {
                userPaddle = bodyFactory.addCircleSprite(handler, handler.size.x * GameConstants.paddleRadiusFactor, handler.size.x / 2.0D, handler.size.y * GameConstants.userPaddleYFactor, gameConfig.netPaint);
            }
        }
    }

    /**
     * Builds the table. Order matters: paddleRadius and the saved position read the puck that
     * serve(1) creates, and handler.running is set only after every body and the listener exist.
     */
    @Override public void init() {

        Vector2 gravity = PhysicsWorld.ZERO_GRAVITY;
        if (gravity == null) {
            throw new NullPointerException(Messages.getString("dynamics.world.nullGravity"));
        }
        handler.setGravity(gravity);
        // The maximum translation of 1000.0 is set before any body is added.
        handler.getSettings().setMaximumTranslation(1000.0);

        bodyFactory.addBitmapSprite(handler, handler.size.y, handler.size.x, gameConfig.context, gameConfig.backgroundId, gameConfig.aiPaddlePaint);

        // Four walls around the table in one static body
        double wallThickness = GameConstants.marginFactor * handler.size.x;
        Sprite walls = new Sprite();
        walls.paint = gameConfig.aiPaddlePaint;
        Rectangle leftWall = new RectangleSprite(wallThickness, handler.size.y);
        // Each rectangle starts centred on the body's origin, so shifting it by half the table
        // size puts its centre on a table edge. Moving the whole body to the table centre then
        // leaves each wall centred on its edge, with half its thickness outside.
        leftWall.translate(-handler.size.x / 2.0D, 0D);
        walls.addFixture(leftWall, GameConstants.wallDensity, GameConstants.wallFriction, GameConstants.wallRestitution);
        Rectangle rightWall = new RectangleSprite(wallThickness, handler.size.y);
        rightWall.translate(handler.size.x / 2.0D, 0D);
        walls.addFixture(rightWall, GameConstants.wallDensity, GameConstants.wallFriction, GameConstants.wallRestitution);
        Rectangle topWall = new RectangleSprite(handler.size.x, wallThickness);
        topWall.translate(0D, -handler.size.y / 2.0D);
        walls.addFixture(topWall, GameConstants.wallDensity, GameConstants.wallFriction, GameConstants.wallRestitution);
        Rectangle bottomWall = new RectangleSprite(handler.size.x, wallThickness);
        bottomWall.translate(0D, handler.size.y / 2.0D);
        walls.addFixture(bottomWall, GameConstants.wallDensity, GameConstants.wallFriction, GameConstants.wallRestitution);
        // The wall body is given MassType.INFINITE.
        walls.setMass(MassType.INFINITE);
        walls.translate(handler.size.x / 2.0D, handler.size.y / 2.0D);
        handler.addBody(walls);
        // leftGoal holds the four-wall body, not a goal, so puck contacts with it play the tap
        // sound in playContactSound.
        leftGoal = walls;

        bodyFactory.addRingSprite(handler, handler.size.x * GameConstants.marginFactor, gameConfig.aiPaddlePaint);

        Sprite topGoal = new Sprite();
        topGoal.paint = gameConfig.goalPaint;
        // The goal strip is goalWidthFactor of the width wide and one wall thickness tall, and its
        // centre is moved onto the top edge.
        topGoal.addFixture(new RectangleSprite(GameConstants.goalWidthFactor * handler.size.x, handler.size.x * GameConstants.marginFactor));
        topGoal.translate(handler.size.x / 2.0D, 0D);
        topGoal.setMass(MassType.INFINITE);
        handler.addBody(topGoal);
        // rightGoal refers to the top goal; a puck contact with it scores for the user in the
        // listener.
        rightGoal = topGoal;

        Sprite lowerGoal = new Sprite();
        lowerGoal.paint = gameConfig.goalPaint;
        lowerGoal.addFixture(new RectangleSprite(GameConstants.goalWidthFactor * handler.size.x, handler.size.x * GameConstants.marginFactor));
        lowerGoal.translate(handler.size.x / 2.0D, handler.size.y);
        lowerGoal.setMass(MassType.INFINITE);
        handler.addBody(lowerGoal);
        // bottomGoal refers to the goal on the bottom edge; a puck contact with it scores for the
        // computer.
        bottomGoal = lowerGoal;

        computerScoreText =
                bodyFactory.addLabelSprite(handler, handler.size.x * GameConstants.aiScoreXFactor, handler.size.y * GameConstants.aiScoreYFactor, "0", gameConfig.textPaint);
        userScoreText =
                bodyFactory.addTextSprite(handler, handler.size.x * GameConstants.userScoreXFactor, handler.size.y * GameConstants.userScoreYFactor, "0", gameConfig.textPaint);

        // The paddles are placed before the serve, and serve(1) creates the puck at the centre
        // because none exists yet.
        placeAiPaddle();
        placeUserPaddle();
        serve(1);

        // The puck's radius is read from its first fixture after the puck exists.
        paddleRadius = ((Convex) ((BodyFixture) puck.getFixture(0)).getShape()).getRadius();
        savedPuckX = puck.getWorldCenter().x;
        savedPuckY = puck.getWorldCenter().y;

        // Only begin does real work. The other callbacks return true or do nothing, so dyn4j
        // resolves every contact normally.
        handler.addListener(new ContactAdapter() {
            @Override public void postSolve(SolvedContactPoint event) {
            }

            @Override public boolean persist(PersistedContactPoint contact) {
                return true;
            }

            @Override public boolean begin(ContactPoint contact) {
                // A goal counts only when none is pending and play is not paused, so a puck
                // resting on the strip scores once. Scoring freezes all three bodies and stamps
                // lastGoalTime for release.
                if (!userGoalPending && !paused) {
                    if ((contact.getBody1() == puck && contact.getBody2() == rightGoal) || (contact.getBody1() == rightGoal && contact.getBody2() == puck)) {
                        userGoalPending = true;
                        paused = true;
                        stopPuck();
                        stopUserPaddle();
                        stopAiPaddle();
                        userScore++;
                        lastGoalTime = System.currentTimeMillis();
                        if (soundPlayer.soundEnabled) {
                            soundPlayer.goalPlayer.start();
                        }
                        return true;
                    }
                }
                if (!computerGoalPending && !paused) {
                    if ((contact.getBody1() == puck && contact.getBody2() == bottomGoal) || (contact.getBody1() == bottomGoal && contact.getBody2() == puck)) {
                        computerGoalPending = true;
                        paused = true;
                        stopPuck();
                        stopUserPaddle();
                        stopAiPaddle();
                        computerScore++;
                        lastGoalTime = System.currentTimeMillis();
                        if (soundPlayer.soundEnabled) {
                            soundPlayer.losePlayer.start();
                        }
                        return true;
                    }
                }
                // Contacts that are not goals only play a tap sound.
                playContactSound(contact);
                return true;
            }

            @Override public boolean preSolve(ContactPoint contact) {
                return true;
            }

            @Override public void end(ContactPoint contact) {
            }

            private void playContactSound(ContactPoint contact) {
                if (!paused) {
                    if ((contact.getBody1() == puck && contact.getBody2() == leftGoal) || (contact.getBody1() == leftGoal && contact.getBody2() == puck)) {
                        soundPlayer.playTapSound();
                    } else if ((contact.getBody1() == puck && contact.getBody2() == aiPaddle)
                            || (contact.getBody1() == aiPaddle && contact.getBody2() == puck)) {
                        soundPlayer.playTapSound();
                    } else if ((contact.getBody1() == puck && contact.getBody2() == userPaddle)
                            || (contact.getBody1() == userPaddle && contact.getBody2() == puck)) {
                        soundPlayer.playTapSound();
                    }
                }
            }
        });

        if (gameConfig.isWear) {
            // Center the table horizontally on the watch screen
            DisplayMetrics metrics = new DisplayMetrics();
            gameConfig.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Example: a 400 pixel wide screen and a 300 wide table give an offset of 50.
            horizontalOffset = (metrics.widthPixels - handler.size.x) / 2.0;
        }

        gameOver = false;
        handler.running = true;
    }

    /**
     * Always returns true, consuming the event. After game over, touches are ignored. Only down
     * and move events are stored; other actions leave touchEvent as it was. Off Wear, a touch in
     * the upper half clears it and stops steering.
     */
    @Override public boolean onTouch(MotionEvent event) {
        if (!gameOver) {
            if (gameConfig.isWear) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    touchEvent = event;
                }
            } else {
                if (event.getY() < handler.size.y / 2.0f) {
                    // Ignore touches in the game's upper half
                    touchEvent = null;
                } else {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                        touchEvent = event;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Finishes a scored point once pointDelay milliseconds have passed since the goal; until then
     * each call only refreshes the score label. Clearing paused before checkGameOver lets it pause
     * again and show the result when a side reaches seven.
     */
    @Override public void release() {
        if (userGoalPending) {
            // Play stays frozen until pointDelay milliseconds after the goal; both paddles are
            // reset before the serve so the new puck does not start inside a paddle.
            if (lastGoalTime + GameConstants.pointDelay < System.currentTimeMillis()) {
                placeAiPaddle();
                placeUserPaddle();
                // After a user goal the puck is served at playerPointServeYFactor of the height;
                // after a computer goal, serve(2) uses aiPointServeYFactor.
                serve(3);
                paused = false;
                userGoalPending = false;
                checkGameOver();
            }
            // The label is rewritten on every call while the goal is pending, including the call
            // that finishes the point.
            bodyFactory.applyTextStyle(userScoreText, userScore + "", gameConfig.textPaint);
        } else if (computerGoalPending) {
            if (lastGoalTime + GameConstants.pointDelay < System.currentTimeMillis()) {
                placeAiPaddle();
                placeUserPaddle();
                serve(2);
                paused = false;
                computerGoalPending = false;
                checkGameOver();
            }
            bodyFactory.applyTextStyle(computerScoreText, computerScore + "", gameConfig.textPaint);
        }
    }
}
