/*
 * Describes one diagnostic fault code for upload; faults are collected into PostFaultCode and sent
 * by ApiService.postFaultCodes. Each carries the code in formatted and raw form, its class and
 * status, the device, protocol and module it came from, an optional scan id and the warning-light
 * state. Several fields use JSON keys that differ from their Java names, so the SerializedName
 * values set the wire format.
 */
package com.veldatia.garageprosdk.apiCalls.faults;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Fault {

    @SerializedName("code")
    @Expose
    private String faultCode;

    /**
     * Kept as a String, so the timestamp format is whatever the caller writes; nothing here parses
     * or checks it.
     */
    @SerializedName("client_created_at")
    @Expose
    private String faultCreatedAt;

    @SerializedName("raw_fault_code")
    @Expose
    private String rawFaultCode;

    /**
     * A primitive int, so an unset class is sent as 0.
     */
    @SerializedName("fault_code_class")
    @Expose
    private int faultCodeClass;

    @SerializedName("fault_code_status")
    @Expose
    private String faultCodeStatus;

    @SerializedName("device")
    @Expose
    private int device;

    @SerializedName("product_id")
    @Expose
    private String productId;

    @SerializedName("protocol")
    @Expose
    private String protocol;

    /**
     * Serialized under the key module, not moduleName.
     */
    @SerializedName("module")
    @Expose
    private String moduleName;

    /**
     * A boxed Integer, so a fault with no scan can leave it null, and Gson omits it by default
     * instead of sending 0.
     */
    @SerializedName("scan_id")
    @Expose
    private Integer scanId;

    /**
     * Sent as check_engine_light; as a primitive it is false when never set.
     */
    @SerializedName("check_engine_light")
    @Expose
    private boolean warningLightsStatus;

    public String getFaultCode() {
        return faultCode;
    }

    public void setFaultCode(String faultCode) {
        this.faultCode = faultCode;
    }

    public String getFaultCreatedAt() {
        return faultCreatedAt;
    }

    public void setFaultCreatedAt(String faultCreatedAt) {
        this.faultCreatedAt = faultCreatedAt;
    }

    public String getRawFaultCode() {
        return rawFaultCode;
    }

    public void setRawFaultCode(String rawFaultCode) {
        this.rawFaultCode = rawFaultCode;
    }

    public int getFaultCodeClass() {
        return faultCodeClass;
    }

    public void setFaultCodeClass(int faultCodeClass) {
        this.faultCodeClass = faultCodeClass;
    }

    public String getFaultCodeStatus() {
        return faultCodeStatus;
    }

    public void setFaultCodeStatus(String faultCodeStatus) {
        this.faultCodeStatus = faultCodeStatus;
    }

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public Integer getScanId() {
        return scanId;
    }

    public void setScanId(Integer scanId) {
        this.scanId = scanId;
    }

    public boolean isWarningLightsStatus() {
        return warningLightsStatus;
    }

    public void setWarningLightsStatus(boolean warningLightsStatus) {
        this.warningLightsStatus = warningLightsStatus;
    }
}
