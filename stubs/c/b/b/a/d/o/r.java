package c.b.b.a.d.o;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import c.b.b.a.k.c0;

import java.util.concurrent.ExecutionException;

/**
 * Stand-in for Play services' helpers: the connection check, error logging and waiting for a task.
 */
public class r {
    // True when a network is connected.
    public static boolean b(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void e(String message, Throwable error) {
        Log.e("Ads", message, error);
    }

    // Waits for the task and returns its result; a failed task throws ExecutionException.
    public static Object a(c0 task) throws ExecutionException, InterruptedException {
        task.done.await();
        if (task.exception != null) {
            throw new ExecutionException(task.exception);
        }
        return task.result;
    }
}
