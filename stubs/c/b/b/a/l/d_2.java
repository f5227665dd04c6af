package c.b.b.a.l;

/**
 * Stand-in for Play services' Wearable message API; a_2 is the answer to a sent message.
 */
public class d_2 {
    public static class a_2 {
        public final int requestId;

        public a_2(int requestId) {
            this.requestId = requestId;
        }

        public int getRequestId() {
            return requestId;
        }
    }
}
