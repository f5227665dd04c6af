package c.b.b.a.a.z;

/**
 * Stand-in for the ads SDK's rewarded ad load callback: a() when loaded, a(int) on failure.
 */
public abstract class c_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }
}
