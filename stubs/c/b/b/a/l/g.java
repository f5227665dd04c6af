package c.b.b.a.l;

import java.util.List;

/**
 * Stand-in for Play services' Wearable node API; a_2 is the list of connected nodes.
 */
public class g {
    public static class a_2 {
        public final List<f_2> nodes;

        public a_2(List<f_2> nodes) {
            this.nodes = nodes;
        }

        public List g() {
            return nodes;
        }
    }
}
