/*
 * Carries one reading (protocol, header, pid, value, creation time, scan, device and product ids,
 * sync state and raw exception text) as plain fields mapped to JSON through Gson. Each field's
 * @SerializedName gives its JSON key, so the wire names are the snake_case strings in the
 * annotations, not the Java names. Every field also has @Expose, so all of them are read and
 * written even when Gson is set to skip fields without that annotation.
 */
package com.veldatia.garageprosdk.dataContracts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so the implicit no-arg one applies: ints start at 0 and strings at
 * null until set.
 */
public class IotaReadingsContract {
    /**
     * Renaming a Java field leaves the JSON unchanged, because the key comes from the annotation.
     * Editing an annotation string changes which key is read and written.
     */
    @Expose
    @SerializedName("iota_id")
    private int iotaId;
    /**
     * The JSON key is protocol while the Java field is protocolNumber; the value is kept as a
     * String.
     */
    @Expose
    @SerializedName("protocol")
    private String protocolNumber;
    @Expose
    @SerializedName("header")
    private String header;
    @Expose
    @SerializedName("pid")
    private String pid;
    @Expose
    @SerializedName("value")
    private String value;
    @Expose
    @SerializedName("client_created_at")
    private String clientCreatedAt;
    @Expose
    @SerializedName("scan_id")
    private int scanId;
    @Expose
    @SerializedName("device")
    private int device;
    @Expose
    @SerializedName("product_id")
    private String productId;
    @Expose
    @SerializedName("sync")
    private int sync;
    @Expose
    @SerializedName("raw_exception")
    private String rawException;

    public int getIotaId() {
        return iotaId;
    }

    public void setIotaId(int iotaId) {
        this.iotaId = iotaId;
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
