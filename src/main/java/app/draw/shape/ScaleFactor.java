package app.draw.shape;

/**
 * Holds a scale factor.
 */
public class ScaleFactor {
    /**
     * The default of 1 means no scaling.
     */
    public double scale = 1d;
}
