package com.veldatia.garageprosdk.dataContracts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Data contract holding the values of a clear session.
 */
public class ClearContract {

    /**
     * Each JSON key comes from SerializedName, not the field name. Fields can be renamed freely,
     * but changing a key breaks reading and writing of JSON that uses the old key.
     */
    @Expose
    @SerializedName("clear_id")
    private int clearId;

    /**
     * Dates are kept as plain strings; no format is parsed or checked here.
     */
    @Expose
    @SerializedName("start_date")
    private String startDate;

    @Expose
    @SerializedName("end_date")
    private String endDate;

    /**
     * Serialized as "user_car_model_id" while the field keeps the short name ucmId.
     */
    @Expose
    @SerializedName("user_car_model_id")
    private int ucmId;

    /**
     * Maps the JSON key "system"; the field and its getter and setter still use the name
     * functionType.
     */
    @Expose
    @SerializedName("system")
    private String functionType;

    @Expose
    @SerializedName("clear_patch_id")
    private int patchId;

    /**
     * This and the other int fields stay 0 when their key is absent from the JSON.
     */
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
     * Stored as a String rather than an int like sync; no value is checked here.
     */
    @Expose
    @SerializedName("clear_ended")
    private String clearEnded;

    @Expose
    @SerializedName("app_version")
    private int appVersion;

    @Expose
    @SerializedName("scanner_name")
    private String scannerName;

    /**
     * The key is singular "command_version" while the field and accessors use commandsVersion.
     */
    @Expose
    @SerializedName("command_version")
    private int commandsVersion;

    /**
     * @return {@link #clearId}
     */
    public int getClearId() {
        return clearId;
    }

    /**
     * Set {@link #clearId}
     *
     * @param clearId to store data in the local row instance.
     */
    public void setClearId(int clearId) {
        this.clearId = clearId;
    }

    /**
     * @return {@link #startDate}
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * Set {@link #startDate}
     *
     * @param startDate to store data in the local row instance.
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * @return {@link #endDate}
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     * Set {@link #endDate}
     *
     * @param endDate to store data in the local row instance.
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * @return {@link #ucmId}
     */
    public int getUcmId() {
        return ucmId;
    }

    /**
     * Set {@link #ucmId}
     *
     * @param ucmId to store data in the local row instance.
     */
    public void setUcmId(int ucmId) {
        this.ucmId = ucmId;
    }

    /**
     * @return {@link #functionType}
     */
    public String getFunctionType() {
        return functionType;
    }

    /**
     * Set {@link #functionType}
     *
     * @param functionType to store data in the local row instance.
     */
    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }

    /**
     * @return {@link #patchId}
     */
    public int getPatchId() {
        return patchId;
    }

    /**
     * Set {@link #patchId}
     *
     * @param patchId to store data in the local row instance.
     */
    public void setPatchId(int patchId) {
        this.patchId = patchId;
    }

    /**
     * @return {@link #device}
     */
    public int getDevice() {
        return device;
    }

    /**
     * Set {@link #device}
     *
     * @param device to store data in the local row instance.
     */
    public void setDevice(int device) {
        this.device = device;
    }

    /**
     * @return {@link #productId}
     */
    public String getProductId() {
        return productId;
    }

    /**
     * Set {@link #productId}
     *
     * @param productId to store data in the local row instance.
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * @return {@link #sync}
     */
    public int getSync() {
        return sync;
    }

    /**
     * Set {@link #sync}
     *
     * @param sync to store data in the local row instance.
     */
    public void setSync(int sync) {
        this.sync = sync;
    }

    /**
     * @return {@link #clearEnded}
     */
    public String getClearEnded() {
        return clearEnded;
    }

    /**
     * Set {@link #clearEnded}
     *
     * @param clearEnded to store data in the local row instance.
     */
    public void setClearEnded(String clearEnded) {
        this.clearEnded = clearEnded;
    }

    /**
     * @return {@link #appVersion}
     */
    public int getAppVersion() {
        return appVersion;
    }

    /**
     * Set {@link #appVersion}
     *
     * @param appVersion to store data in the local row instance.
     */
    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * This method gets {@link #scannerName}
     */
    public String getScannerName() {
        return scannerName;
    }

    /**
     * This method sets {@link #scannerName}
     *
     * @param scannerName - the scanner name.
     */
    public void setScannerName(String scannerName) {
        this.scannerName = scannerName;
    }

    /**
     * This method gets {@link #commandsVersion}
     */
    public int getCommandsVersion() {
        return commandsVersion;
    }

    /**
     * This method sets {@link #commandsVersion}
     *
     * @param commandsVersion - the commands version.
     */
    public void setCommandsVersion(int commandsVersion) {
        this.commandsVersion = commandsVersion;
    }
}
