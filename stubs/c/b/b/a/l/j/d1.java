package c.b.b.a.l.j;

import android.util.Log;

import c.b.b.a.l.d_2;
import c.b.b.a.l.f_2;
import c.b.b.a.l.i;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for Play services' call that sends a message to a node: a connected node logs node,
 * path and body and answers a new request id; any other node fails.
 */
public class d1 implements Callable<d_2.a_2> {
    public static final AtomicInteger lastRequestId = new AtomicInteger();

    public final String node;
    public final String path;
    public final byte[] body;

    public d1(c.b.b.a.d.m.d_2 client, String node, String path, byte[] body) {
        this.node = node;
        this.path = path;
        this.body = body;
    }

    @Override
    public d_2.a_2 call() throws IOException {
        for (f_2 connected : i.connectedNodes()) {
            if (connected.r().equals(node)) {
                Log.i("WearableNode", node + " " + path + " " + new String(body, StandardCharsets.UTF_8));
                return new d_2.a_2(lastRequestId.incrementAndGet());
            }
        }
        throw new IOException("node not connected: " + node);
    }
}
