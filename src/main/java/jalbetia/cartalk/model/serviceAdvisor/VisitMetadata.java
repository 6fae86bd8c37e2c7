/*
 * Holds extra details for one visit, covering agent, vehicle, customer and status, as a bean that
 * Gson fills from JSON. Gson reads each field from the key named in its @SerializedName. Every
 * field also carries @Expose, so none of them is dropped when Gson is built to serialize only
 * exposed fields. The twelve String fields stay null when their key is absent. The three flags
 * start as false. No method checks or converts a value: each getter returns the field exactly as
 * its setter or Gson left it.
 */
package jalbetia.cartalk.model.serviceAdvisor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VisitMetadata implements Serializable
{

    /**
     * Key matching is case-sensitive, so this field and AgentCode read the capitalized keys
     * "AgentId" and "AgentCode", while the rest use camelCase keys; editing the annotation string
     * changes which JSON key fills the field.
     */
    @SerializedName("AgentId")
    @Expose
    private String AgentId;
    @SerializedName("AgentCode")
    @Expose
    private String AgentCode;
    /**
     * Kept as a String, so no year range or digit check happens here and whatever text arrives is
     * stored.
     */
    @SerializedName("manufacturingYear")
    @Expose
    private String manufacturingYear;
    @SerializedName("insuranceCompany")
    @Expose
    private String insuranceCompany;
    @SerializedName("alternateNumber")
    @Expose
    private String alternateNumber;
    @SerializedName("gstinNumber")
    @Expose
    private String gstinNumber;
    /**
     * Stored as a String, so leading zeros in the code are kept as sent.
     */
    @SerializedName("pinCode")
    @Expose
    private String pinCode;
    @SerializedName("motorNumber")
    @Expose
    private String motorNumber;
    @SerializedName("controllerNumber")
    @Expose
    private String controllerNumber;
    @SerializedName("qcRejectionMessage")
    @Expose
    private String qcRejectionMessage;
    /**
     * A boxed Boolean, unlike the two primitive flags below, so it can hold null if one is set;
     * unboxing a null from getWarrantyStatus into a boolean throws NullPointerException.
     */
    @SerializedName("warrantyStatus")
    @Expose
    private Boolean warrantyStatus = false;

    @SerializedName("customerCategory")
    @Expose
    private String customerCategory;

    /**
     * Readable through both getPartAggregate and isPartAggregate, which return this same field.
     */
    @SerializedName("partAggregate")
    @Expose
    private boolean partAggregate = false;

    @SerializedName("vehicleUsedBy")
    @Expose
    private String vehicleUsedBy;
    @SerializedName("everestStatus")
    @Expose
    private boolean everestStatus = false;

    public String getAgentId() {
        return AgentId;
    }

    /**
     * The field is capitalized and the parameter is not, so this bare assignment reaches the
     * field; naming the parameter AgentId would shadow the field and the line would assign the
     * parameter to itself.
     */
    public void setAgentId(String agentId) {
        AgentId = agentId;
    }

    public String getAgentCode() {
        return AgentCode;
    }

    /**
     * Same case difference as setAgentId keeps this assignment pointed at the field.
     */
    public void setAgentCode(String agentCode) {
        AgentCode = agentCode;
    }

    public String getManufacturingYear() {
        return manufacturingYear;
    }

    public void setManufacturingYear(String manufacturingYear) {
        this.manufacturingYear = manufacturingYear;
    }

    public String getInsuranceCompany() {
        return insuranceCompany;
    }

    public void setInsuranceCompany(String insuranceCompany) {
        this.insuranceCompany = insuranceCompany;
    }

    public String getAlternateNumber() {
        return alternateNumber;
    }

    public void setAlternateNumber(String alternateNumber) {
        this.alternateNumber = alternateNumber;
    }

    public String getGstinNumber() {
        return gstinNumber;
    }

    public void setGstinNumber(String gstinNumber) {
        this.gstinNumber = gstinNumber;
    }

    public String getQcRejectionMessage() {
        return qcRejectionMessage;
    }

    public void setQcRejectionMessage(String qcRejectionMessage) {
        this.qcRejectionMessage = qcRejectionMessage;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getCustomerCategory() {
        return customerCategory;
    }

    public void setCustomerCategory(String customerCategory) {
        this.customerCategory = customerCategory;
    }

    /**
     * Returns the same value as isPartAggregate further down; both can be used.
     */
    public boolean getPartAggregate() {
        return partAggregate;
    }

    public void setPartAggregate(boolean partAggregate) {
        this.partAggregate = partAggregate;
    }

    public String getVehicleUsedBy() {
        return vehicleUsedBy;
    }

    public void setVehicleUsedBy(String vehicleUsedBy) {
        this.vehicleUsedBy = vehicleUsedBy;
    }

    public boolean isPartAggregate() {
        return partAggregate;
    }

    public Boolean getWarrantyStatus() {
        return warrantyStatus;
    }

    public void setWarrantyStatus(Boolean warrantyStatus) {
        this.warrantyStatus = warrantyStatus;
    }

    /**
     * A primitive flag, so it never returns null and reads false until set to true.
     */
    public boolean isEverestStatus() {
        return everestStatus;
    }

    public void setEverestStatus(boolean everestStatus) {
        this.everestStatus = everestStatus;
    }

    public String getMotorNumber() {
        return motorNumber;
    }

    public void setMotorNumber(String motorNumber) {
        this.motorNumber = motorNumber;
    }

    public String getControllerNumber() {
        return controllerNumber;
    }

    public void setControllerNumber(String controllerNumber) {
        this.controllerNumber = controllerNumber;
    }
}
