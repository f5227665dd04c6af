/*
 * Concrete Sprite with no paint, bitmap or text set at construction.
 */
package app.draw.shape;

public class BasicSprite extends Sprite {
    public BasicSprite() {
        super();
    }
}
