/*
 * Builds an uncached Volley POST that sends a JSON object and expects a JSON object back. It first
 * signals the result receiver that a request is starting, and this controller acts as both the
 * success listener and the error listener.
 */
package jalbetia.cartalk.service.controllers;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import jalbetia.cartalk.service.NetworkController;
import jalbetia.cartalk.service.ServerResultReceiver;

import org.json.JSONObject;

public class GenericController extends NetworkController {

    public GenericController(String resultReceiverKey) {
        super(resultReceiverKey);

    }

    @Override
    protected void onSaveToDB(Object response) {

    }
    @Override
    public Request<?> createRequest(String url, JSONObject requestObject) {
        getResultReceiver().send(ServerResultReceiver.INITIATE_REQUEST, null);
        Request<?> request = new JsonObjectRequest(Request.Method.POST, url, requestObject, this, this);
        // The first attempt times out after 60000 ms, with up to two retries. A backoff multiplier
        // of 1 doubles the timeout on each retry, so the attempts wait 60, 120 and 240 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 2, 1));
        request.setShouldCache(false);
        return request;
    }
}
