/*
 * A lazily built, process-wide holder of one Volley RequestQueue.
 */
package jalbetia.cartalk.service;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley request queue of the app, built on the application context the first time it is
 * asked for.
 */
public class QueueSingleton {

    private static QueueSingleton mInstance;
    private RequestQueue mRequestQueue;

    private QueueSingleton(Context context) {
        // The application context outlives any activity, so the queue never keeps a finished
        // screen in memory.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so that two simultaneous first calls cannot build two queues. After the first
     * call, the context argument is ignored.
     */
    public static synchronized QueueSingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new QueueSingleton(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
