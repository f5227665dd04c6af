package c.b.b.a.l;

/**
 * Stand-in for Play services' Wearable message client.
 */
public abstract class e_2 {
}
