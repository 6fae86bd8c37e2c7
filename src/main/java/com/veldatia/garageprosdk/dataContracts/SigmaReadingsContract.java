/*
 * Holds one sigma reading as a plain Gson data object. Each field carries @Expose and a
 * @SerializedName key, so a Gson instance that honours @Expose reads and writes every field under
 * the snake_case JSON name shown, for example protocolNumber as "protocol" and moduleName as
 * "module". The getters and setters only read and assign, with no checks or conversion. Renaming a
 * Java field is safe for the JSON only while its @SerializedName stays the same.
 */
package com.veldatia.garageprosdk.dataContracts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor or defaults are given, so unset int fields stay 0 and unset String fields stay
 * null. When Gson parses a body that lacks one of these keys, the field keeps that default.
 */
public class SigmaReadingsContract {
    @Expose
    @SerializedName("sigma_id")
    private int sigmaId;
    @Expose
    @SerializedName("protocol")
    private String protocolNumber;
    @Expose
    @SerializedName("header")
    private String header;
    @Expose
    @SerializedName("pid")
    private String pid;
    @SerializedName("value")
    @Expose
    private String value;
    @Expose
    @SerializedName("client_created_at")
    private String clientCreatedAt;
    @Expose
    @SerializedName("scan_id")
    private int scanId;
    @Expose
    @SerializedName("group_name")
    private String groupName;
    @Expose
    @SerializedName("module")
    private String moduleName;
    @Expose
    @SerializedName("device")
    private int device;
    @Expose
    @SerializedName("product_id")
    private String productId;
    @Expose
    @SerializedName("sync")
    private int sync;
    /**
     * rawException is a String like the other text fields. The setter keeps null as null, and
     * Gson's default settings leave a null field out of the serialized JSON.
     */
    @Expose
    @SerializedName("raw_exception")
    private String rawException;

    public int getSigmaId() {
        return sigmaId;
    }

    public void setSigmaId(int sigmaId) {
        this.sigmaId = sigmaId;
    }

    public String getProtocolNumber() {
        return protocolNumber;
    }

    public void setProtocolNumber(String protocolNumber) {
        this.protocolNumber = protocolNumber;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getClientCreatedAt() {
        return clientCreatedAt;
    }

    public void setClientCreatedAt(String clientCreatedAt) {
        this.clientCreatedAt = clientCreatedAt;
    }

    public int getScanId() {
        return scanId;
    }

    public void setScanId(int scanId) {
        this.scanId = scanId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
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

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public String getRawException() {
        return rawException;
    }

    public void setRawException(String rawException) {
        this.rawException = rawException;
    }
}
