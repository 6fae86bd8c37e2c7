/*
 * Shows a web inspection page for a visit and saves the resulting estimate against that visit. On
 * create it sends the upload JSON to the server through HTTPService to obtain an inspection link.
 * uploadReceiver then loads that link in the WebView and remembers its origin. When the page
 * navigates to the reporting login URL, the inspection id is pulled from the query and sent with
 * the user's stored credentials to save the estimate. saveEstimateReceiver closes the screen with
 * RESULT_OK. Camera and other page permission requests are granted only to the origin of the
 * loaded inspection link.
 */
package jalbetia.cartalk.ui.franchise.technician.reporting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import jalbetia.cartalk.R;
import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.Upload;
import jalbetia.cartalk.util.PrefUtils;
import jalbetia.cartalk.util.ui.CGAnimateActivity;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class ClickinsWebviewActivity extends AppCompatActivity {
    private WebView webview;
    /**
     * Class-wide log4j logger used for server failure details.
     */
    static Logger log = Logger.getLogger(ClickinsWebviewActivity.class);
    private JSONObject uploadJSON;
    private ProgressDialog mProgressDialog;
    /**
     * Set only after the inspection link arrives. Until then isInspectionOrigin returns false, so
     * every permission request made before that is denied.
     */
    private Uri inspectionUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_landing);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        webview = (WebView) findViewById(R.id.webview);
        // JavaScript and DOM storage are switched on for the inspection page.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Navigation to the login page with a query string is taken as the end of the
                // inspection.
                if (url.contains("https://reports.example/reporting/vrm/landingpages/dashboards/frontend/client/login") && url.contains("=")) {
                    // The inspection id is the value of the first query parameter
                    String[] parts = url.split("=");
                    // For example "...login?id=abc&x=1" splits on "=" into parts[1] "abc&x", and
                    // the split on "&" then gives "abc". A query with "=" but nothing after it
                    // would leave parts too short.
                    String tokenRaw = parts[1];
                    String token = tokenRaw.split("&")[0];
                    // Starts the save request; the "Inspection success" toast appears at once,
                    // before the server replies.
                    autoUpdateEstimate(token);
                    Toast.makeText(ClickinsWebviewActivity.this, "Inspection success", Toast.LENGTH_LONG).show();
                    Log.i("Page started 1", token);
                }
                Log.i("Page started", url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
                // The base WebViewClient cancels the load on an SSL error.
                super.onReceivedSslError(view, handler, error);
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            // Grant what the inspection page requests, e.g. the camera
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // Grants every resource the page asked for, but only when the request comes from
                // the same scheme, host and port as the loaded inspection link.
                if (isInspectionOrigin(request.getOrigin())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }

            }

        });
        // The page is served as if to a mobile Chrome browser instead of the default WebView user
        // agent.
        webview.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/123.0.0.0 Mobile Safari/537.36");
        // Must run before getInspectionLink, which sends uploadJSON as the request body.
        try {
            uploadJSON = new JSONObject(getIntent().getStringExtra("uploadJSON"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInspectionLink();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Handles the inspection-link request.
     */
    ServerResultReceiver.Receiver uploadReceiver = new ServerResultReceiver.Receiver() {

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {

                case ServerResultReceiver.SUCCESS_RESULT:
                    hideProgressDialog();
                    // Success
                    try {
                        JSONObject result = new JSONObject(resultData.getString("RESULT"));
                        String inspectionLink = result.getString("inspectionLink");
                        // Stored before loadUrl so that permission requests raised while the page
                        // loads can already be matched against its origin.
                        inspectionUri = Uri.parse(inspectionLink);
                        webview.loadUrl(inspectionLink);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    hideProgressDialog();
                    // Failure
                    log.info("Failure getting inspection link " + resultData.getInt("error_code"));
                    log.info("Failure getting inspection link " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                    try {
                        JSONObject error_object = new JSONObject(resultData.getString("error_object"));
                        if (error_object.has("ErrorDescription")) {
                            Toast.makeText(ClickinsWebviewActivity.this, "Error getting inspection link " + error_object.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error getting inspection link " + error_object.getString("ErrorDescription"));
                            // Returning here skips the offline hint below whenever the server gave
                            // a description.
                            return;
                        } else {
                            Toast.makeText(ClickinsWebviewActivity.this, "Error getting inspection link ", Toast.LENGTH_LONG).show();
                            log.info("Error getting inspection link ");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Error code 1000 is treated as no network connection.
                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(ClickinsWebviewActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // The progress dialog is already shown by the caller, so nothing is done on start.
                case ServerResultReceiver.INITIATE_REQUEST:
                    // progress
                    break;

                default:
                    hideProgressDialog();
                    log.info("Failure uploading report No result Code satisfied");
                    break;
            }

        }

    };

    /**
     * Handles the estimate save.
     */
    ServerResultReceiver.Receiver saveEstimateReceiver = new ServerResultReceiver.Receiver() {

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {

                case ServerResultReceiver.SUCCESS_RESULT:
                    hideProgressDialog();
                    log.info("Success saving estimate " + (resultData.getString("RESULT") != null ? resultData.getString("RESULT") : "Null ServerResponse"));

                    // Only these two exact response bodies close the screen. Any other body, even
                    // one reporting success, keeps the user here with a retry message.
                    if (TextUtils.equals(resultData.getString("RESULT"), "{\"status\":\"Success\"}") || TextUtils.equals(resultData.getString("RESULT"), "{\"status\":\"Failure\"}")) {
                        newActivity(-1);
                    } else {
                        Toast.makeText(ClickinsWebviewActivity.this, "Error uploading report, please try again", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    hideProgressDialog();
                    // The screen is closed first, and the error toasts and logging below still run
                    // afterwards.
                    newActivity(0);
                    // Failure
                    log.info("Failure saving estimate " + resultData.getInt("error_code"));
                    log.info("Failure saving estimate " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                    try {
                        JSONObject error_object = new JSONObject(resultData.getString("error_object"));
                        if (error_object.has("ErrorDescription")) {
                            Toast.makeText(ClickinsWebviewActivity.this, "Error while saving estimate " + error_object.getString("ErrorDescription"), Toast.LENGTH_LONG).show();
                            log.info("Error while saving estimate " + error_object.getString("ErrorDescription"));
                            return;
                        } else {
                            Toast.makeText(ClickinsWebviewActivity.this, "Error while saving estimate ", Toast.LENGTH_LONG).show();
                            log.info("Error while saving estimate ");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (resultData.getInt("error_code") == 1000) {
                        Toast.makeText(ClickinsWebviewActivity.this, "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case ServerResultReceiver.INITIATE_REQUEST:
                    // progress
                    break;

                default:
                    hideProgressDialog();
                    // Any unknown result code also closes the screen.
                    finish();
                    newActivity(0);
                    log.info("Failure saving estimate No result Code satisfied");
                    break;
            }

        }

    };

    private void getInspectionLink() {
        // HTTPService reads the endpoint, the request body, a response key and a controller class
        // name from these extras, and reports back through the receiver.
        Intent _serviceIntent = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);

        // Receiver that gets the service's result
        final ServerResultReceiver mReceiver = new ServerResultReceiver(new Handler());
        mReceiver.setReceiver(uploadReceiver);
        _serviceIntent.putExtra("url", "getinspectionlink.php");
        _serviceIntent.putExtra("receiver", mReceiver);
        _serviceIntent.putExtra("response_key", "uploadReport");
        _serviceIntent.putExtra("json_request", uploadJSON.toString());
        _serviceIntent.putExtra("controller_name", Upload.class.getName());
        // calling service
        showProgressDialog("Loading webview, please wait…");

        startService(_serviceIntent);
    }

    /**
     * Builds the save request from the stored "userid" and "authToken" preferences, the visit's
     * VISIT_ID and the id taken from the page URL. The dialog is shown before the request is
     * built, and any exception is only printed.
     */
    private void autoUpdateEstimate(String inspectionId) {
        try {
            showProgressDialog("Saving estimate data, please wait…");
            JSONObject request = new JSONObject();
            request.put("UserName", PrefUtils.getString(this, "userid"));
            request.put("AuthenticationToken", PrefUtils.getString(this, "authToken"));
            request.put("VISIT_ID", uploadJSON.get("VISIT_ID"));
            request.put("INSPECTION_ID", inspectionId);

            Intent _serviceIntent = new Intent(Intent.ACTION_SYNC, null, this, HTTPService.class);

            // Receiver that gets the service's result
            final ServerResultReceiver mReceiver = new ServerResultReceiver(new Handler());
            // The same HTTPService pattern as getInspectionLink, but results go to
            // saveEstimateReceiver.
            mReceiver.setReceiver(saveEstimateReceiver);
            _serviceIntent.putExtra("url", "clickinautosaveestimate.php");
            _serviceIntent.putExtra("receiver", mReceiver);
            _serviceIntent.putExtra("response_key", "saveEstimate");
            _serviceIntent.putExtra("json_request", request.toString());
            _serviceIntent.putExtra("controller_name", Upload.class.getName());
            // calling service
            startService(_serviceIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private boolean isInspectionOrigin(Uri origin) {
        Uri expected = inspectionUri;
        // With no host on either side there is nothing to compare, so the request is refused.
        if (origin == null || expected == null || origin.getHost() == null || expected.getHost() == null) {
            return false;
        }
        return origin.getHost().equalsIgnoreCase(expected.getHost())
                && TextUtils.equals(origin.getScheme() == null ? null : origin.getScheme().toLowerCase(),
                        expected.getScheme() == null ? null : expected.getScheme().toLowerCase())
                && origin.getPort() == expected.getPort();
    }

    private void showProgressDialog(String message) {
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        // Skipped while finishing, so a result that arrives as the screen closes does not touch a
        // dialog that is going away.
        if (!isFinishing()) {
            mProgressDialog.hide();
            mProgressDialog.dismiss();
        }


    }

    /**
     * Reports RESULT_OK with an empty intent to whoever started this screen, then closes it with a
     * slide-down animation.
     */
    public void newActivity(int requestCode) {
        Intent in = new Intent();
        setResult(RESULT_OK, in);
        CGAnimateActivity animate = new CGAnimateActivity(this);
        animate.finishActivityFromBottomHold();
    }

}
