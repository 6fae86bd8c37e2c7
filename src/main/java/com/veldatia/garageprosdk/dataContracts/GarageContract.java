/*
 * Holds one car record (make, model, variant, fuel, licence, odometer, age, VIN results, scan
 * details and several ids) as plain fields with getters and setters, and carries it between
 * Android components as a Parcelable. writeToParcel writes the fields in a fixed order and the
 * Parcel constructor reads them back in that same order. The class also declares Serializable for
 * Java serialization. No value is checked or derived: every setter stores its argument as given,
 * and a default-built object has zero ints and null strings.
 */
package com.veldatia.garageprosdk.dataContracts;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Every field is an int or a String, so both the Parcel round trip and Java serialization cover
 * the whole object.
 */
public class GarageContract implements Serializable, Parcelable {
    private int id;
    private int carMakeId;
    private String carMakeName;
    private String carFuelName;
    private String carModelName;
    private int carModelId;
    private String carVariantName;
    private int carVariantId;
    private String carLicense;
    private int carOdoReading;
    private int carAge;
    private int userCarModelId;
    /**
     * Kept as text; no date is parsed or checked here, so its format is whatever the caller
     * stored.
     */
    private String lastScannedDate;
    private int scanType;
    private String vinResult;
    private String decodedVin;
    private int device;
    private String productId;
    private int sync;
    private String calibrationId;
    private String cvn;
    private String ecuName;
    private String jobCardId;

    /**
     * Callers fill the fields afterwards through the setters.
     */
    public GarageContract() {
    }

    /**
     * A Parcel carries no field names, only positions, so each read must match the type and slot
     * of the write in writeToParcel. Adding, removing or reordering a field means changing both
     * methods together. For example, swapping carMakeName and carFuelName in only one of them
     * would put the fuel name into the make field with no error.
     */
    protected GarageContract(Parcel parcel) {
        id = parcel.readInt();
        carMakeId = parcel.readInt();
        carMakeName = parcel.readString();
        carFuelName = parcel.readString();
        carModelName = parcel.readString();
        carModelId = parcel.readInt();
        carVariantName = parcel.readString();
        carVariantId = parcel.readInt();
        carLicense = parcel.readString();
        carOdoReading = parcel.readInt();
        carAge = parcel.readInt();
        userCarModelId = parcel.readInt();
        lastScannedDate = parcel.readString();
        scanType = parcel.readInt();
        vinResult = parcel.readString();
        decodedVin = parcel.readString();
        device = parcel.readInt();
        productId = parcel.readString();
        sync = parcel.readInt();
        calibrationId = parcel.readString();
        cvn = parcel.readString();
        ecuName = parcel.readString();
        jobCardId = parcel.readString();
    }

    /**
     * Android finds this field by name when it rebuilds objects from a Parcel, so it must stay
     * public, static, final and named CREATOR.
     */
    public static final Creator<GarageContract> CREATOR = new Creator<GarageContract>() {
        @Override
        public GarageContract createFromParcel(Parcel in) {
            return new GarageContract(in);
        }

        @Override
        public GarageContract[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the framework fills when it
            // unparcels typed arrays.
            return new GarageContract[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parceled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the 23 fields in the exact order the Parcel constructor reads them; flags is not
        // consulted. writeString accepts null, so an unset string comes back as null after the
        // round trip.
        dest.writeInt(id);
        dest.writeInt(carMakeId);
        dest.writeString(carMakeName);
        dest.writeString(carFuelName);
        dest.writeString(carModelName);
        dest.writeInt(carModelId);
        dest.writeString(carVariantName);
        dest.writeInt(carVariantId);
        dest.writeString(carLicense);
        dest.writeInt(carOdoReading);
        dest.writeInt(carAge);
        dest.writeInt(userCarModelId);
        dest.writeString(lastScannedDate);
        dest.writeInt(scanType);
        dest.writeString(vinResult);
        dest.writeString(decodedVin);
        dest.writeInt(device);
        dest.writeString(productId);
        dest.writeInt(sync);
        dest.writeString(calibrationId);
        dest.writeString(cvn);
        dest.writeString(ecuName);
        dest.writeString(jobCardId);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCarMakeId() {
        return carMakeId;
    }

    public void setCarMakeId(int carMakeId) {
        this.carMakeId = carMakeId;
    }

    public String getCarMakeName() {
        return carMakeName;
    }

    public void setCarMakeName(String carMakeName) {
        this.carMakeName = carMakeName;
    }

    public String getCarFuelName() {
        return carFuelName;
    }

    public void setCarFuelName(String carFuelName) {
        this.carFuelName = carFuelName;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public void setCarModelName(String carModelName) {
        this.carModelName = carModelName;
    }

    public int getCarModelId() {
        return carModelId;
    }

    public void setCarModelId(int carModelId) {
        this.carModelId = carModelId;
    }

    public String getCarVariantName() {
        return carVariantName;
    }

    public void setCarVariantName(String carVariantName) {
        this.carVariantName = carVariantName;
    }

    public int getCarVariantId() {
        return carVariantId;
    }

    public void setCarVariantId(int carVariantId) {
        this.carVariantId = carVariantId;
    }

    public String getCarLicense() {
        return carLicense;
    }

    public void setCarLicense(String carLicense) {
        this.carLicense = carLicense;
    }

    public int getCarOdoReading() {
        return carOdoReading;
    }

    public void setCarOdoReading(int carOdoReading) {
        this.carOdoReading = carOdoReading;
    }

    public int getCarAge() {
        return carAge;
    }

    public void setCarAge(int carAge) {
        this.carAge = carAge;
    }

    public int getUserCarModelId() {
        return userCarModelId;
    }

    public void setUserCarModelId(int userCarModelId) {
        this.userCarModelId = userCarModelId;
    }

    public String getLastScannedDate() {
        return lastScannedDate;
    }

    public void setLastScannedDate(String lastScannedDate) {
        this.lastScannedDate = lastScannedDate;
    }

    public int getScanType() {
        return scanType;
    }

    public void setScanType(int scanType) {
        this.scanType = scanType;
    }

    public String getVinResult() {
        return vinResult;
    }

    public void setVinResult(String vinResult) {
        this.vinResult = vinResult;
    }

    public String getDecodedVin() {
        return decodedVin;
    }

    public void setDecodedVin(String decodedVin) {
        this.decodedVin = decodedVin;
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

    public String getCalibrationId() {
        return calibrationId;
    }

    public void setCalibrationId(String calibrationId) {
        this.calibrationId = calibrationId;
    }

    public String getCvn() {
        return cvn;
    }

    public void setCvn(String cvn) {
        this.cvn = cvn;
    }

    public String getEcuName() {
        return ecuName;
    }

    public void setEcuName(String ecuName) {
        this.ecuName = ecuName;
    }

    public String getJobCardId() {
        return jobCardId;
    }

    public void setJobCardId(String jobCardId) {
        this.jobCardId = jobCardId;
    }
}
