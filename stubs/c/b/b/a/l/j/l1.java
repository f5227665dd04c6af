package c.b.b.a.l.j;

import c.b.b.a.l.g;
import c.b.b.a.l.i;

import java.util.concurrent.Callable;

/**
 * Stand-in for Play services' call that lists the connected nodes.
 */
public class l1 implements Callable<g.a_2> {
    public l1(c.b.b.a.d.m.d_2 client) {
    }

    @Override
    public g.a_2 call() {
        return new g.a_2(i.connectedNodes());
    }
}
