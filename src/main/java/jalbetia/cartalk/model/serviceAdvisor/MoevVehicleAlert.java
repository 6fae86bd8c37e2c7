/*
 * Holds one alert entry from the vehicleAlerts array: its type, GPS date and GPS location, all as
 * Strings.
 */
package jalbetia.cartalk.model.serviceAdvisor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MoevVehicleAlert implements Serializable {
    @SerializedName("alertType")
    @Expose
    private String alertType;
    /**
     * Kept as raw text with no date parsing, so sorting or comparing alerts by time needs the
     * caller to parse it.
     */
    @SerializedName("gpsDate")
    @Expose
    private String gpsDate;
    @SerializedName("gpsLocation")
    @Expose
    private String gpsLocation;

    public String getGpsLocation() {
        return gpsLocation;
    }

    public void setGpsLocation(String gpsLocation) {
        this.gpsLocation = gpsLocation;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public String getGpsDate() {
        return gpsDate;
    }

    public void setGpsDate(String gpsDate) {
        this.gpsDate = gpsDate;
    }

}
