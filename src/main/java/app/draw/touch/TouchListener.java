/*
 * Touch handler contract with init, touch, update and release calls.
 */
package app.draw.touch;

import android.view.MotionEvent;

public interface TouchListener {
    void init();
    boolean onTouch(MotionEvent event);
    void update();
    void release();
}
