/*
 * Holds one service-advisor worklist row as Gson reads it from JSON. Each private field is bound
 * to the key in its @SerializedName, and the getter and setter pairs only read and write those
 * fields, with no checks or conversion. Gson fills the fields by reflection, so the accessors play
 * no part in parsing, and a key missing from the JSON leaves its field at the Java default. equals
 * and hashCode rest on visitId alone, so sets and maps treat two reads of the same visit as one
 * entry.
 */
package jalbetia.cartalk.model.serviceAdvisor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No constructor is declared, so the default no-arg one exists for Gson. Java serialization works
 * only while every non-null field value is serializable: the String fields always are, and
 * visitMetadata depends on VisitMetadata.
 */
public class SaWorklist implements Serializable {


    /**
     * Like every String getter here, this returns null when the key was absent or sent as JSON
     * null, because no String field has an initializer.
     */
    public String getInsuranceProvider() {
        return insuranceProvider;
    }

    public void setInsuranceProvider(String insuranceProvider) {
        this.insuranceProvider = insuranceProvider;
    }


    public String getBatteryNo_1() {
        return batteryNo_1;
    }

    public void setBatteryNo_1(String batteryNo_1) {
        this.batteryNo_1 = batteryNo_1;
    }

    /**
     * batteryNo_1 and batteryNo_2 are separate keys with separate accessors, so a row carrying
     * only one of them leaves the other field null.
     */
    public String getBatteryNo_2() {
        return batteryNo_2;
    }

    public void setBatteryNo_2(String batteryNo_2) {
        this.batteryNo_2 = batteryNo_2;
    }

    public String getMotorNumber() {
        return motorNumber;
    }

    public void setMotorNumber(String motorNumber) {
        this.motorNumber = motorNumber;
    }

    public String getMcu() {
        return mcu;
    }

    public void setMcu(String mcu) {
        this.mcu = mcu;
    }

    @SerializedName("insuranceProvider")
    @Expose
    private String insuranceProvider;

    @SerializedName("batteryNo_1")
    @Expose
    private String batteryNo_1;
    @SerializedName("batteryNo_2")
    @Expose
    private String batteryNo_2;
    @SerializedName("motorNumber")
    @Expose
    private String motorNumber;
    @SerializedName("mcu")
    @Expose
    private String mcu;


    /**
     * This is the key equals and hashCode use. Set it before a row goes into a HashSet or HashMap:
     * changing it afterwards leaves the row filed under its old hash, and lookups miss it.
     */
    @SerializedName("visitId")
    @Expose
    private String visitId;
    @SerializedName("customerName")
    @Expose
    private String customerName;
    @SerializedName("customerMobileNumber")
    @Expose
    private String customerMobileNumber;
    /**
     * Kept as raw text, with no date parsing in this class. Comparing two of these strings orders
     * them by characters, not by time.
     */
    @SerializedName("visitTimestamp")
    @Expose
    private String visitTimestamp;
    @SerializedName("visitStatus")
    @Expose
    private String visitStatus;
    @SerializedName("jcStatus")
    @Expose
    private String jcStatus;
    @SerializedName("obdStatus")
    @Expose
    private String obdStatus;
    @SerializedName("customerEmail")
    @Expose
    private String customerEmail;
    @SerializedName("customerAddress")
    @Expose
    private String customerAddress;
    @SerializedName("vehicleChassisNum")
    @Expose
    private String vehicleChassisNum;
    @SerializedName("lastStatusChangedTime")
    @Expose
    private String lastStatusChangedTime;
    @SerializedName("vehicleRegNum")
    @Expose
    private String vehicleRegNum;
    @SerializedName("vehicleMakeId")
    @Expose
    private String vehicleMakeId;
    @SerializedName("vehicleModelId")
    @Expose
    private String vehicleModelId;
    @SerializedName("vehicleVariantId")
    @Expose
    private String vehicleVariantId;
    @SerializedName("vehicleFuelType")
    @Expose
    private String vehicleFuelType;
    @SerializedName("dmsCustomerId")
    @Expose
    private String dmsCustomerId;
    @SerializedName("dmsVehicleId")
    @Expose
    private String dmsVehicleId;
    @SerializedName("insuranceExpiryDate")
    @Expose
    private String insuranceExpiryDate;
    @SerializedName("monthlyUsage")
    @Expose
    private String monthlyUsage;
    /**
     * Numbers arrive as text. Gson's String adapter also accepts a JSON number token and stores
     * its literal, so 12000 becomes "12000" and 12000.5 becomes "12000.5".
     */
    @SerializedName("odometerReading")
    @Expose
    private String odometerReading;
    @SerializedName("assignedTechnicianId")
    @Expose
    private String assignedTechnicianId;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("source")
    @Expose
    private String source;
    @SerializedName("sourceType")
    @Expose
    private String sourceType;

    /**
     * The only nested object field. It is null when the key is absent, so check it before reading
     * into it.
     */
    @SerializedName("visitMetadata")
    @Expose
    private VisitMetadata visitMetadata;
    @SerializedName("vehicleEngineNum")
    @Expose
    private String vehicleEngineNum;

    @SerializedName("transportName")
    @Expose
    private String transportName;
    @SerializedName("transportIncharge")
    @Expose
    private String transportIncharge;
    @SerializedName("transportMobileNumber")
    @Expose
    private String transportMobileNumber;
    @SerializedName("docType")
    @Expose
    private String docType;


    /**
     * This is a String, not a boolean: a JSON true arrives as the text "true", so checks must
     * compare strings.
     */
    @SerializedName("isB2b")
    @Expose
    private String isB2b;

    @SerializedName("customerCode")
    @Expose
    private String customerCode;

    /**
     * A primitive boolean starts at false, so a row whose JSON lacks this key cannot be told apart
     * from one that sends false.
     */
    @SerializedName("warrantyStatus")
    @Expose
    private boolean warrantyStatus;

    public boolean isWarrantyStatus() {
        return warrantyStatus;
    }

    public void setWarrantyStatus(boolean warrantyStatus) {
        this.warrantyStatus = warrantyStatus;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerMobileNumber() {
        return customerMobileNumber;
    }

    public void setCustomerMobileNumber(String customerMobileNumber) {
        this.customerMobileNumber = customerMobileNumber;
    }

    public String getVisitTimestamp() {
        return visitTimestamp;
    }

    public void setVisitTimestamp(String visitTimestamp) {
        this.visitTimestamp = visitTimestamp;
    }

    /**
     * Returns the value that equals and hashCode read, so rows giving equal values here are equal
     * objects, including when both are null.
     */
    public String getVisitId() {
        return visitId;
    }

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }

    public String getVisitStatus() {
        return visitStatus;
    }

    /**
     * Replaces the status text without touching lastStatusChangedTime. Keeping the two fields in
     * step is up to the caller.
     */
    public void setVisitStatus(String visitStatus) {
        this.visitStatus = visitStatus;
    }

    public String getJcStatus() {
        return jcStatus;
    }

    public void setJcStatus(String jcStatus) {
        this.jcStatus = jcStatus;
    }

    public String getObdStatus() {
        return obdStatus;
    }

    public void setObdStatus(String obdStatus) {
        this.obdStatus = obdStatus;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getVehicleChassisNum() {
        return vehicleChassisNum;
    }

    public void setVehicleChassisNum(String vehicleChassisNum) {
        this.vehicleChassisNum = vehicleChassisNum;
    }

    public String getLastStatusChangedTime() {
        return lastStatusChangedTime;
    }

    public void setLastStatusChangedTime(String lastStatusChangedTime) {
        this.lastStatusChangedTime = lastStatusChangedTime;
    }

    public String getVehicleRegNum() {
        return vehicleRegNum;
    }

    public void setVehicleRegNum(String vehicleRegNum) {
        this.vehicleRegNum = vehicleRegNum;
    }

    public String getVehicleMakeId() {
        return vehicleMakeId;
    }

    public void setVehicleMakeId(String vehicleMakeId) {
        this.vehicleMakeId = vehicleMakeId;
    }

    public String getVehicleModelId() {
        return vehicleModelId;
    }

    public void setVehicleModelId(String vehicleModelId) {
        this.vehicleModelId = vehicleModelId;
    }

    public String getVehicleVariantId() {
        return vehicleVariantId;
    }

    public void setVehicleVariantId(String vehicleVariantId) {
        this.vehicleVariantId = vehicleVariantId;
    }

    public String getVehicleFuelType() {
        return vehicleFuelType;
    }

    public void setVehicleFuelType(String vehicleFuelType) {
        this.vehicleFuelType = vehicleFuelType;
    }

    public String getDmsCustomerId() {
        return dmsCustomerId;
    }

    public void setDmsCustomerId(String dmsCustomerId) {
        this.dmsCustomerId = dmsCustomerId;
    }

    public String getDmsVehicleId() {
        return dmsVehicleId;
    }

    public void setDmsVehicleId(String dmsVehicleId) {
        this.dmsVehicleId = dmsVehicleId;
    }

    public String getInsuranceExpiryDate() {
        return insuranceExpiryDate;
    }

    public void setInsuranceExpiryDate(String insuranceExpiryDate) {
        this.insuranceExpiryDate = insuranceExpiryDate;
    }

    public String getMonthlyUsage() {
        return monthlyUsage;
    }

    public void setMonthlyUsage(String monthlyUsage) {
        this.monthlyUsage = monthlyUsage;
    }

    public String getOdometerReading() {
        return odometerReading;
    }

    public void setOdometerReading(String odometerReading) {
        this.odometerReading = odometerReading;
    }

    public String getAssignedTechnicianId() {
        return assignedTechnicianId;
    }

    public void setAssignedTechnicianId(String assignedTechnicianId) {
        this.assignedTechnicianId = assignedTechnicianId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public VisitMetadata getVisitMetadata() {
        return visitMetadata;
    }

    /**
     * Stores the reference as passed, so the row and the caller share one VisitMetadata object and
     * see each other's changes.
     */
    public void setVisitMetadata(VisitMetadata visitMetadata) {
        this.visitMetadata = visitMetadata;
    }

    public String getVehicleEngineNum() {
        return vehicleEngineNum;
    }

    public void setVehicleEngineNum(String vehicleEngineNum) {
        this.vehicleEngineNum = vehicleEngineNum;
    }

    public String getTransportName() {
        return transportName;
    }

    public void setTransportName(String transportName) {
        this.transportName = transportName;
    }

    public String getTransportIncharge() {
        return transportIncharge;
    }

    public void setTransportIncharge(String transportIncharge) {
        this.transportIncharge = transportIncharge;
    }

    public String getTransportMobileNumber() {
        return transportMobileNumber;
    }

    public void setTransportMobileNumber(String transportMobileNumber) {
        this.transportMobileNumber = transportMobileNumber;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getIsB2b() {
        return isB2b;
    }

    public void setIsB2b(String isB2b) {
        this.isB2b = isB2b;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    // One visit, however often the worklist is read again: the archive is matched by visit id.
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false. Objects.equals treats two
        // null visit ids as equal, so two rows that both lack a visitId match each other. Every
        // other field is ignored, so the same id with different statuses still matches.
        return o instanceof SaWorklist && java.util.Objects.equals(visitId, ((SaWorklist) o).visitId);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null visitId. Hashing the same single field that equals
        // compares keeps equal rows on equal hashes, which HashSet and HashMap rely on.
        return java.util.Objects.hashCode(visitId);
    }

}
