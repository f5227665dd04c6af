/*
 * Contract for objects that draw themselves onto an Android Canvas.
 */
package app.draw.api;

import android.graphics.Canvas;

public interface Renderable {
    public void draw(Canvas canvas);
}
