/*
 * Adds drawing to a dyn4j rectangle: Sprite.draw gives it a paint through applyPaint, then draw
 * paints an axis-aligned box around the shape's center, in the body-local frame set up by
 * Sprite.draw.
 */
package app.draw.shape.primitive;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.draw.api.PaintAware;
import app.draw.api.Renderable;

import org.dyn4j.geometry.Rectangle;
import org.dyn4j.geometry.Vector2;

public class RectangleSprite extends Rectangle implements PaintAware, Renderable {
    public Paint paint;

    public RectangleSprite(final double width, final double height) {
    	super(width, height);
    }

    @Override
    public void applyPaint(final Paint paint) {
        if (paint == null) {
            throw new NullPointerException("paint cannot be null");
        }

        this.paint = paint;
    }

    @Override
    public void draw(final Canvas canvas) {
        final Vector2 center = this.center;
        // The edges are the center plus or minus half the width and height; for example, center
        // (0,0) with size 2x1 gives corners (-1,-0.5) and (1,0.5).
        final double halfWidth = this.getWidth() / 2;
        final double halfHeight = this.getHeight() / 2;
        final float xMin = (float)(center.x - halfWidth);
        final float yMin = (float)(center.y - halfHeight);
        final float xMax = (float)(center.x + halfWidth);
        final float yMax = (float)(center.y + halfHeight);
        canvas.drawRect(xMin, yMin, xMax, yMax, paint);
    }
}
