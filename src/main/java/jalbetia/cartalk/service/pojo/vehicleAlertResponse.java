/*
 * One alert row from the vehicleAlerts array, holding subject, GPS timestamp and message text as
 * Strings that AdapterAlertList formats for display.
 */
package jalbetia.cartalk.service.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class vehicleAlertResponse {

    @Expose
    @SerializedName("subject")
    private String subject;

    @Expose
    @SerializedName("gpsDate")
    private String gpsDate;

    /**
     * The field and its JSON key both spell "messsage", so Gson fills it only when the server
     * sends that exact key; otherwise it stays null.
     */
    @Expose
    @SerializedName("messsage")
    private String messsage;


    public vehicleAlertResponse(String subject, String gpsDate, String messsage) {

        this.subject = subject;
        this.gpsDate = gpsDate;
        this.messsage = messsage;
    }


    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getGpsDate() {
        return gpsDate;
    }

    public void setGpsDate(String gpsDate) {
        this.gpsDate = gpsDate;
    }

    public String getMesssage() {
        return messsage;
    }

    public void setMesssage(String messsage) {
        this.messsage = messsage;
    }
}
