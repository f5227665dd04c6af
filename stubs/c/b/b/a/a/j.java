package c.b.b.a.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ads SDK's interstitial ad: a load succeeds at once and is logged; showing it is
 * logged and uses it up.
 */
public class j {
    public String adUnitId;
    public boolean loaded = false;

    public j(Context context) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(d_2 request) {
        loaded = true;
        Log.i("Ads", "interstitial loaded: " + adUnitId + " " + request.a);
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        loaded = false;
        Log.i("Ads", "interstitial shown: " + adUnitId);
    }
}
