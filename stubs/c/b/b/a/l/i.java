package c.b.b.a.l;

import android.content.Context;

import c.b.b.a.l.j.f1;
import c.b.b.a.l.j.n1;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play services' Wearable data layer. The paired devices are the node ids in the
 * setting wearable.nodes (a system property, comma separated); there are none by default.
 */
public class i {
    // The message client.
    public static e_2 a(Context context) {
        return new f1();
    }

    // The node client.
    public static n1 b(Context context) {
        return new n1();
    }

    public static List<f_2> connectedNodes() {
        List<f_2> nodes = new ArrayList<>();
        for (String id : System.getProperty("wearable.nodes", "").split(",")) {
            if (!id.trim().isEmpty()) {
                nodes.add(new f_2(id.trim()));
            }
        }
        return nodes;
    }
}
