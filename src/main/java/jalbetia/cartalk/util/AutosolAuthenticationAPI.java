/*
 * Logs in to an external service by sending a "LoginUser" request through HTTPService and
 * reporting the outcome to an AutosolLoginListener. autosolLoginAPICall builds the JSON body and
 * adds routing extras to an intent. It also attaches a ServerResultReceiver bound to a Handler on
 * the calling thread, then starts the service. The service's reply reaches autosolLoginReceiver,
 * which turns each final result code into at most one listener call. On success that call carries
 * the user id and token, and on failure it carries an error message.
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

public class AutosolAuthenticationAPI {

    private Context context;

    private static Logger log = Logger.getLogger(AutosolAuthenticationAPI.class);
    private AutosolLoginListener autosolLoginListener;

    public AutosolAuthenticationAPI(Context context,AutosolLoginListener autosolLoginListener) {
        this.context = context;
        this.autosolLoginListener = autosolLoginListener;
    }

    /**
     * new Handler() binds to the calling thread's Looper. This method must therefore be called on
     * a thread that has one, such as the main thread, or it throws.
     */
    public void autosolLoginAPICall() {

        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject requestData = new JSONObject();
            requestData.put("UserName","demo.user@example.com");
            requestData.put("Password","PASSWORD_PLACEHOLDER");

            // The request envelope has two parts: RequestData holds the fields, and Action names
            // the operation.
            jsonObject.put("RequestData", requestData);
            jsonObject.put("Action", "LoginUser");

            Intent intent = new Intent(Intent.ACTION_SYNC,
                    null, context,
                    HTTPService.class);
            ServerResultReceiver serverResultReceiver = new ServerResultReceiver(
                    new Handler());
            serverResultReceiver.setReceiver(autosolLoginReceiver);
            // These extras are read by HTTPService. The receiver passed here is the only route by
            // which the result comes back to this object.
            intent.putExtra("url", "portalentity");
            intent.putExtra("receiver", serverResultReceiver);
            intent.putExtra("autosol_base_required", "yes");
            intent.putExtra("response_key", "autosolLogin");
            intent.putExtra("json_request", jsonObject.toString());
            intent.putExtra("controller_name", GenericController.class.getName());
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Declared as a field, so it is set when the object is constructed and is ready before
     * autosolLoginAPICall can run.
     */
    private ServerResultReceiver.Receiver autosolLoginReceiver = new ServerResultReceiver.Receiver() {
        @Override
        public void onReceiveResult(int resultCode, final Bundle resultData) {
            // 0: response received, 1: request failed, 2: ignored
            switch (resultCode) {
                case ServerResultReceiver.SUCCESS_RESULT:
                    // The reply text is parsed as JSON. IsLoginSuccessful then decides whether the
                    // listener gets the UserID and AuthenticationToken, or the ErrorDescription.
                    String result = resultData.getString("RESULT");
                    JSONObject jsonResponse = new JSONObject();
                    try {
                        jsonResponse = new JSONObject(result);
                        if(jsonResponse.getBoolean("IsLoginSuccessful")){
                            autosolLoginListener.getAutosolLoginStatus(true,jsonResponse.getString("UserID"),jsonResponse.getString("AuthenticationToken"),null);
                        }
                        else{
                            autosolLoginListener.getAutosolLoginStatus(false,null,null,jsonResponse.getString("ErrorDescription"));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                // The service's error code and message are only logged. The listener always
                // receives the same fixed message.
                case ServerResultReceiver.FAILURE_RESULT:
                    log.info("Failure in autosol login " + resultData.getInt("error_code"));
                    log.info("Failure in autosol login " + (resultData.getString("error_message") != null ? resultData.getString("error_message") : "Null ServerResponse"));
                    autosolLoginListener.getAutosolLoginStatus(false,null,null,"Error while logging in to Autosol");

                    break;
                // This start signal is ignored, so the listener hears only the final outcome.
                case ServerResultReceiver.INITIATE_REQUEST:
                    break;
                // Any result code other than the three known ones is treated as a failed login.
                default:
                    log.info("Failure in autosol login " + "No result Code satisfied");
                    autosolLoginListener.getAutosolLoginStatus(false,null,null,"Error while logging in to Autosol");

                    break;
            }
        }
    };

    public interface AutosolLoginListener {
        void getAutosolLoginStatus(boolean status, String userId, String authToken, String errorMsg);
    }

}
