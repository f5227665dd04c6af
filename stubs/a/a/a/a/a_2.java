package a.a.a.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ads SDK's start-up call.
 */
public class a_2 {
    public static void b(Context context, String appId) {
        Log.i("Ads", "ads started: " + appId);
    }
}
