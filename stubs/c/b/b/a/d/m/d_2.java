package c.b.b.a.d.m;

import java.util.concurrent.Callable;

/**
 * Stand-in for Play services' API client: runs a call on the calling thread.
 */
public class d_2 {
    public e_2 a(Callable<?> call) {
        try {
            return new e_2(call.call(), null);
        } catch (Exception failure) {
            return new e_2(null, failure);
        }
    }
}
