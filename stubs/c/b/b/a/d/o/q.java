package c.b.b.a.d.o;

/**
 * Stand-in for Play services' result conversion: a_2 turns a result into a task's value, b_2 a
 * failure into a task's exception.
 */
public class q {
    public static final b_2 a = failure -> failure;

    public interface a_2<R, T> {
        T a(R result);
    }

    public interface b_2 {
        Exception a(Exception failure);
    }
}
