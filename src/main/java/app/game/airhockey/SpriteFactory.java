package app.game.airhockey;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;

import app.draw.shape.BasicSprite;
import app.draw.shape.Sprite;
import app.draw.shape.primitive.CircleSprite;
import app.draw.shape.primitive.RectangleSprite;
import app.draw.touch.PhysicsWorld;
import org.dyn4j.geometry.Convex;
import org.dyn4j.geometry.MassType;

import java.util.ArrayList;

/**
 * Builds the sprites for the air hockey table and adds each one to the given PhysicsWorld.
 * Positions are in world units, and the table centre is world.size / 2.
 */
public class SpriteFactory {

    /**
     * Screen density read from the display metrics when the factory is built. Nothing in this
     * class reads it.
     */
    public float density;

    /**
     * Constructor
     */
    public SpriteFactory(Context context, Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point sizeGlass = new Point();
        display.getSize(sizeGlass);

        // Density comes from the Context's resources, not from the Activity's Display.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
    }

    /**
     * Adds a text sprite at the given position on layer -94
     */
    public BasicSprite addTextSprite(PhysicsWorld world, double posx, double posy, String text, Paint textPaint) {
        // Position and text style are set before the sprite is added, so the world never holds an
        // unstyled label.
        BasicSprite tp = new BasicSprite();
        tp.translate(posx, posy);
        applyTextStyle(tp, text, textPaint);
        // Text sprites go on layer -94, between the divider (-97) and labels (-93).
        world.addSprite(tp, -94);
        return tp;
    }

    /**
     * Used to draw points on the screen
     */
    public Sprite addDotSprite(PhysicsWorld world, double width, double x, double y, Paint color) {
        Sprite s = new Sprite();
        s.paint = color;
        // The circle is attached with a zero offset, so it is centred on the sprite's position.
        s.addFixture(new CircleSprite(width), 1, 0, 0);

        s.setMass(MassType.NORMAL);
        s.translate(x, y);
        s.setGravityScale(0);
        world.addSprite(s);
        return s;
    }

    /**
     * Adds a circle sprite of the given size at the given position
     */
    public Sprite addCircleSprite(PhysicsWorld world, double size, double x, double y, Paint color) {
        Sprite sOuter = new Sprite();
        sOuter.paint = color;
        sOuter.addFixture(new CircleSprite(size), 1, 0, 0);
        sOuter.setMass(MassType.NORMAL);
        sOuter.translate(x, y);
        sOuter.setGravityScale(0);
        world.addSprite(sOuter);
        return sOuter;
    }

    /**
     * Fills the table with a bitmap stretched to width x height. A resId of -1 adds a sprite that
     * only has the paint.
     */
    public void addBitmapSprite(PhysicsWorld world, double height, double width, Context context, int resId, Paint color) {
        BasicSprite bg = new BasicSprite();
        bg.paint = color;
        if (resId != -1) {
            // Reads the raw drawable; resId must be a drawable id such as those in DrawableIds.
            Bitmap img = BitmapFactory.decodeResource(context.getResources(), resId);
            int w = img.getWidth();
            int h = img.getHeight();
            Matrix m = new Matrix();
            // Width and height are truncated to int before dividing. For example, width 320.9 on a
            // 160 px image gives a scale of 2.0, not 2.006.
            m.postScale((float) ((int) width) / w, (float) ((int) height) / h);
            Bitmap scaled = Bitmap.createBitmap(img, 0, 0, w, h, m, false);
            // createBitmap may hand back the source itself when no scaling is needed
            if (scaled != img) {
                img.recycle();
            }
            // Only the scaled bitmap is kept, so the decoded source is freed unless it is the same
            // object.
            bg.bitmap = scaled;
        }
        // INFINITE body type, and placed at the world centre so the stretched image covers the
        // table.
        bg.setMass(MassType.INFINITE);
        bg.translate(world.size.x / 2.0, world.size.y / 2.0);
        // Layer -100 is the lowest layer this class uses, so the background sits below the ring,
        // divider and text.
        world.addSprite(bg, -100);
    }

    /**
     * Adds the centre circle outline and the horizontal divider line
     */
    public void addRingSprite(PhysicsWorld world, double width, Paint color) {
        BasicSprite outer = new BasicSprite();
        // A new Paint is made so the STROKE style does not change the caller's paint, which the
        // divider still uses as a fill.
        Paint circleColor = new Paint();
        circleColor.setColor(color.getColor());
        circleColor.setStyle(Paint.Style.STROKE);
        // The ring outline is half the given width thick, the same thickness as the divider.
        circleColor.setStrokeWidth((float) width / 2);
        outer.paint = circleColor;

        //Añadimos en el centro un círculo
        CircleSprite center = new CircleSprite(world.size.x / 4.0);
        center.translate(world.size.x / 2.0, world.size.y / 2.0);
        outer.addFixture(center);

        world.addSprite(outer, -98);

        //Añadimos una línea para separar los lados
        BasicSprite divisor = new BasicSprite();
        divisor.paint = color;
        // The divider spans the full world width and is width / 2 thick.
        Convex pivotRounded = new RectangleSprite(world.size.x, width / 2);
        // The divider is centred on the table, so it crosses the middle of the ring.
        pivotRounded.translate(world.size.x / 2.0, world.size.y / 2.0);
        divisor.addFixture(pivotRounded);
        world.addSprite(divisor, -97);
    }

    /**
     * Draws the text at the sprite's own origin with zero target angle, so labels stay upright.
     */
    public void applyTextStyle(BasicSprite textSprite, String text, Paint textPaint) {
        textSprite.text = text;
        textSprite.textX = 0.0;
        textSprite.textY = 0.0;
        textSprite.textPaint = textPaint;
        // A target angle of zero keeps the label level wherever it is placed.
        textSprite.targetAngle = 0d;
    }

    /**
     * Adds a text sprite at the given position on layer -93
     */
    public BasicSprite addLabelSprite(PhysicsWorld world, double posx, double posy, String text, Paint textPaint) {
        BasicSprite gameLabel = new BasicSprite();
        gameLabel.translate(posx, posy);
        applyTextStyle(gameLabel, text, textPaint);
        // Labels use layer -93, the highest layer among the text sprites here.
        world.addSprite(gameLabel, -93);
        return gameLabel;
    }

    /**
     * Creates dots around the ring for the angles between fromAngle and toAngle.
     * Unless resetAll is set, gaps are left around the angles PI/2 and 3*PI/2.
     */
    public ArrayList<Sprite> createRingDots(PhysicsWorld world, double fromAngle, double toAngle, Paint color, boolean rounded, boolean resetAll) {
        // Each dot is both added to the world and returned, so the caller can remove or change
        // them later.
        ArrayList<Sprite> ringPoints = new ArrayList<Sprite>();

        // These starting values are always replaced by one of the two branches below.
        double size = 10;
        double precission = 0.02;
        // Rounded rings use 10-unit dots every 0.05 rad (about 126 steps). Others use 15-unit dots
        // every 0.02 rad (about 315 steps).
        if (rounded) {
            size = 10;
            precission = 0.05;
        } else {
            size = 15;
            precission = 0.02;
        }

        // Each radius is pulled in by half a dot so the dots stay inside the world edges. On a
        // non-square world the ring is an ellipse.
        double l = size / 2;
        double desX = (world.size.x / 2.0) - l;
        double desY = (world.size.y / 2.0) - l;

        // d grows by adding floats, so the last value can land just short of or just past 2*PI.
        // The number of dots near angle 0 can vary by one.
        for (double d = 0; d < Math.PI * 2; d += precission) {
            boolean skip = false;

            // 0.3 rad on each side of 3*PI/2 and of PI/2
            boolean skipPrePivot = (d > 4.41238898038469 && d < 5.0123889803846895);
            boolean skipPivot = (d > 1.2707963267948965 && d < 1.8707963267948966);
            // When resetAll is true, the two gaps are filled in as well.
            if (!resetAll && (skipPrePivot || skipPivot)) {
                skip = true;
            }

            // Both bounds are strict. If fromAngle >= toAngle, no dots are made and an empty list is
            // returned.
            if (!skip && d > fromAngle && d < toAngle) {
                Sprite dot = new Sprite(color);
                double x = Math.cos(d) * desX;
                double y = Math.sin(d) * desY;
                RectangleSprite dotShape;
                dotShape = new RectangleSprite(size, size);

                // Each square is rotated to its angle so it lines up with the ring.
                dot.rotate(d);
                dot.addFixture(dotShape);
                dot.translate((world.size.x / 2.0) + x, (world.size.y / 2.0) + y);
                ringPoints.add(dot);

                world.addSprite(dot);
            }
        }
        return ringPoints;
    }

    /**
     * Adds a circle sprite with the given restitution at the given position
     */
    public Sprite addArcSprite(PhysicsWorld world, double posx, double posy, double size, double restitution, Paint color) {
        Sprite sOuter = new Sprite();
        sOuter.paint = color;
        // Unlike the other circles, this one is attached with friction 0.1 and the given
        // restitution, and its gravity scale is set to 1.
        sOuter.addFixture(new CircleSprite(size), 1, 0.1, restitution);
        sOuter.setMass(MassType.NORMAL);
        sOuter.translate(posx, posy);
        sOuter.setGravityScale(1d);
        // The puck is a bullet (dyn4j flag 16), so fast moves do not tunnel through walls.
        sOuter.setBullet(true);

        world.addSprite(sOuter);

        return sOuter;
    }
}
