package c.b.b.a.g.a;

import c.b.b.a.a.z.b_2;

/**
 * Stand-in for the ads SDK's wrapper of a rewarded ad callback.
 */
public class xg {
    public final b_2 a;

    public xg(b_2 callback) {
        this.a = callback;
    }
}
