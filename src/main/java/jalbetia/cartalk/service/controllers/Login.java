/*
 * Prepares an uncached Volley POST that sends the given JSON object and expects a JSON object in
 * reply, with this controller as both success and error listener. The result receiver hears that a
 * request is starting before the request object exists.
 */
package jalbetia.cartalk.service.controllers;

import android.util.ArrayMap;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import jalbetia.cartalk.service.NetworkController;
import jalbetia.cartalk.service.ServerResultReceiver;

import org.json.JSONObject;

public class Login extends NetworkController {

    public Login(String resultReceiverKey) {
        super(resultReceiverKey);
    }

    @Override
    protected void onSaveToDB(Object response) {

    }


    @Override
    public Request<?> createRequest(String url, JSONObject requestObject) {
        getResultReceiver().send(ServerResultReceiver.INITIATE_REQUEST, null);
        Map<String, String> params = new ArrayMap<>();
        params.put("User-Agent","Mozilla/5.0");
        Request<?> request = new JsonObjectRequest(Request.Method.POST, url, requestObject, this, this);
        // The timeout is 60 s on the first try. Each of the two retries doubles it because the
        // backoff multiplier is 1, giving 120 s and then 240 s.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 2, 1));
        request.setShouldCache(false);
        return request;
    }
}
