package c.b.b.a.l;

/**
 * Stand-in for Play services' Wearable node: a paired device.
 */
public class f_2 {
    public final String id;

    public f_2(String id) {
        this.id = id;
    }

    public String r() {
        return id;
    }
}
