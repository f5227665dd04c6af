package c.b.b.a.a;

import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the ads SDK's banner view: a load is logged with its unit id and request, and the
 * view stays empty at the size of its ad.
 */
public class g extends View {
    public e_2 adSize;
    public String adUnitId;

    public g(Context context) {
        super(context);
    }

    public void setAdSize(e_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    // Takes the size of its ad, like a real banner.
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (adSize.width * density), widthSpec),
                resolveSize((int) (adSize.height * density), heightSpec));
    }

    public void a(d_2 request) {
        Log.i("Ads", "banner loaded: " + adUnitId + " " + request.a);
    }
}
