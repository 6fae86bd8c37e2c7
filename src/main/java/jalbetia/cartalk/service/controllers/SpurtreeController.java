/*
 * Builds an uncached Volley POST that sends a JSON object, expects a JSON object, and carries an
 * HTTP Basic Authorization header. The result receiver is notified first, and this controller
 * handles both success and error.
 */
package jalbetia.cartalk.service.controllers;

import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import jalbetia.cartalk.service.NetworkController;
import jalbetia.cartalk.service.ServerResultReceiver;

import org.json.JSONObject;

public class SpurtreeController extends NetworkController {

    public SpurtreeController(String resultReceiverKey) {
        super(resultReceiverKey);
    }

    @Override
    protected void onSaveToDB(Object response) {

    }

    @Override
    public Request<?> createRequest(String url, JSONObject requestObject) {
        getResultReceiver().send(ServerResultReceiver.INITIATE_REQUEST, null);
        Request<?> request = new JsonObjectRequest(Request.Method.POST, url, requestObject, this, this) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                final String basicAuthUsername = "YOUR_USERNAME";
                final String basicAuthPassword = "YOUR_PASSWORD";
                // The username and password are joined with a single colon, as Basic
                // authentication requires; for example "a" and "b" become "a:b".
                final String credentials = basicAuthUsername + ":" + basicAuthPassword;
                // NO_WRAP keeps the Base64 text on one line, because a line break would corrupt
                // the header value. For example, "a:b" encodes to "YTpi".
                final String auth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", auth);
                return headers;
            }
        };
        // The retry policy starts at 60 s with two retries, and multiplier 1 doubles the timeout
        // each time: 60, 120, 240 s.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 2, 1));
        request.setShouldCache(false);
        return request;
    }
}
