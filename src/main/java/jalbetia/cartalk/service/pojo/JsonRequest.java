/*
 * Request body shared by every endpoint in APIInterface. Gson writes each field under the exact
 * key in its @SerializedName, so the Java names and the wire names match character for character.
 * Every field is a plain String with a getter and setter, so dates, statuses and identifiers
 * travel as text and nothing here checks them.
 */
package jalbetia.cartalk.service.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonRequest {
    @Expose
    @SerializedName("PICKUP_DATETIME")
    private String PICKUP_DATETIME;
    @Expose
    @SerializedName("FIT_STATUS")
    private String FIT_STATUS;
    @Expose
    @SerializedName("DMS_BOOKING_ID")
    private String DMS_BOOKING_ID;
    @Expose
    @SerializedName("UserName")
    private String UserName;
    @Expose
    @SerializedName("AuthenticationToken")
    private String AuthenticationToken;
    @Expose
    @SerializedName("vehicleNumber")
    private String vehicleNumber;


    public String getPICKUP_DATETIME() {
        return PICKUP_DATETIME;
    }

    public void setPICKUP_DATETIME(String PICKUP_DATETIME) {
        this.PICKUP_DATETIME = PICKUP_DATETIME;
    }

    public String getFIT_STATUS() {
        return FIT_STATUS;
    }

    public void setFIT_STATUS(String FIT_STATUS) {
        this.FIT_STATUS = FIT_STATUS;
    }

    public String getDMS_BOOKING_ID() {
        return DMS_BOOKING_ID;
    }

    public void setDMS_BOOKING_ID(String DMS_BOOKING_ID) {
        this.DMS_BOOKING_ID = DMS_BOOKING_ID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getAuthenticationToken() {
        return AuthenticationToken;
    }

    public void setAuthenticationToken(String authenticationToken) {
        AuthenticationToken = authenticationToken;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }
}
