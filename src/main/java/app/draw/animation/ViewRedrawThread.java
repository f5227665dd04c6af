package app.draw.animation;

import android.app.Activity;
import android.view.View;

/**
 * Redraws a view at roughly fps frames per second, until its activity is destroyed.
 */
public class ViewRedrawThread extends Thread {
    public Activity activity;
    public View view;
    public int fps;

    /**
     * Initialize the thread.
     *
     * @param view View that needs to be redrawn
     * @param activity Activity that created the view.
     * @param fps Frames Per Second. How many times this view needs to be redrawn.
     */
    public ViewRedrawThread(final View view, final Activity activity, final int fps) {
        this.view = view;
        this.activity = activity;
        this.fps = fps;
    }

    @Override
    public void run() {
        // The loop ends once the activity is destroyed. An interrupt is only logged.
        while(!activity.isDestroyed()) {

            // invalidate is posted to the UI thread because views may only be touched from that
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ViewRedrawThread.this.view.invalidate();  // On UI thread.
                }
            });

            try {
                // This is integer division: fps 60 gives 16 ms. An fps of 0 throws
                // ArithmeticException, and fps above 1000 gives 0 ms, a busy loop.
                Thread.sleep(1000/fps);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
