package c.b.b.a.a;

import android.os.Bundle;

import c.b.b.a.g.a.ze2;

/**
 * Stand-in for the ads SDK's ad request, built by its builder a_2.
 */
public class d_2 {
    public final ze2 a;

    public d_2(ze2 data) {
        this.a = data;
    }

    public static class a_2 {
        public final ze2 data = new ze2();

        // Adds a test device.
        public a_2 a(String testDevice) {
            data.testDevices.add(testDevice);
            return this;
        }

        // Adds the extras of an adapter, such as npa=1 for AdMobAdapter.
        public a_2 a(Class<?> adapter, Bundle extras) {
            data.networkExtras.put(adapter.getSimpleName(), extras);
            return this;
        }

        public d_2 a() {
            return new d_2(data);
        }
    }
}
