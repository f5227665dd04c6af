/*
 * Adds drawing to a dyn4j circle: Sprite.draw hands it a paint through applyPaint, then draw
 * paints the circle at the shape's center with its radius, in the body-local frame that
 * Sprite.draw has set up.
 */
package app.draw.shape.primitive;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.draw.api.PaintAware;
import app.draw.api.Renderable;

import org.dyn4j.geometry.Circle;
import org.dyn4j.geometry.Vector2;

public class CircleSprite extends Circle implements PaintAware, Renderable {
    public Paint paint;

    @SuppressWarnings("WeakerAccess")
    public CircleSprite(final double radius) {
        super(radius);
    }

    @Override
    public void applyPaint(final Paint paint) {
        // Rejecting null here keeps a null paint from reaching drawCircle through this path.
        if (paint == null) {
            throw new NullPointerException("paint cannot be null");
        }

        this.paint = paint;
    }

    @Override
    public void draw(final Canvas canvas) {
        final float radius = (float) this.radius;
        final Vector2 center = this.center;
        canvas.drawCircle((float) center.x, (float) center.y, radius, paint);
    }
}
