/*
 * Draws a dyn4j body by moving the canvas to the body's translation and rotation. It then draws
 * either one centered bitmap or the shape of each fixture, and then optional text. Shapes get this
 * sprite's paint through applyPaint just before each of them draws. Paint must therefore be set,
 * through the constructor or applyPaint, before a fixture-based sprite is drawn.
 */
package app.draw.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.draw.api.PaintAware;
import app.draw.api.Renderable;
import app.draw.error.PaintMissingException;

import org.dyn4j.collision.Fixture;
import org.dyn4j.dynamics.Body;
import org.dyn4j.dynamics.BodyFixture;
import org.dyn4j.geometry.Transform;
import org.dyn4j.geometry.Vector2;

import java.util.Collections;

import lombok.SneakyThrows;

public class Sprite extends Body implements Renderable, PaintAware {
    public String text;
    public double textX;
    public double textY;
    public Paint textPaint;
    public Double targetAngle;
    public Paint paint;
    public Bitmap bitmap;

    public Sprite() {}

    public Sprite(Paint paint) {
        this.paint = paint;
    }

    @Override
    public void applyPaint(Paint paint) {
        this.paint = paint;
    }

    @Override
    @SneakyThrows
    public void draw(Canvas canvas) {
        // save and restore bracket every transform below, so the next sprite starts from the
        // untouched canvas.
        canvas.save();
        final Transform transform = this.transform;
        final Vector2 tp = new Vector2(transform.getTranslationX(), transform.getTranslationY());
        canvas.translate((float) tp.x, (float) tp.y);

        final double angle = this.transform.getRotationAngle();
        // Rotation is applied after translation, so the bitmap and shapes are drawn in body-local
        // coordinates around the body's origin.
        canvas.rotate((float) Math.toDegrees(angle));

        if (bitmap != null) {
            // Offsetting by half the size centers the bitmap on the body's origin; for example, a
            // 40x20 bitmap is drawn from (-20,-10).
            canvas.drawBitmap(bitmap, (float) -bitmap.getWidth() / 2f, (float) -bitmap.getHeight() / 2f, paint);
        } else {
            for (final Object item : Collections.unmodifiableList(this.fixtures)) {
                // Each shape must implement PaintAware and Renderable, as CircleSprite and
                // RectangleSprite do, or the casts below throw ClassCastException.
                final Fixture bf = (BodyFixture) item;
                final Object shape = bf.getShape();
                // The paint is checked inside the loop, so a sprite with no fixtures and no paint
                // draws without error; @SneakyThrows lets this checked exception leave draw
                // without a throws clause.
                if (paint == null) {
                    throw new PaintMissingException(String.format("%s.paint(Paint paint) must be used before render", this.getClass().getName()));
                }
                ((PaintAware) shape).applyPaint(paint);
                ((Renderable) shape).draw(canvas);
            }
        }

        if (targetAngle != null) {
            // Turns the canvas from the body angle to targetAngle, so the text is drawn at that
            // net angle; for example, angle 0.5 with targetAngle 0 rotates by -0.5 rad and the
            // text stays upright.
            canvas.rotate((float) Math.toDegrees(targetAngle - angle));
        }

        if (text != null) {
            canvas.drawText(text, (float) textX, (float) textY, textPaint);
        }

        canvas.restore();
    }
}
