/*
 * Abstract TouchListener base that creates a PhysicsWorld for each instance.
 */
package app.draw.touch;

public abstract class BaseTouchHandler implements TouchListener {
    public PhysicsWorld handler = new PhysicsWorld();
}
