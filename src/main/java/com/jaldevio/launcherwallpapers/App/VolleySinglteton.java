/*
 * Keeps one process-wide Volley request queue, built from the application context, so every caller
 * of getInstance shares the same queue; addToRequestQueue hands each request to that queue, and
 * Volley sends it.
 */
package com.jaldevio.launcherwallpapers.App;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleySinglteton {

    private RequestQueue requestQueue;
    private Context context;

    private static VolleySinglteton volleyInstance = null;

    /**
     * The first caller's application context is kept; any ctx passed on later calls is ignored.
     */
    public static VolleySinglteton getInstance(Context ctx){
        if (volleyInstance == null){
            volleyInstance = new VolleySinglteton(ctx);
        }

        return volleyInstance;
    }

    private VolleySinglteton(Context context) {
        // The application context is kept rather than the caller's own context, so the long-lived
        // queue does not hold on to a screen that may be destroyed.
        this.context = context.getApplicationContext();
        this.requestQueue = Volley.newRequestQueue(this.context.getApplicationContext());
    }

    public void addToRequestQueue(Request request) {
        requestQueue.add(request);
    }
}
