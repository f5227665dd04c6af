package c.b.b.a.e;

/**
 * Stand-in for Play services' object wrapper.
 */
public class b_2<T> {
    public final T a;

    public b_2(T object) {
        this.a = object;
    }
}
