package c.b.b.a.g.a;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import c.b.b.a.e.b_2;

/**
 * Stand-in for the ads SDK's rewarded ad: a load succeeds at once and is logged; a shown video
 * reports opened, reward earned and closed, and is used up.
 */
public class vg {
    public final Service a;
    public final Context b;

    public vg(Context context, String adUnitId) {
        this.a = new Service(adUnitId);
        this.b = context;
    }

    public static class Service {
        public final String adUnitId;
        public boolean loaded = false;
        public xg callback;

        public Service(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        // Loads an ad for the request.
        public void a(ze2 request, yg loadCallback) throws RemoteException {
            loaded = true;
            Log.i("Ads", "rewarded loaded: " + adUnitId + " " + request);
            loadCallback.a.a();
        }

        // True while a loaded video has not been shown.
        public boolean J() throws RemoteException {
            return loaded;
        }

        public void a(xg callback) throws RemoteException {
            this.callback = callback;
        }

        // Shows the video.
        public void w(b_2<?> activity) throws RemoteException {
            loaded = false;
            Log.i("Ads", "rewarded shown: " + adUnitId);
            // Callbacks run at once here; a real video reports them as it plays.
            callback.a.onRewardedAdOpened();
            callback.a.onUserEarnedReward();
            callback.a.onRewardedAdClosed();
        }
    }
}
