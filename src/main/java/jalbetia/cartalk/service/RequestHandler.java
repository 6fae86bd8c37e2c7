/*
 * Contract to build a Volley request for an endpoint and JSON body, or to load a response locally.
 */
package jalbetia.cartalk.service;

import com.android.volley.Request;

import org.json.JSONObject;

public interface RequestHandler {
    Request<?> createRequest(String endPointExtension, JSONObject requestObject);
    void getResponseFromLocal(String requestExtension);
}
