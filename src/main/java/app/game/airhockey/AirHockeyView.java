package app.game.airhockey;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import app.game.common.GameConstants;
import app.game.common.Haptics;
import dialog.ResultDialog;
import app.draw.shape.BasicSprite;
import app.draw.shape.Sprite;
import app.draw.shape.primitive.RectangleSprite;
import app.draw.touch.BaseTouchHandler;
import app.draw.touch.PhysicsWorld;
import f.a.d.t.d_2;
import f.a.d.t.e_2;
import f.a.e.j;
import f.a.e.m;
import f.a.e.p;

import java.util.Random;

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

    public boolean userGoalPending = false;

    public boolean computerGoalPending = false;

    public boolean gameOver = false;

    public boolean paused = false;

    public double savedPuckX;

    public double savedPuckY;

    public double lastMoveTime;

    public double lastGoalTime;

    public double paddleRadius;

    public MotionEvent touchEvent;

    public SoundPlayer soundPlayer;

    public Haptics haptics;

    public double horizontalOffset = 0;

    public AirHockeyView(PongTheme gameConfig) {
        this.gameConfig = gameConfig;
        this.bodyFactory = new SpriteFactory(gameConfig.context, gameConfig.activity);
        this.soundPlayer = new SoundPlayer(gameConfig.context, gameConfig.soundEnabled);
        this.haptics = new Haptics(gameConfig.context);
    }

    public final void serve(int shooter) {
        // Shooter 1 serves from the table centre; 2 and 3 serve at different heights after a goal.
        // Any other value does nothing.
        if (shooter == 1) {
            if (puck == null) {
                puck = bodyFactory.addArcSprite(handler, handler.size.a / 2.0D, handler.size.b / 2.0D, handler.size.a * GameConstants.BALL_RADIUS_RATIO, GameConstants.BALL_DENSITY, gameConfig.ballPaint);
            } else {
                stopPuck();
                // If the old puck cannot be removed, no new one is made, so only one puck ever
                // exists.
                if (!handler.a(puck, true)) {
                    return;
                }
                puck = bodyFactory.addArcSprite(handler, handler.size.a / 2.0D, handler.size.b / 2.0D, handler.size.a * GameConstants.BALL_RADIUS_RATIO, GameConstants.BALL_DENSITY, gameConfig.ballPaint);
            }
        } else if (shooter == 2) {
            if (puck == null) {
                puck = bodyFactory.addArcSprite(handler, handler.size.a / 2.0D, handler.size.b / 2.0D, handler.size.a * GameConstants.BALL_RADIUS_RATIO, GameConstants.BALL_DENSITY, gameConfig.ballPaint);
            } else {
                stopPuck();
                if (!handler.a(puck, true)) {
                    return;
                }
                puck = bodyFactory.addArcSprite(handler, handler.size.a / 2.0D, handler.size.b * GameConstants.SERVE_Y_AFTER_COMPUTER_GOAL, handler.size.a * GameConstants.BALL_RADIUS_RATIO, GameConstants.BALL_DENSITY, gameConfig.ballPaint);
            }
        } else if (shooter == 3) {
            if (puck == null) {
                puck = bodyFactory.addArcSprite(handler, handler.size.a / 2.0D, handler.size.b / 2.0D, handler.size.a * GameConstants.BALL_RADIUS_RATIO, GameConstants.BALL_DENSITY, gameConfig.ballPaint);
            } else {
                stopPuck();
                if (!handler.a(puck, true)) {
                    return;
                }
                puck = bodyFactory.addArcSprite(handler, handler.size.a / 2.0D, handler.size.b * GameConstants.SERVE_Y_AFTER_USER_GOAL, handler.size.a * GameConstants.BALL_RADIUS_RATIO, GameConstants.BALL_DENSITY, gameConfig.ballPaint);
            }
        }
    }

    @Override public void update() {

        MotionEvent event = touchEvent;
        if (!paused) {
            if (event != null) {
                // Pull the user paddle toward the touch point
                double diffX = event.getX() - userPaddle.d().a;
                if (gameConfig.isWear) {
                    diffX -= horizontalOffset;
                }
                double diffY = event.getY() - userPaddle.d().b - paddleRadius;
                // distance is the squared length, so the force grows with the cube of the gap: a
                // gap of 10 pixels gives 10 times 100, or 1000 times the force factor.
                double distance = diffX * diffX + diffY * diffY;

                // Small gaps in either axis are tripled so the paddle still moves when close to
                // the touch point; very large gaps are then cut to a third to limit overshoot.
                if ((Math.abs(diffX) < handler.size.a * GameConstants.MIN_DISTANCE_RATIO || Math.abs(diffY) < handler.size.b * GameConstants.MIN_DISTANCE_RATIO)) {
                    diffX *= 3;
                    diffY *= 3;
                }
                if ((Math.abs(diffX) > handler.size.a * GameConstants.MAX_DISTANCE_RATIO || Math.abs(diffY) > handler.size.b * GameConstants.MAX_DISTANCE_RATIO)) {
                    diffX /= 3;
                    diffY /= 3;
                }
                userPaddle.a(new p(diffX * distance * GameConstants.USER_FORCE_FACTOR, diffY * distance * GameConstants.USER_FORCE_FACTOR));
                // Clearing velocity after each push keeps the paddle from gliding past the touch
                // point.
                userPaddle.a(0.0D, 0.0D);
            }
        }

        // The user paddle may not cross the centre line: it is rebuilt on the line at the same X
        // and the touch is dropped until the next move.
        if (userPaddle.d().b < handler.size.b / 2.0D) {
            touchEvent = null;
            if (handler.a(userPaddle, true)) {
                userPaddle = bodyFactory.addCircleSprite(handler, handler.size.a * GameConstants.PADDLE_RADIUS_RATIO, userPaddle.d().a, handler.size.b / 2.0D, gameConfig.netPaint);
            }
        }

        if (gameConfig.isWear) {
            // On a watch the user paddle is sent home if it leaves the screen edges or the bottom.
            if (userPaddle.d().a < 0 || userPaddle.d().a > handler.size.a || userPaddle.d().b > handler.size.b) {
                touchEvent = null;
                placeUserPaddle();
            }
        }

        if (!paused) {
            // Likewise the AI paddle is rebuilt at the centre line if it crosses into the user's
            // half.
            if (aiPaddle.d().b - paddleRadius > handler.size.b / 2.0D) {
                stopAiPaddle();
                if (handler.a(aiPaddle, true)) {
                    aiPaddle = bodyFactory.addDotSprite(handler, handler.size.a * GameConstants.PADDLE_RADIUS_RATIO, aiPaddle.d().a, handler.size.b / 2.0D, gameConfig.netPaint);
                }
            } else if (puck.d().b > handler.size.b / 2.0D && lastMoveTime + GameConstants.AI_MOVE_INTERVAL < System.currentTimeMillis()) {
                // Puck is on the user's side: move back toward the home line
                double boundsX = handler.size.a / 2.0D;
                double boundsY = handler.size.b * GameConstants.AI_HOME_Y_RATIO;

                double diffX = boundsX - aiPaddle.d().a;

                // At difficulty 2 or 3 the AI follows the puck sideways when it is within
                // AI_TRACK_RANGE of the width; otherwise it heads for the centre.
                if (gameConfig.difficulty == 2 || gameConfig.difficulty == 3) {
                    if (Math.abs(puck.d().a - aiPaddle.d().a) < handler.size.a * GameConstants.AI_TRACK_RANGE) {
                        diffX = puck.d().a - aiPaddle.d().a;
                    }
                }

                double diffY = boundsY - aiPaddle.d().b - paddleRadius;
                double distance = diffX * diffX + diffY * diffY;

                aiPaddle.a(new p(diffX * distance * gameConfig.getSpeedFactor(), diffY * distance * gameConfig.getSpeedFactor()));
                aiPaddle.a(0.0D, 0.0D);

                lastMoveTime = System.currentTimeMillis();

                // If the AI paddle passes above its home line it is snapped back to the home
                // position.
                if (aiPaddle.d().b < boundsY - paddleRadius) {
                    stopAiPaddle();
                    if (handler.a(aiPaddle, true)) {
                        aiPaddle = bodyFactory.addDotSprite(handler, handler.size.a * GameConstants.PADDLE_RADIUS_RATIO, handler.size.a / 2.0D, handler.size.b * GameConstants.AI_HOME_Y_RATIO, gameConfig.netPaint);
                    }
                }
            } else if (puck.d().b <= handler.size.b / 2.0D && lastMoveTime + GameConstants.AI_MOVE_INTERVAL < System.currentTimeMillis() && puck.c().a < handler.size.a * GameConstants.MAX_DISTANCE_RATIO / 2.0D
                       && puck.c().b < handler.size.b * GameConstants.MAX_DISTANCE_RATIO / 2.0D) {
                // Puck is on the AI's side: chase it
                double diffX = puck.d().a - aiPaddle.d().a;
                double diffY = puck.d().b - aiPaddle.d().b - paddleRadius;

                if ((Math.abs(diffX) < handler.size.a * GameConstants.MIN_DISTANCE_RATIO || Math.abs(diffY) < handler.size.b * GameConstants.MIN_DISTANCE_RATIO)) {
                    diffX *= 3;
                    diffY *= 3;
                }

                if ((Math.abs(diffX) > handler.size.a * GameConstants.MAX_DISTANCE_RATIO || Math.abs(diffY) > handler.size.b * GameConstants.MAX_DISTANCE_RATIO)) {
                    diffX /= 2;
                    diffY /= 2;
                }

                double distance = diffX * diffX + diffY * diffY;
                double offsetX = 0;
                // Nudge a resting puck sideways so the AI doesn't push it straight
                if (puck.c().a == 0 && puck.c().b == 0) {
                    // offsetX is 2 to 5, made negative with a one in three chance.
                    offsetX = new Random().nextInt(4) + 2;
                    if (new Random().nextInt(3) == 0) {
                        offsetX = -offsetX;
                    }
                }

                aiPaddle.a(new p(offsetX + diffX * distance * gameConfig.getSpeedFactor(), diffY * distance * gameConfig.getSpeedFactor()));
                aiPaddle.a(0.0D, 0.0D);

                lastMoveTime = System.currentTimeMillis();
            }
        }

        // Puck left the table: put it back just inside the walls
        if (puck.d().a < 0) {
            stopPuck();
            if (handler.a(puck, true)) {
                puck = bodyFactory.addArcSprite(handler, handler.size.a * GameConstants.WALL_RATIO + paddleRadius, savedPuckY, paddleRadius, GameConstants.BALL_DENSITY, gameConfig.ballPaint);
            } else {
                // If the escaped puck cannot be removed the frame ends early, so the saved
                // position is left as it was.
                return;
            }
        } else if (puck.d().a > handler.size.a) {
            stopPuck();
            if (handler.a(puck, true)) {
                puck = bodyFactory.addArcSprite(handler, handler.size.a - handler.size.a * GameConstants.WALL_RATIO - paddleRadius, savedPuckY, paddleRadius, GameConstants.BALL_DENSITY, gameConfig.ballPaint);
            } else {
                return;
            }
        } else if (puck.d().b < 0) {
            stopPuck();
            if (handler.a(puck, true)) {
                // The inset from the top is a share of the width, matching the wall thickness set
                // in init.
                puck = bodyFactory.addArcSprite(handler, savedPuckX, handler.size.a * GameConstants.WALL_RATIO + paddleRadius, paddleRadius, GameConstants.BALL_DENSITY, gameConfig.ballPaint);
            } else {
                return;
            }
        } else if (puck.d().b > handler.size.b) {
            stopPuck();
            if (handler.a(puck, true)) {
                puck = bodyFactory.addArcSprite(handler, savedPuckX, handler.size.b - handler.size.a * GameConstants.WALL_RATIO - paddleRadius,
                        paddleRadius, GameConstants.BALL_DENSITY, gameConfig.ballPaint);
            } else {
                return;
            }
        } else {
            savedPuckX = puck.d().a;
            savedPuckY = puck.d().b;
        }
    }

    public final void checkGameOver() {

        String winner = "";
        // Seven goals win; the computer is checked first.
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
                dialog.e(bundle);
                dialog.a(gameConfig.activity.f(), "FinishGameDialogFragment");
            }
        }
    }

    public final void placeAiPaddle() {
        if (aiPaddle == null) {
            aiPaddle = bodyFactory.addDotSprite(handler, handler.size.a * GameConstants.PADDLE_RADIUS_RATIO, handler.size.a / 2.0D, handler.size.b * GameConstants.AI_HOME_Y_RATIO, gameConfig.netPaint);
        } else {
            // This stops the user paddle, not the AI paddle, before the AI paddle is rebuilt.
            stopUserPaddle();
            if (handler.a(aiPaddle, true)) {
                aiPaddle = bodyFactory.addDotSprite(handler, handler.size.a * GameConstants.PADDLE_RADIUS_RATIO, handler.size.a / 2.0D, handler.size.b * GameConstants.AI_HOME_Y_RATIO, gameConfig.netPaint);
            }
        }
    }

    public final void stopPuck() {
        if (puck != null) {
            // Clears the body's forces, contacts and velocities so a rebuilt body starts at rest.
            puck.o.i();
            puck.q.clear();
            puck.a(0D, 0D);
            puck.c(new p(0D, 0D));
        }
    }

    public final void stopAiPaddle() {
        if (aiPaddle != null) {
            aiPaddle.o.i();
            aiPaddle.q.clear();
            aiPaddle.a(0D, 0D);
            aiPaddle.c(new p(0D, 0D));
            // Stopping the AI paddle also drops the pending touch, so the user paddle stops being
            // pulled until the next touch.
            touchEvent = null;
        }
    }

    public final void stopUserPaddle() {
        if (userPaddle != null) {
            userPaddle.o.i();
            userPaddle.q.clear();
            userPaddle.a(0D, 0D);
            userPaddle.c(new p(0D, 0D));
        }
    }

    public final void placeUserPaddle() {
        if (userPaddle == null) {
            userPaddle = bodyFactory.addCircleSprite(handler, handler.size.a * GameConstants.PADDLE_RADIUS_RATIO, handler.size.a / 2.0D, handler.size.b * GameConstants.USER_HOME_Y_RATIO, gameConfig.netPaint);
        } else {
            stopUserPaddle();
            if (handler.a(userPaddle, true)) {
                userPaddle = bodyFactory.addCircleSprite(handler, handler.size.a * GameConstants.PADDLE_RADIUS_RATIO, handler.size.a / 2.0D, handler.size.b * GameConstants.USER_HOME_Y_RATIO, gameConfig.netPaint);
            }
        }
    }

    @Override public void init() {

        p gravity = PhysicsWorld.GRAVITY;
        if (gravity == null) {
            throw new NullPointerException(f.a.f.a_2.a("dynamics.world.nullGravity"));
        }
        handler.c = gravity;
        // Passing 1000.0 to handler.a.a comes before any body is added.
        handler.a.a(1000.0);

        bodyFactory.addBitmapSprite(handler, handler.size.b, handler.size.a, gameConfig.context, gameConfig.backgroundId, gameConfig.aiPaddlePaint);

        // Four walls around the table in one static body
        double wallThickness = GameConstants.WALL_RATIO * handler.size.a;
        Sprite walls = new Sprite();
        walls.paint = gameConfig.aiPaddlePaint;
        m leftWall = new RectangleSprite(wallThickness, handler.size.b);
        leftWall.a(-handler.size.a / 2.0D, 0D);
        walls.a(leftWall, GameConstants.WALL_DENSITY, GameConstants.WALL_FRICTION, GameConstants.WALL_RESTITUTION);
        m rightWall = new RectangleSprite(wallThickness, handler.size.b);
        rightWall.a(handler.size.a / 2.0D, 0D);
        walls.a(rightWall, GameConstants.WALL_DENSITY, GameConstants.WALL_FRICTION, GameConstants.WALL_RESTITUTION);
        m topWall = new RectangleSprite(handler.size.a, wallThickness);
        topWall.a(0D, -handler.size.b / 2.0D);
        walls.a(topWall, GameConstants.WALL_DENSITY, GameConstants.WALL_FRICTION, GameConstants.WALL_RESTITUTION);
        m bottomWall = new RectangleSprite(handler.size.a, wallThickness);
        bottomWall.a(0D, handler.size.b / 2.0D);
        walls.a(bottomWall, GameConstants.WALL_DENSITY, GameConstants.WALL_FRICTION, GameConstants.WALL_RESTITUTION);
        // The wall body is given j.INFINITE.
        walls.a(j.INFINITE);
        walls.b(handler.size.a / 2.0D, handler.size.b / 2.0D);
        handler.a(walls);
        // leftGoal holds the four-wall body, not a goal, so puck contacts with it play the tap
        // sound in onGameSync.
        leftGoal = walls;

        bodyFactory.addRingSprite(handler, handler.size.a * GameConstants.WALL_RATIO, gameConfig.aiPaddlePaint);

        Sprite topGoal = new Sprite();
        topGoal.paint = gameConfig.goalPaint;
        topGoal.a(new RectangleSprite(GameConstants.GOAL_WIDTH_RATIO * handler.size.a, handler.size.a * GameConstants.WALL_RATIO));
        topGoal.b(handler.size.a / 2.0D, 0D);
        topGoal.a(j.INFINITE);
        handler.a(topGoal);
        // rightGoal is the goal at the top edge; a puck touching it scores for the user.
        rightGoal = topGoal;

        Sprite lowerGoal = new Sprite();
        lowerGoal.paint = gameConfig.goalPaint;
        lowerGoal.a(new RectangleSprite(GameConstants.GOAL_WIDTH_RATIO * handler.size.a, handler.size.a * GameConstants.WALL_RATIO));
        lowerGoal.b(handler.size.a / 2.0D, handler.size.b);
        lowerGoal.a(j.INFINITE);
        handler.a(lowerGoal);
        // bottomGoal is the goal at the bottom edge; a puck touching it scores for the computer.
        bottomGoal = lowerGoal;

        computerScoreText =
                bodyFactory.addLabelSprite(handler, handler.size.a * GameConstants.COMPUTER_SCORE_X, handler.size.b * GameConstants.COMPUTER_SCORE_Y, "0", gameConfig.textPaint);
        userScoreText =
                bodyFactory.addTextSprite(handler, handler.size.a * GameConstants.USER_SCORE_X, handler.size.b * GameConstants.USER_SCORE_Y, "0", gameConfig.textPaint);

        placeAiPaddle();
        placeUserPaddle();
        serve(1);

        // paddleRadius is read from the first fixture of the served puck, so it is the puck radius
        // and needs serve(1) to have run before it.
        paddleRadius = ((f.a.e.b_2) ((f.a.d.b_2) puck.a(0)).b).c_4;
        // Seed the last in-bounds position so a puck escaping on the first frame can be put back.
        savedPuckX = puck.d().a;
        savedPuckY = puck.d().b;

        handler.a(new d_2() {
            @Override public void a(f.a.d.t.j event) {
            }

            @Override public boolean a(f.a.d.t.h contact) {
                return true;
            }

            @Override public boolean a(e_2 contact) {
                // A goal is only counted while not paused, and the goal handler sets paused at
                // once, so repeated contacts with the same goal add one point at most.
                if (!userGoalPending && !paused) {
                    // The contact may list its two bodies in either order, so both orders are
                    // checked.
                    if ((contact.b == puck && contact.c_4 == rightGoal) || (contact.b == rightGoal && contact.c_4 == puck)) {
                        userGoalPending = true;
                        paused = true;
                        stopPuck();
                        stopUserPaddle();
                        stopAiPaddle();
                        userScore++;
                        lastGoalTime = System.currentTimeMillis();
                        if (soundPlayer.enabled) {
                            soundPlayer.goalSound.start();
                        }
                        return true;
                    }
                }
                if (!computerGoalPending && !paused) {
                    if ((contact.b == puck && contact.c_4 == bottomGoal) || (contact.b == bottomGoal && contact.c_4 == puck)) {
                        computerGoalPending = true;
                        paused = true;
                        stopPuck();
                        stopUserPaddle();
                        stopAiPaddle();
                        computerScore++;
                        lastGoalTime = System.currentTimeMillis();
                        if (soundPlayer.enabled) {
                            soundPlayer.loseSound.start();
                        }
                        return true;
                    }
                }
                // Contacts that are not goals fall through here and only play tap sounds.
                onGameSync(contact);
                return true;
            }

            @Override public boolean b(e_2 contact) {
                return true;
            }

            @Override public void d(e_2 contact) {
            }

            private void onGameSync(e_2 contact) {
                if (!paused) {
                    if ((contact.b == puck && contact.c_4 == leftGoal) || (contact.b == leftGoal && contact.c_4 == puck)) {
                        soundPlayer.playTapSound();
                    } else if ((contact.b == puck && contact.c_4 == aiPaddle)
                            || (contact.b == aiPaddle && contact.c_4 == puck)) {
                        soundPlayer.playTapSound();
                    } else if ((contact.b == puck && contact.c_4 == userPaddle)
                            || (contact.b == userPaddle && contact.c_4 == puck)) {
                        soundPlayer.playTapSound();
                    }
                }
            }
        });

        if (gameConfig.isWear) {
            // Center the table horizontally on the watch screen
            DisplayMetrics metrics = new DisplayMetrics();
            gameConfig.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // On a watch the touch X is in screen pixels while the table may be narrower, so half
            // the spare width is kept to shift touches into table space.
            horizontalOffset = (double) (metrics.widthPixels - handler.size.a) / 2.0;
        }

        gameOver = false;
        handler.running = true;
    }

    @Override public boolean onTouch(MotionEvent event) {
        if (!gameOver) {
            if (gameConfig.isWear) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    touchEvent = event;
                }
            } else {
                // Outside watch mode, touches above the centre line clear the target so the paddle
                // stops being pulled there.
                if (event.getY() < handler.size.b / 2.0f) {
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
        // Every touch is consumed, even after the game ends.
        return true;
    }

    @Override public void release() {
        if (userGoalPending) {
            // Play stays frozen until GOAL_PAUSE milliseconds after the goal; both paddles are
            // reset before the serve so the new puck does not start inside a paddle.
            if (lastGoalTime + GameConstants.GOAL_PAUSE < System.currentTimeMillis()) {
                placeAiPaddle();
                placeUserPaddle();
                // After a user goal the puck is served at SERVE_Y_AFTER_USER_GOAL of the height;
                // after a computer goal, serve(2) uses SERVE_Y_AFTER_COMPUTER_GOAL.
                serve(3);
                paused = false;
                userGoalPending = false;
                // checkGameOver runs after paused is cleared on purpose: it only shows the result
                // dialog when paused is false, so it sets paused again itself on a win.
                checkGameOver();
            }
            bodyFactory.applyTextStyle(userScoreText, userScore + "", gameConfig.textPaint);
        } else if (computerGoalPending) {
            if (lastGoalTime + GameConstants.GOAL_PAUSE < System.currentTimeMillis()) {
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
