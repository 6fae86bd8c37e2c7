/*
 * An abstract IntentService that only passes the worker name up and makes subclasses supply
 * onHandleIntent.
 */
package jalbetia.cartalk.service;

import android.app.IntentService;
import android.content.Intent;

/**
 * Base of HTTPService: each started intent is queued and handed, one at a time and in the order
 * they arrive, to onHandleIntent on a worker thread; the service stops itself once the queue is
 * empty.
 */
public abstract class PriorityIntentService extends IntentService {

    public PriorityIntentService(String name) {
        // IntentService names its worker thread from this value.
        super(name);
    }

    @Override
    protected abstract void onHandleIntent(Intent intent);
}
