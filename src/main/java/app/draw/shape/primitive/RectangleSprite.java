package app.draw.shape.primitive;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.draw.api.PaintAware;
import app.draw.api.Renderable;

import f.a.e.m;
import f.a.e.p;

/**
 * Rectangle shape drawn centred on its local centre.
 */
public class RectangleSprite extends m implements PaintAware, Renderable {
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
        final p center = this.b;
        // Example: width 4 and height 2 centred at (10,5) give the corners (8,4) and (12,6).
        final double halfWidth = this.f_4 / 2;
        final double halfHeight = this.g_2 / 2;
        final float xMin = (float)(center.a - halfWidth);
        final float yMin = (float)(center.b - halfHeight);
        final float xMax = (float)(center.a + halfWidth);
        final float yMax = (float)(center.b + halfHeight);
        canvas.drawRect(xMin, yMin, xMax, yMax, paint);
    }
}
