package c.b.b.a.d.m;

/**
 * Stand-in for Play services' pending result: a call's result or failure, told to a listener.
 */
public class e_2 {
    public final Object result;
    public final Exception failure;

    public e_2(Object result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    public void a(Listener listener) {
        listener.onComplete(result, failure);
    }

    public interface Listener {
        void onComplete(Object result, Exception failure);
    }
}
