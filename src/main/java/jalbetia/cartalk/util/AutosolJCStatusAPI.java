/*
 * Requests portal entity data for the given vehicle numbers by sending a "GetPortalEntity" request
 * through HTTPService. The whole parsed reply is passed to an AutosolJCStatusListener.
 * autosolStatusAPICall builds the request and routing extras and starts the service. The reply
 * reaches the receiver field, which turns each final result code into at most one listener call.
 * This class uses the same envelope and extras as the login call, and differs only in the
 * RequestData fields and the response_key.
 */
package jalbetia.cartalk.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import jalbetia.cartalk.service.HTTPService;
import jalbetia.cartalk.service.ServerResultReceiver;
import jalbetia.cartalk.service.controllers.GenericController;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class AutosolJCStatusAPI {

    private Context context;

    private static Logger log = Logger.getLogger(AutosolJCStatusAPI.class);
    private AutosolJCStatusListener autosolJCListener;
    /**
     * Sent unchanged as RegNo. No splitting or validation is done here.
     */
    private String vehicleNumbers;

    public AutosolJCStatusAPI(Context context,AutosolJCStatusListener autosolJCListener,String vehicles) {
        this.context = context;
        this.autosolJCListener = autosolJCListener;
        this.vehicleNumbers = vehicles;
    }

    public void autosolStatusAPICall() {

        try {
            Intent intent = new Intent(Intent.ACTION_SYNC,
                    null, context,
                    HTTPService.class);
            ServerResultReceiver serverResultReceiver = new ServerResultReceiver(
                    new Handler());
            JSONObject jsonObject = new JSONObject();
            JSONObject requestData = new JSONObject();
            // These fields are the same on every call. ViewId and EntityID go out as JSON numbers,
            // while the other fields go out as JSON strings.
            requestData.put("ViewId",47518);
            requestData.put("EntityID",28);
            requestData.put("OwnerPage","5");
            requestData.put("CardType","4");
            requestData.put("RegNo",vehicleNumbers);
            requestData.put("EntityType","9021");

            jsonObject.put("RequestData", requestData);
            jsonObject.put("Action", "GetPortalEntity");
            serverResultReceiver.setReceiver(autosolLoginReceiver);
            intent.putExtra("url", "portalentity");
            intent.putExtra("receiver", serverResultReceiver);
            intent.putExtra("autosol_base_required", "yes");
            intent.putExtra("response_key", "autosolJCStatus");
            intent.putExtra("json_request", jsonObject.toString());
            intent.putExtra("controller_name", GenericController.class.getName());
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ServerResultReceiver.Receiver autosolLoginReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, final Bundle resultData) {
            // 0: response received, 1: request failed, 2: ignored
            switch (resultCode) {
                case ServerResultReceiver.SUCCESS_RESULT:
                    String result = resultData.getString("RESULT");
                    try {
                        JSONObject jsonResponse = new JSONObject(result);
                        // The reply's content is not checked. Any object that parses is reported
                        // as success and passed through whole.
                        autosolJCListener.getAutosolJCStatus(true,jsonResponse,null);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure getting autosol jc status " + resultData.getInt("error_code"));
                    log.info("Failure getting autosol jc status " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                    // Unlike the default branch, this passes the service's own message.
                    // Bundle.getString returns null when that message is absent, so errorMsg can
                    // be null.
                    autosolJCListener.getAutosolJCStatus(false,null,resultData.getString("error_message"));
                    break;
                // The start signal is ignored, so the listener hears only the final outcome.
                case ServerResultReceiver.INITIATE_REQUEST:
                    break;
                default:
                    log.info("Failure getting autosol jc status " + "No result Code satisfied");
                    autosolJCListener.getAutosolJCStatus(false,null,"Error fetching status");
                    break;
            }
        }
    };

    public interface AutosolJCStatusListener {
        void getAutosolJCStatus(boolean status, JSONObject entityDetails, String errorMsg);
    }

}
