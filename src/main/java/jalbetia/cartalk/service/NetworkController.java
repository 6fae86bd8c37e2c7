/*
 * Base for per-endpoint controllers that receive Volley results and pass them to a ResultReceiver
 * as SUCCESS_RESULT or FAILURE_RESULT bundles. Successful data, whether from the network or a
 * bundled asset, goes first to the subclass's onSaveToDB and is then sent as text under RESULT.
 * Failures carry error_code, error_message and an error_object JSON string. The context and
 * receiver have to be set before any callback runs, as HTTPService does right after construction.
 */
package jalbetia.cartalk.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.IOException;
import java.io.InputStream;

import jalbetia.cartalk.ui.common.LoginActivity;
import jalbetia.cartalk.util.PrefUtils;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract public class NetworkController implements
        Response.Listener, Response.ErrorListener, RequestHandler {

    static Logger log = Logger.getLogger(NetworkController.class);

    /**
     * Chooses the expected response shape in onResponse and is the key reported in logs and error
     * messages.
     */
    protected String responseKey;

    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private ResultReceiver resultReceiver;

    public ResultReceiver getResultReceiver() {
        return resultReceiver;
    }

    public void setResultReceiver(ResultReceiver resultReceiver) {
        this.resultReceiver = resultReceiver;
    }

    /**
     * Subclass hook called with the parsed JSON before the receiver is told of success; an
     * exception thrown here during onResponse turns the result into a FAILURE_RESULT.
     */
    abstract protected void onSaveToDB(Object response);

    public NetworkController(String responseKey) {
        super();
        this.responseKey = responseKey;
        log.info("responseKey " + responseKey);
    }

    @Override
    public void getResponseFromLocal(String key) {

        AssetManager assetManager = getContext().getAssets();
        InputStream br = null;
        log.info("getResponseFromLocal " + key);
        try {
            br = assetManager.open("localdata/" + key + ".json");
            int size = br.available();
            byte[] buffer = new byte[size];
            br.read(buffer);
            String json = new String(buffer);
            JSONObject response = new JSONObject(json);
            onSaveToDB(response);
            Bundle bundle = new Bundle();
            bundle.putString("RESULT", response.toString());
            getResultReceiver().send(ServerResultReceiver.SUCCESS_RESULT, bundle);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResponse(Object response) {

        // vehicleSearch and getTargets answer with a JSON array; every other key expects an
        // object.
        Object json;
        if (TextUtils.equals(responseKey, "vehicleSearch") || TextUtils.equals(responseKey,
                "getTargets")) {

            json = (JSONArray) response;

        } else {
            json = (JSONObject) response;
        }
        Bundle bundle = new Bundle();
        try {
            // A null response or null key gives error_code 5000 instead of success.
            if (responseKey != null && json != null) {
                log.info("ServerResponse for key " + responseKey + " is available");
                onSaveToDB(json);
                bundle.putString("RESULT", json.toString());
                getResultReceiver().send(ServerResultReceiver.SUCCESS_RESULT, bundle);

            } else {
                bundle.putInt("error_code", 5000);
                bundle.putString("error_message", "Response Key is null or response for the" +
                        " key " + responseKey + " is not availabel");
                try {
                    JSONObject res = new JSONObject();
                    res.put("err", "Error processing request");
                    bundle.putString("error_object", res.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getResultReceiver().send(ServerResultReceiver.FAILURE_RESULT, bundle);
            }

        } catch (Exception e) {
            e.printStackTrace();
            bundle.putInt("error_code", 5000);
            bundle.putString("error_message", "ServerResponse for key " + responseKey + " is NOT available\"");
            try {
                JSONObject res = new JSONObject();
                res.put("err", "Error processing request");
                bundle.putString("error_object", res.toString());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            getResultReceiver().send(ServerResultReceiver.FAILURE_RESULT, bundle);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Bundle bundle = new Bundle();
        // A body is present only for HTTP error replies; timeouts and connection failures skip
        // straight to the fallback below.
        if (error.networkResponse != null && error.networkResponse.data != null) {
            // A 401 signs the user out by clearing the saved token and identity and starting the
            // login screen. NEW_TASK is needed because HTTPService sets the application context
            // here, not an Activity.
            if (error.networkResponse.statusCode == 401) {
                Toast.makeText(context, "Other device logged in using this id. Please login " +
                        "again", Toast.LENGTH_LONG).show();
                PrefUtils.removeString(context, "authToken");
                PrefUtils.removeString(context, "userid");
                PrefUtils.removeString(context, "username");
                Intent intent = new Intent(context, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            String errorStr = new String(error.networkResponse.data);
            bundle.putInt("error_code", error.networkResponse.statusCode);
            try {
                // The body must be JSON with an ErrorDescription field. If not, neither
                // error_message nor error_object is set, though error_code already is.
                bundle.putString("error_message", new JSONObject(errorStr).getString("ErrorDescription"));
                bundle.putString("error_object", errorStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Any error without a usable body gets the generic no-connection error_object.
        if (TextUtils.isEmpty(bundle.getString("error_object"))) {
            try {
                JSONObject response = new JSONObject();
                response.put("err", "No internet connection");
                bundle.putString("error_object", response.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        getResultReceiver().send(ServerResultReceiver.FAILURE_RESULT, bundle);
    }

    /**
     * Returns json's string value for key, or null when json isn't an object or lacks the key; for
     * example, ("{\"ErrorDescription\":\"Expired\"}", "ErrorDescription") gives "Expired".
     */
    public String trimMessage(String json, String key) {
        String trimmedString = null;

        try {
            JSONObject obj = new JSONObject(json);
            trimmedString = obj.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return trimmedString;
    }
}
