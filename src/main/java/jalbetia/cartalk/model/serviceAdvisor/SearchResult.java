/*
 * Carries the decoded answer of a search as plain fields. Gson fills them by reflection from the
 * JSON keys named in each @SerializedName, and callers can only read them back through the
 * getters, since there are no setters. The two static nested classes hold the customer and vehicle
 * parts and implement Serializable as well, which lets the whole object travel as one extra. Every
 * reference field stays null when its key is absent or null in the JSON, and nothing here fills in
 * defaults, so each reader has to check before use.
 */
package jalbetia.cartalk.model.serviceAdvisor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What a vehicle or customer search finds: the customer and vehicle records (each null when not
 * found), the metadata of the last visit, the open bookings (leads), the registration (Vahan)
 * lookup and the time of the last visit. Passed to the vehicle-found card as a Serializable.
 */
public class SearchResult implements Serializable {

    @SerializedName("customerDetails")
    @Expose
    private CustomerDetails customerDetails;
    @SerializedName("vehicleDetails")
    @Expose
    private VehicleDetails vehicleDetails;
    @SerializedName("visitMetadata")
    @Expose
    private VisitMetadata visitMetadata;
    /**
     * Gson builds an ArrayList of LeadDetails from the JSON array. An absent key leaves null
     * rather than an empty list, so a loop over it needs a null check first.
     */
    @SerializedName("leadDetails")
    @Expose
    private ArrayList<LeadDetails> leadDetails;
    @SerializedName("vahanDetails")
    @Expose
    private VahanDetails vahanDetails;
    /**
     * Kept as the text the server sends; nothing parses it here, so its format is whatever the
     * answer carries.
     */
    @SerializedName("visitTime")
    @Expose
    private String visitTime;

    public CustomerDetails getCustomerDetails() {
        return customerDetails;
    }

    public VehicleDetails getVehicleDetails() {
        return vehicleDetails;
    }

    public VisitMetadata getVisitMetadata() {
        return visitMetadata;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through it changes
     * this result too.
     */
    public ArrayList<LeadDetails> getLeadDetails() {
        return leadDetails;
    }

    public VahanDetails getVahanDetails() {
        return vahanDetails;
    }

    public String getVisitTime() {
        return visitTime;
    }

    /**
     * The customer record: ids, name, phone, e-mail, address, source, GST number, category,
     * whether B2B is approved ("1"/"0"), the everest status ("true"/"false") and the transporter.
     */
    public static class CustomerDetails implements Serializable {

        /**
         * All customer fields are Strings, including the flag-like ones. An absent value reads as
         * null and a present but blank one as an empty string, and the getters pass either through
         * unchanged.
         */
        @SerializedName("customerID")
        @Expose
        private String customerID;
        @SerializedName("customerCode")
        @Expose
        private String customerCode;
        @SerializedName("customerFirstName")
        @Expose
        private String customerFirstName;
        @SerializedName("customerLastName")
        @Expose
        private String customerLastName;
        @SerializedName("phoneNumber")
        @Expose
        private String phoneNumber;
        @SerializedName("emailId")
        @Expose
        private String emailId;
        @SerializedName("addressLine1")
        @Expose
        private String addressLine1;
        @SerializedName("addressLine2")
        @Expose
        private String addressLine2;
        @SerializedName("city")
        @Expose
        private String city;
        @SerializedName("state")
        @Expose
        private String state;
        @SerializedName("pinCode")
        @Expose
        private String pinCode;
        @SerializedName("source")
        @Expose
        private String source;
        @SerializedName("sourceType")
        @Expose
        private String sourceType;
        @SerializedName("contactPersonNumber")
        @Expose
        private String contactPersonNumber;
        @SerializedName("gstinNumber")
        @Expose
        private String gstinNumber;
        @SerializedName("customerCategory")
        @Expose
        private String customerCategory;
        /**
         * Held as text, so a check has to compare it with "1" or "0" as strings. Reading it as a
         * number would need a parse, and that parse throws on null.
         */
        @SerializedName("b2bApprove")
        @Expose
        private String b2bApprove;
        /**
         * Also text: a test must compare it with "true" or "false" rather than read a boolean, and
         * a null here is neither.
         */
        @SerializedName("everestStatus")
        @Expose
        private String everestStatus;
        @SerializedName("transportName")
        @Expose
        private String transportName;
        @SerializedName("transportIncharge")
        @Expose
        private String transportIncharge;
        @SerializedName("transportMobileNumber")
        @Expose
        private String transportMobileNumber;

        /**
         * A plain read with no trimming or null handling; the same holds for every getter below.
         */
        public String getCustomerID() {
            return customerID;
        }

        public String getCustomerCode() {
            return customerCode;
        }

        public String getCustomerFirstName() {
            return customerFirstName;
        }

        public String getCustomerLastName() {
            return customerLastName;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getEmailId() {
            return emailId;
        }

        public String getAddressLine1() {
            return addressLine1;
        }

        public String getAddressLine2() {
            return addressLine2;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getPinCode() {
            return pinCode;
        }

        public String getSource() {
            return source;
        }

        public String getSourceType() {
            return sourceType;
        }

        public String getContactPersonNumber() {
            return contactPersonNumber;
        }

        public String getGstinNumber() {
            return gstinNumber;
        }

        public String getCustomerCategory() {
            return customerCategory;
        }

        public String getB2bApprove() {
            return b2bApprove;
        }

        public String getEverestStatus() {
            return everestStatus;
        }

        public String getTransportName() {
            return transportName;
        }

        public String getTransportIncharge() {
            return transportIncharge;
        }

        public String getTransportMobileNumber() {
            return transportMobileNumber;
        }
    }

    /**
     * The vehicle record: ids, registration number, make, model, variant, fuel type, chassis and
     * engine numbers, odometer, insurance, who uses it, the e-vehicle numbers (motor, MCU,
     * batteries) and whether it is under warranty.
     */
    public static class VehicleDetails implements Serializable {

        /**
         * As in the customer record, every field except warrantyStatus is a String kept exactly as
         * received.
         */
        @SerializedName("vehicleID")
        @Expose
        private String vehicleID;
        @SerializedName("vehicleNumber")
        @Expose
        private String vehicleNumber;
        @SerializedName("makeId")
        @Expose
        private String makeId;
        @SerializedName("modelId")
        @Expose
        private String modelId;
        @SerializedName("variantId")
        @Expose
        private String variantId;
        @SerializedName("fuelType")
        @Expose
        private String fuelType;
        @SerializedName("chassisNumber")
        @Expose
        private String chassisNumber;
        @SerializedName("engineNumber")
        @Expose
        private String engineNumber;
        /**
         * The reading arrives as text, so arithmetic on it needs a parse. That parse throws
         * NumberFormatException for null, an empty string or non-digit text such as "12,000".
         */
        @SerializedName("odometerReading")
        @Expose
        private String odometerReading;
        @SerializedName("insuranceProvider")
        @Expose
        private String insuranceProvider;
        /**
         * A date kept as plain text; nothing here checks or parses its format.
         */
        @SerializedName("insuranceExpDate")
        @Expose
        private String insuranceExpDate;
        @SerializedName("vehicleUsedBy")
        @Expose
        private String vehicleUsedBy;
        @SerializedName("motorNumber")
        @Expose
        private String motorNumber;
        @SerializedName("mcu")
        @Expose
        private String mcu;
        /**
         * Gson skips keys it has no field for, so any battery key other than these two is dropped
         * on reading.
         */
        @SerializedName("batteryNo_1")
        @Expose
        private String batteryNo_1;
        @SerializedName("batteryNo_2")
        @Expose
        private String batteryNo_2;
        /**
         * A primitive boolean, so when the key is absent or null in the JSON Gson leaves it at
         * false. "Not under warranty" and "not sent" therefore read the same.
         */
        @SerializedName("warrantyStatus")
        @Expose
        private boolean warrantyStatus;

        public String getVehicleID() {
            return vehicleID;
        }

        public String getVehicleNumber() {
            return vehicleNumber;
        }

        public String getMakeId() {
            return makeId;
        }

        public String getModelId() {
            return modelId;
        }

        public String getVariantId() {
            return variantId;
        }

        public String getFuelType() {
            return fuelType;
        }

        public String getChassisNumber() {
            return chassisNumber;
        }

        public String getEngineNumber() {
            return engineNumber;
        }

        public String getOdometerReading() {
            return odometerReading;
        }

        public String getInsuranceProvider() {
            return insuranceProvider;
        }

        public String getInsuranceExpDate() {
            return insuranceExpDate;
        }

        public String getVehicleUsedBy() {
            return vehicleUsedBy;
        }

        public String getMotorNumber() {
            return motorNumber;
        }

        public String getMcu() {
            return mcu;
        }

        public String getBatteryNo_1() {
            return batteryNo_1;
        }

        public String getBatteryNo_2() {
            return batteryNo_2;
        }

        public boolean isWarrantyStatus() {
            return warrantyStatus;
        }
    }
}
