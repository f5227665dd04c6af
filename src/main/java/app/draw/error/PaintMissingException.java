/*
 * Checked error that Sprite.draw raises when it has no paint to pass.
 */
package app.draw.error;

public class PaintMissingException extends Exception {
    public PaintMissingException(String message) {
        super(message);
    }
}
