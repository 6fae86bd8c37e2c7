/*
 * Gson fills the private fields by reflection from the JSON keys named in @SerializedName. There
 * are no setters, so the values are read back through the getters only. Every value, including the
 * date and the amount, stays the text the server sent. A key absent from the JSON leaves its
 * getter returning null.
 */
package jalbetia.cartalk.model.gatein;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A booking in the gate-in or appointment worklist: booking number and date, the customer's name,
 * phone and address, the pick-up address, the vehicle, the DMS source and source type, and the
 * amount and payment remarks.
 */
public class GateinWorklist {

    @SerializedName("bookingNumber")
    @Expose
    private String bookingNumber;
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
     * The customer's address arrives split into city, state and pincode with no street field,
     * unlike pickupAddress, which is a single string.
     */
    @SerializedName("customerCity")
    @Expose
    private String customerCity;
    @SerializedName("customerState")
    @Expose
    private String customerState;
    @SerializedName("customerPincode")
    @Expose
    private String customerPincode;
    @SerializedName("pickupAddress")
    @Expose
    private String pickupAddress;
    @SerializedName("vehicleNumber")
    @Expose
    private String vehicleNumber;
    @SerializedName("vehicleMake")
    @Expose
    private String vehicleMake;
    @SerializedName("vehicleModel")
    @Expose
    private String vehicleModel;
    @SerializedName("dmsSource")
    @Expose
    private String dmsSource;
    @SerializedName("dmsSourceType")
    @Expose
    private String dmsSourceType;
    @SerializedName("paymentRemarks")
    @Expose
    private String paymentRemarks;
    /**
     * amount is text, so a value such as 1500.00 has to be parsed before any arithmetic.
     */
    @SerializedName("amount")
    @Expose
    private String amount;

    public String getBookingNumber() {
        return bookingNumber;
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

    public String getCustomerCity() {
        return customerCity;
    }

    public String getCustomerState() {
        return customerState;
    }

    public String getCustomerPincode() {
        return customerPincode;
    }

    public String getPickupAddress() {
        return pickupAddress;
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

    public String getPaymentRemarks() {
        return paymentRemarks;
    }

    public String getAmount() {
        return amount;
    }
}
