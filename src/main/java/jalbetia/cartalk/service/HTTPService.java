/*
 * Turns each incoming intent into one HTTP call and reports the outcome to the caller's
 * ResultReceiver. onHandleIntent checks the extras, parses the optional JSON body and picks a base
 * URL from the flag extras. It then takes one of two paths. For most controller names it loads the
 * named NetworkController subclass by reflection and lets it build and handle the request, or
 * answer from local assets. For the photo-upload controller name it builds a multipart POST
 * itself. Both paths share the Volley queue, and both send a FAILURE_RESULT bundle without queuing
 * anything when the device is offline.
 */
package jalbetia.cartalk.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import jalbetia.cartalk.R;
import jalbetia.cartalk.service.controllers.PhotoUploadController;
import jalbetia.cartalk.util.NetworkUtil;
import jalbetia.cartalk.util.PrefUtils;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class HTTPService extends PriorityIntentService {

    /**
     * Path part of the endpoint; it is appended to the chosen base URL, or used as the asset name
     * when local data is on.
     */
    public static final String URL = "url";

    /**
     * Required ResultReceiver that gets every SUCCESS_RESULT or FAILURE_RESULT bundle for the
     * intent.
     */
    public static final String RECEIVER = "receiver";

    /**
     * Optional JSON text for the request body; malformed text aborts the intent with
     * IllegalStateException.
     */
    public static final String JSON_REQUEST = "json_request";
    /**
     * Required; passed to the controller's String constructor and logged with the request.
     */
    public static final String RESPONSE_KEY = "response_key";
    /**
     * Fully qualified class name of a NetworkController subclass, or PhotoUploadController's name
     * to take the multipart upload path.
     */
    public static final String CONTROLLER_NAME = "controller_name";

    private String responseKey;

    static Logger log = Logger.getLogger(HTTPService.class);

    /**
     * Base-selection flags: each extra counts only when its value is exactly "yes", so an absent
     * extra or "Yes" gives false. When several are set, common wins, then autosol, then dtc.
     */
    public static final String COMMON_BASE_REQUIRED = "common_base_required";
    private boolean isCommon;

    public static final String AUTO_SOL_BASE_REQUIRED = "autosol_base_required";
    private boolean isAutosol;
    public static final String DTC_BASE_REQUIRED = "dtc_base_required";
    private boolean isDtc;

    /**
     * Default for the common base; the system property cartalk.commonBaseUrl overrides it when
     * set.
     */
    private static final String COMMON_BASE_URL = "https://service.example/reporting/vrm/api/common_dms/";

    /**
     * Both are refreshed at the start of every onHandleIntent call.
     */
    Context mContext;
    RequestQueue queue;

    private JSONObject jsonRequest;

    public HTTPService() {
        super(HTTPService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        mContext = getApplicationContext();
        queue = QueueSingleton.getInstance(getApplicationContext()).getRequestQueue();

        String url = intent.getStringExtra(URL);
        // Validation runs before any network work. A missing URL, receiver, controller name or
        // response key throws IllegalStateException rather than sending a FAILURE_RESULT.
        if (TextUtils.isEmpty(url)) {
            log.info("URL is empty");
            throw new IllegalStateException("URL cannot be empty");
        }

        isCommon = intent.hasExtra(COMMON_BASE_REQUIRED) && TextUtils.equals(intent.getStringExtra(
                COMMON_BASE_REQUIRED), "yes");

        isAutosol = intent.hasExtra(AUTO_SOL_BASE_REQUIRED) && TextUtils.equals(intent.getStringExtra(
                AUTO_SOL_BASE_REQUIRED), "yes");

        isDtc = intent.hasExtra(DTC_BASE_REQUIRED) && TextUtils.equals(intent.getStringExtra(
                DTC_BASE_REQUIRED), "yes");

        // Reset here so a missing JSON_REQUEST gives null instead of the previous intent's body.
        // The photo upload keeps its own copy of this field, taken when the request is created.
        jsonRequest = null;
        if (intent.getStringExtra(JSON_REQUEST) != null) {

            try {
                String inputs = intent.getStringExtra(JSON_REQUEST);
                jsonRequest = new JSONObject(inputs);

            } catch (JSONException e) {
                e.printStackTrace();
                throw new IllegalStateException("Json Exception ", e);
            }
        }

        final ResultReceiver receiver = intent.getParcelableExtra(RECEIVER);
        if (receiver == null) {
            log.info("Receiver is null");
            throw new IllegalStateException("Receiver cannot be null");
        }

        if (TextUtils.isEmpty(intent.getStringExtra(CONTROLLER_NAME))) {
            log.info("controller is empty");
            throw new IllegalStateException("Controller cannot be null");
        }

        if (TextUtils.isEmpty(intent.getStringExtra(RESPONSE_KEY))) {
            log.info("controller is empty");
            throw new IllegalStateException("Response key cannot be null");
        }

        responseKey = intent.getStringExtra(RESPONSE_KEY);
        log.info("input json for " + " " + responseKey + " is " + jsonRequest + " :" +
                " " + url);

        if (intent.getStringExtra(CONTROLLER_NAME) != null) {

            // Any controller name other than PhotoUploadController goes through reflection; the
            // upload is instead built inline below with its own listeners.
            if (!TextUtils.equals(intent.getStringExtra(CONTROLLER_NAME), PhotoUploadController
                    .class.getName())) {

                NetworkController controller = null;
                try {
                    // The class must be a NetworkController with a public constructor taking one
                    // String. It gets the response key, then the receiver and application context,
                    // which its callbacks use to report results. Any reflection failure is
                    // rethrown as IllegalStateException, so no request is made.
                    Class<?> controllerClass = Class.forName(intent.getStringExtra(CONTROLLER_NAME));
                    Constructor<?> cons = controllerClass.getConstructor(new Class[]{String.class});
                    controller = (NetworkController) cons.newInstance(new Object[]{responseKey});
                    controller.setResultReceiver(receiver);
                    controller.setContext(mContext);
                } catch (ClassNotFoundException e) {
                    log.info(e.getMessage(), e);
                    e.printStackTrace();
                    throw new IllegalStateException("Constructor Error", e);
                } catch (InstantiationException e) {
                    log.info(e.getMessage(), e);
                    e.printStackTrace();
                    throw new IllegalStateException("Constructor Error", e);
                } catch (IllegalAccessException e) {
                    log.info(e.getMessage(), e);
                    e.printStackTrace();
                    throw new IllegalStateException("Constructor Error", e);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    log.info(e.getMessage(), e);
                    throw new IllegalStateException("Constructor Error", e);
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    log.info(e.getMessage(), e);
                    throw new IllegalStateException("Constructor Error", e);
                }

                // The isLocalData resource switches the whole call to bundled assets: the
                // controller reads the file named by url, and no base URL or connectivity check is
                // used.
                boolean isLocalData = mContext.getResources().getBoolean(R.bool.isLocalData);
                if (isLocalData) {
                    controller.getResponseFromLocal(url);
                } else {

                    String built_url = null;
                    // Example: with the dtc flag set and url "getTargets", built_url becomes the
                    // saved diagnosticBaseURL preference followed by "getTargets".
                    if (isCommon) {
                        built_url = System.getProperty("cartalk.commonBaseUrl", COMMON_BASE_URL) + url;
                    } else if (isAutosol) {
                        String userId = PrefUtils.getString(mContext, "userid");
                        // The match ignores case, so a userid such as "Driver-TEST7" selects
                        // autosenseTestBaseURL.
                        if (userId.toLowerCase().contains("-test")) {
                            built_url = PrefUtils.getString(mContext, "autosenseTestBaseURL") + url;
                        } else {
                            built_url = PrefUtils.getString(mContext, "autosenseBaseURL") + url;
                        }
                    } else if (isDtc) {
                        built_url = PrefUtils.getString(mContext, "diagnosticBaseURL") + url;
                    } else {
                        built_url = PrefUtils.getString(mContext, "baseURL") + url;
                    }

                    log.info(built_url);

                    // Connectivity is checked before queuing. Offline, the controller is never
                    // asked for a request, and the receiver gets error_code 1000, the localized
                    // network_error text and an error_object of {"err":"No internet connection"}.
                    if (NetworkUtil.isConnected(mContext)) {
                        // The controller builds the Volley request for the full URL and the parsed
                        // body, which is null when none was sent.
                        Request request = controller.createRequest(built_url, jsonRequest);
                        queue.add(request);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("error_code", 1000);
                        bundle.putString("error_message", mContext.getResources().getString(R
                                .string.network_error));
                        try {
                            JSONObject response = new JSONObject();
                            response.put("err", "No internet connection");
                            bundle.putString("error_object", response.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        receiver.send(ServerResultReceiver.FAILURE_RESULT, bundle);

                    }
                }

            } else {

                // Same base selection as the controller path, so the flag order and the test-user
                // rule apply to uploads too.
                String built_url = null;
                if (isCommon) {
                    built_url = System.getProperty("cartalk.commonBaseUrl", COMMON_BASE_URL) + url;
                } else if (isAutosol) {
                    String userId = PrefUtils.getString(mContext, "userid");
                    if (userId.toLowerCase().contains("-test")) {
                        built_url = PrefUtils.getString(mContext, "autosenseTestBaseURL") + url;
                    } else {
                        built_url = PrefUtils.getString(mContext, "autosenseBaseURL") + url;
                    }
                } else if (isDtc) {
                    built_url = PrefUtils.getString(mContext, "diagnosticBaseURL") + url;
                } else {
                    built_url = PrefUtils.getString(mContext, "baseURL") + url;
                }

                // Multipart POST whose text fields come from getParams and whose file part comes
                // from getByteData; both read from the JSON body.
                PhotoUploadController multipartRequest = new PhotoUploadController
                        (
                                Request.Method.POST,
                                built_url, new Response.Listener<NetworkResponse>() {
                            @Override
                            public void onResponse(NetworkResponse response) {
                                log.info("photo upload network resp toString " + response
                                        .toString());
                                // The raw response bytes are passed on as text under RESULT
                                // without being parsed.
                                Bundle bundle = new Bundle();
                                bundle.putString("RESULT", new String(response.data));
                                receiver.send(ServerResultReceiver.SUCCESS_RESULT, bundle);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                log.info("photo upload network error resp " + error.getMessage());
                                Bundle bundle = new Bundle();
                                // The server's error body, when there is one, is passed on
                                // unchanged as error_object. Otherwise a generic {"err":"Error
                                // processing request"} object fills that key, so receivers can
                                // always read it.
                                if (error != null && error.networkResponse != null && error
                                        .networkResponse.data != null) {
                                    log.info("photo upload network error resp " + new String(error
                                            .networkResponse.data));
                                    bundle.putString("error_object", new String(error
                                            .networkResponse.data));
                                }

                                if (!bundle.containsKey("error_object")) {
                                    try {
                                        JSONObject response = new JSONObject();
                                        response.put("err", "Error processing request");
                                        bundle.putString("error_object", response.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                bundle.putString("error_message", error.getMessage());
                                receiver.send(ServerResultReceiver.FAILURE_RESULT, bundle);
                            }


                        }) {

                    // Copied at creation because Volley calls getParams and getByteData later,
                    // after this service may have replaced its own field for a newer intent.
                    private final JSONObject jsonRequest = HTTPService.this.jsonRequest;

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // Each getString throws when its key is missing, and a null body throws
                        // too. The catch then returns whatever was added before the failure; for
                        // example, only UserName and AuthenticationToken are sent when VisitId is
                        // absent.
                        Map<String, String> params = new HashMap<>();
                        // the POST parameters:
                        try {
                            params.put("UserName", jsonRequest.getString("UserName"));
                            params.put("AuthenticationToken", jsonRequest.getString
                                    ("AuthenticationToken"));
                            params.put("VisitId", jsonRequest.getString("VisitId"));
                            // picture holds a local file path; it is sent here as text and also as
                            // the file part below.
                            params.put("picture", jsonRequest.getString("picture"));
                            params.put("PictureId", jsonRequest.getString("PictureId"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return params;
                    }

                    @Override
                    protected Map<String, DataPart> getByteData() {
                        Map<String, DataPart> params = new HashMap<>();

                        try {
                            // The file is decoded and recompressed rather than sent as stored. The
                            // part takes the file's own name, so "photos/img_1.png" yields
                            // "img_1.png" while the bytes are JPEG. Any failure, including an
                            // undecodable file, leaves the map empty, so the request carries no
                            // file part.
                            File f = new File(jsonRequest.getString("picture"));

                            Bitmap bm = BitmapFactory.decodeFile(jsonRequest.getString
                                    ("picture"));

                            params.put("picture", new DataPart(f.getName(), getFileDataFromDrawable
                                    (bm)));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return params;
                    }
                };

                // Volley's DefaultRetryPolicy gets a 100000 ms (100 s) initial timeout, up to 2
                // retries, and a backoff multiplier of 1.0, so every attempt keeps the same
                // timeout. Caching is off so every upload reaches the server.
                multipartRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 2, 1.0f));
                multipartRequest.setShouldCache(false);
                // Offline handling mirrors the controller path, with the same error_code, message
                // and error_object.
                if (NetworkUtil.isConnected(mContext)) {
                    queue.add(multipartRequest);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("error_code", 1000);
                    bundle.putString("error_message", mContext.getResources().getString(R
                            .string.network_error));
                    try {
                        JSONObject response = new JSONObject();
                        response.put("err", "No internet connection");
                        bundle.putString("error_object", response.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    receiver.send(ServerResultReceiver.FAILURE_RESULT, bundle);

                }

            }
        }


    }


    /**
     * Encodes the bitmap as JPEG at quality 40 of 100 into memory; a null bitmap throws, which
     * getByteData catches.
     */
    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }


}
