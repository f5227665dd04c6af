/*
 * Helpers that start the game screen the way the menu does and run it frame by frame. startGame
 * writes the board to the saved preferences and runs the activity through its whole setup with the
 * chosen level extra; frames draws the game view onto an offscreen bitmap, and touch sends a
 * single event with down time 0.
 */
package com.taldeno.airhockeywear;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.data.Haptics;

/**
 * Starts the game screen as the menu does and runs it frame by frame, as its redraw thread does.
 */
class GameTestSupport {
    static ActivityController<GameActivity> startGame(int board, int level) {
        new Haptics(RuntimeEnvironment.getApplication()).setSavedBoard(board);
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class,
                new Intent().putExtra("SELECTED_LEVEL", level)).setup();
        // Runs work posted to the main thread during setup, such as the size change that starts
        // the game.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    static Bitmap frames(GameActivity activity, int count) throws InterruptedException {
        Bitmap bitmap = Bitmap.createBitmap(activity.gameView.getWidth(), activity.gameView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < count; i++) {
            activity.gameView.draw(canvas);
            // 16 ms between draws gives real time to timers in the game, about sixty frames a
            // second.
            Thread.sleep(16);
        }
        ShadowLooper.idleMainLooper();
        return bitmap;
    }

    static void touch(GameActivity activity, int action, double x, double y) {
        activity.gameView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (float) x, (float) y, 0));
    }
}
