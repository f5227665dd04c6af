package c.b.b.a.g.a;

import c.b.b.a.a.z.c_2;

/**
 * Stand-in for the ads SDK's wrapper of a rewarded ad load callback.
 */
public class yg {
    public final c_2 a;

    public yg(c_2 callback) {
        this.a = callback;
    }
}
