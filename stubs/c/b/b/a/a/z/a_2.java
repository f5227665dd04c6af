package c.b.b.a.a.z;

import android.content.Context;

import c.b.b.a.g.a.vg;

/**
 * Stand-in for the ads SDK's rewarded ad; the work is done by its vg.
 */
public class a_2 {
    public final vg a;

    public a_2(Context context, String adUnitId) {
        this.a = new vg(context, adUnitId);
    }
}
