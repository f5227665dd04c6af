package c.b.b.a.g.a;

import android.content.Context;

/**
 * Stand-in for the ads SDK's request converter: the request data goes to the ad as it is.
 */
public class zb2 {
    public static ze2 a(Context context, ze2 request) {
        return request;
    }
}
