package c.b.b.a.l.j;

/**
 * Stand-in for Play services' Wearable node client.
 */
public class n1 {
    public final c.b.b.a.d.m.d_2 g = new c.b.b.a.d.m.d_2();
}
