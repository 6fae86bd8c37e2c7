/*
 * Holds one scan session's record: local and backend ids, start and end dates, success flag,
 * protocol, row and fault counts, system, device and product ids, sync state, report link, app and
 * command versions, scanner name, decoded VIN and a reminder date. Gson maps it to JSON through
 * the @SerializedName keys, and all fields are marked @Expose. It is also passed between Android
 * components, where the Parcel constructor reads 21 values in the order writeToParcel writes them.
 * It also declares Serializable. Nothing is validated or derived: dates are plain strings and
 * flags are plain ints.
 */
package com.veldatia.garageprosdk.dataContracts;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScanContract implements Serializable, Parcelable {
    /**
     * The JSON key client_car_scan_id differs from the field name scanId. The annotation string,
     * not the Java name, fixes the wire format, so renaming the field changes nothing in JSON,
     * while editing the key changes what is read and written.
     */
    @Expose
    @SerializedName("client_car_scan_id")
    private int scanId;
    @Expose
    @SerializedName("scan")
    private int scan;
    @Expose
    @SerializedName("start_date")
    private String scanStartDate;
    @Expose
    @SerializedName("end_date")
    private String scanEndDate;
    @Expose
    @SerializedName("scan_success")
    private int scanSuccess;
    /**
     * The backend id travels under the JSON key patch_id.
     */
    @Expose
    @SerializedName("patch_id")
    private int scanBackendId;
    @Expose
    @SerializedName("user_car_model_id")
    private int userCarModelId;
    @Expose
    @SerializedName("protocol_number")
    private String protocolNumber;
    /**
     * numberRows is read from and written to number_mode_all_rows.
     */
    @Expose
    @SerializedName("number_mode_all_rows")
    private int numberRows;
    @Expose
    @SerializedName("system")
    private String system;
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
    @SerializedName("report_url")
    private String reportUrl;
    @Expose
    @SerializedName("number_of_faults")
    private int numberOfFaults;
    /**
     * Separate from scanEndDate; both are independent Strings, and nothing here keeps them
     * consistent.
     */
    @Expose
    @SerializedName("scan_ended")
    private String scanEnded;
    @Expose
    @SerializedName("app_version")
    private int appVersion;
    @Expose
    @SerializedName("scanner_name")
    private String scannerName;
    @Expose
    @SerializedName("decoded_vin")
    private String decodedVin;
    /**
     * nextCheckReminderDate maps to the JSON key reminder_date and is held as unparsed text.
     */
    @Expose
    @SerializedName("reminder_date")
    private String nextCheckReminderDate;
    /**
     * The key is command_version (singular) even though the field is commandsVersion.
     */
    @Expose
    @SerializedName("command_version")
    private int commandsVersion;

    /**
     * With this no-arg constructor, ints start at 0 and strings at null. Any key absent from
     * incoming JSON keeps that default after Gson fills the object.
     */
    public ScanContract() {
    }

    /**
     * Reads the 21 values by position in the order writeToParcel writes them. Inserting or moving
     * a field in only one of the two methods shifts every later value into the wrong field.
     */
    protected ScanContract(Parcel in) {
        scanId = in.readInt();
        scan = in.readInt();
        scanStartDate = in.readString();
        scanEndDate = in.readString();
        scanSuccess = in.readInt();
        scanBackendId = in.readInt();
        userCarModelId = in.readInt();
        protocolNumber = in.readString();
        numberRows = in.readInt();
        system = in.readString();
        device = in.readInt();
        productId = in.readString();
        sync = in.readInt();
        reportUrl = in.readString();
        numberOfFaults = in.readInt();
        scanEnded = in.readString();
        appVersion = in.readInt();
        scannerName = in.readString();
        decodedVin = in.readString();
        nextCheckReminderDate = in.readString();
        commandsVersion = in.readInt();
    }

    /**
     * Android finds this field by name when it unparcels, so it must stay public, static, final
     * and named CREATOR.
     */
    public static final Creator<ScanContract> CREATOR = new Creator<ScanContract>() {
        @Override
        public ScanContract createFromParcel(Parcel in) {
            return new ScanContract(in);
        }

        @Override
        public ScanContract[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the framework fills.
            return new ScanContract[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no file descriptors are in the parceled content.
        return 0;
    }

    public int getScanId() {
        return scanId;
    }

    public void setScanId(int scanId) {
        this.scanId = scanId;
    }

    public int getScan() {
        return scan;
    }

    public void setScan(int scan) {
        this.scan = scan;
    }

    public String getScanStartDate() {
        return scanStartDate;
    }

    public void setScanStartDate(String scanStartDate) {
        this.scanStartDate = scanStartDate;
    }

    public String getScanEndDate() {
        return scanEndDate;
    }

    public void setScanEndDate(String scanEndDate) {
        this.scanEndDate = scanEndDate;
    }

    public int getScanSuccess() {
        return scanSuccess;
    }

    public void setScanSuccess(int scanSuccess) {
        this.scanSuccess = scanSuccess;
    }

    public int getScanBackendId() {
        return scanBackendId;
    }

    public void setScanBackendId(int scanBackendId) {
        this.scanBackendId = scanBackendId;
    }

    public int getUserCarModelId() {
        return userCarModelId;
    }

    public void setUserCarModelId(int userCarModelId) {
        this.userCarModelId = userCarModelId;
    }

    public String getProtocolNumber() {
        return protocolNumber;
    }

    public void setProtocolNumber(String protocolNumber) {
        this.protocolNumber = protocolNumber;
    }

    public int getNumberRows() {
        return numberRows;
    }

    public void setNumberRows(int numberRows) {
        this.numberRows = numberRows;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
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

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public int getNumberOfFaults() {
        return numberOfFaults;
    }

    public void setNumberOfFaults(int numberOfFaults) {
        this.numberOfFaults = numberOfFaults;
    }

    public String getScanEnded() {
        return scanEnded;
    }

    public void setScanEnded(String scanEnded) {
        this.scanEnded = scanEnded;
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

    public String getDecodedVin() {
        return decodedVin;
    }

    public void setDecodedVin(String decodedVin) {
        this.decodedVin = decodedVin;
    }

    public String getNextCheckReminderDate() {
        return nextCheckReminderDate;
    }

    public void setNextCheckReminderDate(String nextCheckReminderDate) {
        this.nextCheckReminderDate = nextCheckReminderDate;
    }

    public int getCommandsVersion() {
        return commandsVersion;
    }

    public void setCommandsVersion(int commandsVersion) {
        this.commandsVersion = commandsVersion;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel layout is positional and independent of the JSON keys. Renaming a JSON key
        // does not affect it, but reordering here must be mirrored in the Parcel constructor.
        // flags is not consulted, and null strings survive the round trip as null.
        dest.writeInt(scanId);
        dest.writeInt(scan);
        dest.writeString(scanStartDate);
        dest.writeString(scanEndDate);
        dest.writeInt(scanSuccess);
        dest.writeInt(scanBackendId);
        dest.writeInt(userCarModelId);
        dest.writeString(protocolNumber);
        dest.writeInt(numberRows);
        dest.writeString(system);
        dest.writeInt(device);
        dest.writeString(productId);
        dest.writeInt(sync);
        dest.writeString(reportUrl);
        dest.writeInt(numberOfFaults);
        dest.writeString(scanEnded);
        dest.writeInt(appVersion);
        dest.writeString(scannerName);
        dest.writeString(decodedVin);
        dest.writeString(nextCheckReminderDate);
        dest.writeInt(commandsVersion);
    }
}
