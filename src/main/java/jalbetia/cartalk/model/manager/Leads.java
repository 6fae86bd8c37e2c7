/*
 * Gson sets the private fields from the JSON keys in @SerializedName, and they are read only
 * through the getters. Because the class is Serializable and holds only Strings, a whole lead can
 * be put into a Bundle or Intent extra. The default serial form follows the field list, so adding
 * or renaming a field changes it.
 */
package jalbetia.cartalk.model.manager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A lead or booking in the manager's worklist (leadDetails): the customer's name, mobile number
 * and address, the registration number, the service booking date, the source, and the lead status
 * and disposition codes. Sent back whole as leadDetails when a pick-up driver is assigned.
 */
public class Leads implements Serializable {

    @SerializedName("customerName")
    @Expose
    private String customerName;
    @SerializedName("customerMobileNumber")
    @Expose
    private String customerMobileNumber;
    @SerializedName("customerAddress")
    @Expose
    private String customerAddress;
    @SerializedName("registrationNumber")
    @Expose
    private String registrationNumber;
    /**
     * The date is kept as the server's text; no code here parses it.
     */
    @SerializedName("serviceBookingDate")
    @Expose
    private String serviceBookingDate;
    @SerializedName("source")
    @Expose
    private String source;
    /**
     * status and disposition are the server's codes, and this class gives them no meaning.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("disposition")
    @Expose
    private String disposition;

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerMobileNumber() {
        return customerMobileNumber;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public String getServiceBookingDate() {
        return serviceBookingDate;
    }

    public String getSource() {
        return source;
    }

    public String getStatus() {
        return status;
    }

    public String getDisposition() {
        return disposition;
    }
}
