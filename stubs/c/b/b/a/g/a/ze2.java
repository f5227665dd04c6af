package c.b.b.a.g.a;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the ads SDK's request data: the test devices and the extras of each adapter.
 */
public class ze2 {
    public final Set<String> testDevices = new LinkedHashSet<>();
    public final Map<String, Bundle> networkExtras = new LinkedHashMap<>();

    @Override
    public String toString() {
        StringBuilder extras = new StringBuilder();
        for (Map.Entry<String, Bundle> entry : networkExtras.entrySet()) {
            extras.append(' ').append(entry.getKey());
            for (String key : entry.getValue().keySet()) {
                extras.append(' ').append(key).append('=').append(entry.getValue().get(key));
            }
        }
        return "testDevices=" + testDevices + " extras:" + extras;
    }
}
