/*
 * Holds the app's single Volley RequestQueue, created lazily on the first call to getInstance()
 * and shared by every later caller.
 */
package com.comm.showlife.net;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.comm.showlife.App;

/**
 * The app's one Volley request queue.
 */
public class VolleySingleton {

    private static VolleySingleton instance;
    private final RequestQueue requestQueue;

    private VolleySingleton() {
        // Built on the application context, so the queue does not keep any activity alive.
        requestQueue = Volley.newRequestQueue(App.getAppContext());
    }

    /**
     * Being synchronized, two threads calling at once cannot each create a separate queue.
     */
    public static synchronized VolleySingleton getInstance() {
        if (instance == null) {
            instance = new VolleySingleton();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
