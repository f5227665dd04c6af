package c.b.b.a.l.j;

import c.b.b.a.l.e_2;

/**
 * Stand-in for Play services' Wearable message client.
 */
public class f1 extends e_2 {
    public final c.b.b.a.d.m.d_2 g = new c.b.b.a.d.m.d_2();
}
