package app.draw.touch;

import app.draw.shape.Sprite;

import org.dyn4j.dynamics.ContinuousDetectionMode;
import org.dyn4j.dynamics.World;
import org.dyn4j.geometry.Vector2;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The game's dyn4j world: simulated bodies, plus sprites that are only drawn, kept by layer.
 */
public class PhysicsWorld extends World {
    /**
     * The view size in px, set before init().
     */
    public Vector2 size;

    /**
     * True while the game steps the world.
     */
    public boolean running = false;

    /**
     * Drawn-only sprites by layer, lowest first. They take no part in the simulation.
     */
    public final TreeMap<Integer, List<Sprite>> layers = new TreeMap<>();

    public PhysicsWorld() {
        // A paddle pulled hard can cover the table in one step: every body is swept against the
        // walls so that none passes through them.
        getSettings().setContinuousDetectionMode(ContinuousDetectionMode.ALL);
    }

    /**
     * Adds the sprite as a simulated body. GameView draws bodies after every layer, so bodies
     * always appear above drawn-only sprites.
     */
    public void addSprite(Sprite sprite) {
        addBody(sprite);
    }

    /**
     * Keeps the sprite out of the simulation. A new layer number gets its own list, and sprites in
     * one layer draw in the order they were added.
     */
    public void addSprite(Sprite sprite, int layer) {
        layers.computeIfAbsent(layer, key -> new ArrayList<>()).add(sprite);
    }
}
