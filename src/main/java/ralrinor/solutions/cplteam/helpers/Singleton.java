/*
 * Creates the Volley request queue lazily on the first getInstance call and reuses it for every
 * later call. It builds the queue from the application context, so the queue does not hold on to
 * the activity or fragment that first asked for it.
 */
package ralrinor.solutions.cplteam.helpers;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley request queue.
 */
public class Singleton {
    private static Singleton mInstance;
    private final RequestQueue requestQueue;

    private Singleton(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * The method is synchronized so that two first calls at the same moment still create only one
     * instance. The context is used only on that first call, and later calls ignore it.
     */
    public static synchronized Singleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Singleton(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
