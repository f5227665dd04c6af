package c.b.b.a.d.o;

import c.b.b.a.d.m.e_2;
import c.b.b.a.k.h;

/**
 * Stand-in for Play services' bridge from a pending result to a task: completes source.a with the
 * converted result, or with the mapped failure.
 */
public class b0 implements e_2.Listener {
    public final h source;
    public final q.a_2 converter;
    public final q.b_2 mapper;

    public b0(e_2 pending, h source, q.a_2 converter, q.b_2 mapper) {
        this.source = source;
        this.converter = converter;
        this.mapper = mapper;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onComplete(Object result, Exception failure) {
        if (failure != null) {
            source.setException(mapper.a(failure));
        } else {
            source.setResult(converter.a(result));
        }
    }
}
