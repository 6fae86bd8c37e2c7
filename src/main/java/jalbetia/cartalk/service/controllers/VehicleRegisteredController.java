/*
 * Posts a JSON object but parses the reply as a JSON array, using a JsonArrayRequest whose body is
 * overridden. It notifies the result receiver first, and this controller handles both success and
 * failure.
 */
package jalbetia.cartalk.service.controllers;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;

import jalbetia.cartalk.service.NetworkController;
import jalbetia.cartalk.service.ServerResultReceiver;

import org.json.JSONObject;

public class VehicleRegisteredController extends  NetworkController {

    public VehicleRegisteredController(String resultReceiverKey) {
        super(resultReceiverKey);

    }

    @Override
    protected void onSaveToDB(Object response) {

    }

    @Override
    public Request<?> createRequest(String url, JSONObject requestObject) {
        getResultReceiver().send(ServerResultReceiver.INITIATE_REQUEST, null);
        // A null body is passed to the constructor because JsonArrayRequest takes a JSONArray
        // body. The object is sent through getBody instead.
        Request<?> request = new JsonArrayRequest(Request.Method.POST, url, null, this, this) {
            @Override
            public byte[] getBody() {
                // The body is the object's JSON text encoded as UTF-8 bytes, read when Volley
                // sends the request. requestObject must be non-null here, or toString throws.
                return requestObject.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
            }
        };
        // The request is uncached, and its timeouts are 60, 120 and 240 s over the first try and
        // two retries.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 2, 1));
        request.setShouldCache(false);
        return request;
    }
}
