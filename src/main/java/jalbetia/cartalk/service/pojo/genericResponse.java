/*
 * Gson target for the alert-list reply. The JSON array under "vehicleAlerts" becomes the
 * vehicleAlertResponses list, and the "success" flag stays a String, so callers compare text
 * rather than a boolean.
 */
package jalbetia.cartalk.service.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class genericResponse {
    /**
     * Stays null when the reply has no vehicleAlerts key.
     */
    @Expose
    @SerializedName("vehicleAlerts")
    private ArrayList<vehicleAlertResponse> vehicleAlertResponses;

    @Expose
    @SerializedName("success")
    private String success;


    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public ArrayList<vehicleAlertResponse> getVehicleAlertResponses() {
        return vehicleAlertResponses;
    }

    public void setVehicleAlertResponses(ArrayList<vehicleAlertResponse> vehicleAlertResponses) {
        this.vehicleAlertResponses = vehicleAlertResponses;
    }
}
