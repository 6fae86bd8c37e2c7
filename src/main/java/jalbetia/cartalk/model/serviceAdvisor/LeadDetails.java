/*
 * Read-only Gson holder: the private fields are filled by reflection from the JSON keys named in
 * @SerializedName and read only through the getters, since there are no setters. Serializable with
 * String fields only, so one found lead can be put whole into a Bundle. Every value, bookingDate
 * and amount included, stays the server's text, and a key absent from the JSON leaves its getter
 * returning null.
 */
package jalbetia.cartalk.model.serviceAdvisor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A booking (lead) found for a searched vehicle or customer: the customer's name, phone and
 * address, the vehicle, the DMS booking id, source and source type, and the booking's date,
 * amount, payment remarks and order source. Gson element of the search result's leadDetails list.
 */
public class LeadDetails implements Serializable {

    /**
     * The booking id is text and is kept exactly as sent.
     */
    @SerializedName("dmsBookingId")
    @Expose
    private String dmsBookingId;
    @SerializedName("bookingDate")
    @Expose
    private String bookingDate;
    @SerializedName("customerName")
    @Expose
    private String customerName;
    @SerializedName("customerPhone")
    @Expose
    private String customerPhone;
    /**
     * The address comes as one string, and city, state and pincode are also kept as separate
     * fields beside it.
     */
    @SerializedName("customerAddress")
    @Expose
    private String customerAddress;
    @SerializedName("customerCity")
    @Expose
    private String customerCity;
    @SerializedName("customerState")
    @Expose
    private String customerState;
    @SerializedName("customerPincode")
    @Expose
    private String customerPincode;
    @SerializedName("vehicleNumber")
    @Expose
    private String vehicleNumber;
    @SerializedName("vehicleMake")
    @Expose
    private String vehicleMake;
    @SerializedName("vehicleModel")
    @Expose
    private String vehicleModel;
    /**
     * dmsSource, dmsSourceType and orderSource are three separate values; none is derived from
     * another here.
     */
    @SerializedName("dmsSource")
    @Expose
    private String dmsSource;
    @SerializedName("dmsSourceType")
    @Expose
    private String dmsSourceType;
    @SerializedName("orderSource")
    @Expose
    private String orderSource;
    @SerializedName("paymentRemarks")
    @Expose
    private String paymentRemarks;
    /**
     * Text such as 1500.00, not parsed here.
     */
    @SerializedName("amount")
    @Expose
    private String amount;

    public String getDmsBookingId() {
        return dmsBookingId;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public String getCustomerState() {
        return customerState;
    }

    public String getCustomerPincode() {
        return customerPincode;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public String getVehicleMake() {
        return vehicleMake;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public String getDmsSource() {
        return dmsSource;
    }

    public String getDmsSourceType() {
        return dmsSourceType;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public String getPaymentRemarks() {
        return paymentRemarks;
    }

    public String getAmount() {
        return amount;
    }
}
