package c.b.b.a.k;

import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for Play services' task: a result or an exception, once.
 */
public class c0 {
    public final CountDownLatch done = new CountDownLatch(1);
    public Object result;
    public Exception exception;
}
