/*
 * Describes one failed request for upload through PostErrorData and ApiService.postErrors: its
 * URL, request type, code and response text, plus the context in which it happened. In several
 * places the Java field names differ from the JSON keys, so the SerializedName values, not the
 * field names, define the wire format. With Gson's default settings, String fields that are null
 * are left out of the JSON, while int fields are always written, as 0 when never set.
 */
package com.veldatia.garageprosdk.apiCalls.errors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ErrorData {
    /**
     * Sent as error_id, not id, so the field can be renamed freely, but changing the annotation
     * changes the payload.
     */
    @SerializedName("error_id")
    @Expose
    private int id;

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("request_type")
    @Expose
    private String requestType;

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("response")
    @Expose
    private String response;

    @SerializedName("parameter")
    @Expose
    private String parameter;

    @SerializedName("activity")
    @Expose
    private String activity;

    /**
     * The field is called functionName but is sent over the wire as function_type.
     */
    @SerializedName("function_type")
    @Expose
    private String functionName;

    /**
     * sync is a plain int, so an unset value is serialized as 0 and cannot be told apart from an
     * explicit 0.
     */
    @SerializedName("sync")
    @Expose
    private int sync;

    /**
     * productId is a String here, whereas scanId and appVersion are ints and so always appear in
     * the output.
     */
    @SerializedName("product_id")
    @Expose
    private String productId;

    @SerializedName("scan_id")
    @Expose
    private int scanId;

    @SerializedName("app_version")
    @Expose
    private int appVersion;

    @SerializedName("scanner_name")
    @Expose
    private String scannerName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getScanId() {
        return scanId;
    }

    public void setScanId(int scanId) {
        this.scanId = scanId;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public String getScannerName() {
        return scannerName;
    }

    public void setScannerName(String scannerName) {
        this.scannerName = scannerName;
    }
}
