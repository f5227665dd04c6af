package dev.wearkit.core.display;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.draw.shape.Sprite;
import app.draw.touch.BaseTouchHandler;
import app.draw.touch.PhysicsWorld;

import org.dyn4j.geometry.Vector2;

import java.util.List;

/**
 * Runs a game: once the view has a size it gives the world that size and calls init(); each draw
 * steps the world while it runs, then draws the layered sprites and the bodies.
 */
public class GameView extends View {
    public BaseTouchHandler game;

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * If the view already has a size, the game starts now. Otherwise onSizeChanged starts it when
     * the first nonzero size arrives.
     */
    public void setGame(BaseTouchHandler game) {
        this.game = game;
        if (getWidth() > 0 && getHeight() > 0) {
            start(getWidth(), getHeight());
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // size stays null until start runs, so later resizes never call init again.
        if (game != null && game.handler.size == null && width > 0 && height > 0) {
            start(width, height);
        }
    }

    private void start(int width, int height) {
        game.handler.size = new Vector2(width, height);
        game.init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (game == null || game.handler.size == null) {
            return;
        }
        PhysicsWorld world = game.handler;
        if (world.running) {
            // One fixed dyn4j step per drawn frame, so the simulation's speed follows the frame
            // rate.
            world.step(1);
            game.update();
            game.release();
        }
        for (List<Sprite> layer : world.layers.values()) {
            for (Sprite sprite : layer) {
                sprite.draw(canvas);
            }
        }
        // Every body is cast to Sprite, so only Sprites may be added to the world as bodies.
        for (int i = 0; i < world.getBodyCount(); i++) {
            ((Sprite) world.getBody(i)).draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The game keeps the event it is given, and the system recycles its own, so it gets a copy.
        return game != null && game.handler.size != null && game.onTouch(MotionEvent.obtain(event));
    }
}
