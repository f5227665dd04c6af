/*
 * Contract for objects that take a Paint before they draw.
 */
package app.draw.api;

import android.graphics.Paint;

public interface PaintAware {
    void applyPaint(Paint paint);
}
