/*
 * Holds the result body of a vehicle alert reply: status fields, vehicle number, odometer text and
 * a list of MoevVehicleAlert entries. Gson fills it through the implicit no-argument constructor,
 * so any key missing from the JSON leaves its field at the Java default.
 */
package jalbetia.cartalk.model.serviceAdvisor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MoevAlertResult implements Serializable {
    @SerializedName("resultMessage")
    @Expose
    private String resultMessage;
    /**
     * Primitive int, so a missing "resultCode" reads as 0 and cannot be told apart from a real 0.
     */
    @SerializedName("resultCode")
    @Expose
    private int resultCode;
    @SerializedName("vehicleNo")
    @Expose
    private String vehicleNo;
    @SerializedName("odometer")
    @Expose
    private String odometer;
    /**
     * Null, not empty, when the JSON omits the key or sends null, so check it before iterating.
     */
    @SerializedName("vehicleAlerts")
    @Expose
    private ArrayList<MoevVehicleAlert>vehicleAlerts;

    /**
     * Also an int defaulting to 0, so a reply without "httpcode" reports 0 rather than any HTTP
     * status.
     */
    @SerializedName("httpcode")
    @Expose
    private int httpcode;
    /**
     * Boxed Boolean, so it is null when absent, and using it directly in an if throws
     * NullPointerException on unboxing.
     */
    @SerializedName("apiSuccess")
    @Expose
    private Boolean apiSuccess;

    @SerializedName("resultText")
    @Expose
    private String resultText;

    public Boolean getApiSuccess() {
        return apiSuccess;
    }

    public void setApiSuccess(Boolean apiSuccess) {
        this.apiSuccess = apiSuccess;
    }

    public int getHttpcode() {
        return httpcode;
    }

    public void setHttpcode(int httpcode) {
        this.httpcode = httpcode;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getOdometer() {
        return odometer;
    }

    public void setOdometer(String odometer) {
        this.odometer = odometer;
    }


    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public String getResultText() {
        return resultText;
    }

    public void setResultText(String resultText) {
        this.resultText = resultText;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public ArrayList<MoevVehicleAlert> getVehicleAlerts() {
        return vehicleAlerts;
    }

    public void setVehicleAlerts(ArrayList<MoevVehicleAlert> vehicleAlerts) {
        this.vehicleAlerts = vehicleAlerts;
    }
}
