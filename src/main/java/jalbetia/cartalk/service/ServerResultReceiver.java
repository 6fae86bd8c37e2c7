/*
 * Wraps the platform ResultReceiver so a plain callback object can take results. A sender passes a
 * result code and a Bundle, and onReceiveResult forwards both to the Receiver given to
 * setReceiver, on the Handler passed to the constructor.
 */
package jalbetia.cartalk.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class ServerResultReceiver extends ResultReceiver {

    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;
    public static final int INITIATE_REQUEST = 2;

    /**
     * The string constants are keys for reading values out of the result Bundle.
     */
    public static final String RESULT = "RESULT";
    public static final String NEEDS_UPDATE = "needs_update";
    public static final String ERROR_OBJECT = "error_object";
    public static final String ERROR_MESSAGE = "error_message";
    public static final String ERROR_CODE = "error_code";

    private Receiver mReceiver;

    public ServerResultReceiver(Handler handler) {
        super(handler);
    }

    public void setReceiver(Receiver receiver) {
        this.mReceiver = receiver;
    }

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // A result that arrives while no receiver is set is dropped without notice.
        if (mReceiver != null) {
            mReceiver.onReceiveResult(resultCode, resultData);
        }
    }
}
