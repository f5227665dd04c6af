package c.b.b.a.k;

/**
 * Stand-in for Play services' task completion source.
 */
public class h {
    public final c0 a = new c0();

    public void setResult(Object result) {
        a.result = result;
        a.done.countDown();
    }

    public void setException(Exception exception) {
        a.exception = exception;
        a.done.countDown();
    }
}
