/*
 * A read-only, Gson-mapped record of one pick-up booking, with the same fields as the drop-off
 * record except that the time comes from pickupDatetime. The two classes share no base type, so a
 * field added to one is not in the other, and code reading both must handle each separately. Every
 * field is a String with no default, so a missing key leaves null.
 */
package jalbetia.cartalk.service.pickupdrop.pickUp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A booking whose vehicle is to be picked up (gateinPickuplist): booking number, the customer, the
 * pick-up address and time, the vehicle, the DMS source and source type, the amount and payment
 * remarks, and its FIT status (for example LEAD_CREATED).
 */
public class PickUpList {

    @SerializedName("bookingNumber")
    @Expose
    private String bookingNumber;
    @SerializedName("customerName")
    @Expose
    private String customerName;
    @SerializedName("customerPhone")
    @Expose
    private String customerPhone;
    @SerializedName("customerPincode")
    @Expose
    private String customerPincode;
    @SerializedName("pickupAddress")
    @Expose
    private String pickupAddress;
    /**
     * Kept as text; any time comparison needs parsing first.
     */
    @SerializedName("pickupDatetime")
    @Expose
    private String pickupDatetime;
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
     * Text as sent; arithmetic on it needs a parse, which fails on null or an empty string.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    /**
     * A status such as the one in the class comment is compared as text, so case and spelling must
     * match exactly.
     */
    @SerializedName("fitStatus")
    @Expose
    private String fitStatus;

    public String getBookingNumber() {
        return bookingNumber;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getCustomerPincode() {
        return customerPincode;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public String getPickupDatetime() {
        return pickupDatetime;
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

    public String getFitStatus() {
        return fitStatus;
    }
}
