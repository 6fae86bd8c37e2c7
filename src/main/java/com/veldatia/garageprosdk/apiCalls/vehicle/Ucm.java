/*
 * Carries the user's vehicle details, which PostUcm nests under "user_car_model" and Gson
 * serializes straight from the fields. Several Java names do not match their JSON keys, so the
 * @SerializedName values decide what the server receives. The year has two setters and an unboxing
 * getter, and device is a primitive that is always written.
 */
package com.veldatia.garageprosdk.apiCalls.vehicle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ucm {
    @SerializedName("car_company_id")
    @Expose
    private Integer carCompanyId;
    /**
     * The company name goes out as "make_name", not under a company-named key.
     */
    @SerializedName("make_name")
    @Expose
    private String carCompanyName;
    @SerializedName("model_name")
    @Expose
    private String carModelName;
    @SerializedName("variant_name")
    @Expose
    private String carVariantName;
    @SerializedName("year")
    @Expose
    private Integer year;
    @SerializedName("license_plate")
    @Expose
    private String carLicense;
    /**
     * carModelId is sent as "car_id", and carVariantId just below is sent as "car_model_id"; keep
     * each pairing when renaming.
     */
    @SerializedName("car_id")
    @Expose
    private Integer carModelId;
    @SerializedName("car_model_id")
    @Expose
    private Integer carVariantId;
    /**
     * Sent as a String under "job_id", not as a number.
     */
    @SerializedName("job_id")
    @Expose
    private String jobCardId;
    @SerializedName("product_id")
    @Expose
    private String productId;
    /**
     * A primitive int, so it is always serialized, as 0 if never set, and never omitted as a null
     * field would be.
     */
    @SerializedName("device")
    @Expose
    private int device;
    /**
     * Sent as a String, not a JSON boolean.
     */
    @SerializedName("personal_car")
    @Expose
    private String personalCar;
    /**
     * vinResult is written under "vin", next to the separately supplied "decoded_vin".
     */
    @SerializedName("vin")
    @Expose
    private String vinResult;
    @SerializedName("decoded_vin")
    @Expose
    private String decodedVin;
    @SerializedName("calibration_id")
    @Expose
    private String calibrationId;
    @SerializedName("cvn")
    @Expose
    private String cvn;
    @SerializedName("ecu_name")
    @Expose
    private String ecuName;

    public Integer getCarCompanyId() {
        return carCompanyId;
    }

    public void setCarCompanyId(Integer carCompanyId) {
        this.carCompanyId = carCompanyId;
    }

    public String getCarCompanyName() {
        return carCompanyName;
    }

    public void setCarCompanyName(String carCompanyName) {
        this.carCompanyName = carCompanyName;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public void setCarModelName(String carModelName) {
        this.carModelName = carModelName;
    }

    public String getCarVariantName() {
        return carVariantName;
    }

    public void setCarVariantName(String carVariantName) {
        this.carVariantName = carVariantName;
    }

    /**
     * This overload takes a boxed value and can store null; a plain int argument selects the
     * setYear(int) overload instead, and both write the same field.
     */
    public void setYear(Integer year) {
        this.year = year;
    }

    public String getCarLicense() {
        return carLicense;
    }

    public void setCarLicense(String carLicense) {
        this.carLicense = carLicense;
    }

    public Integer getCarModelId() {
        return carModelId;
    }

    public void setCarModelId(Integer carModelId) {
        this.carModelId = carModelId;
    }

    public Integer getCarVariantId() {
        return carVariantId;
    }

    public void setCarVariantId(Integer carVariantId) {
        this.carVariantId = carVariantId;
    }

    public String getPersonalCar() {
        return personalCar;
    }

    public void setPersonalCar(String personalCar) {
        this.personalCar = personalCar;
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

    /**
     * Unboxes the Integer field, so this throws NullPointerException if year was never set or was
     * set to null.
     */
    public int getYear() {
        return year;
    }

    /**
     * The int autoboxes into the same Integer field used by setYear(Integer).
     */
    public void setYear(int year) {
        this.year = year;
    }

    public String getJobCardId() {
        return jobCardId;
    }

    public void setJobCardId(String jobCardId) {
        this.jobCardId = jobCardId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        this.device = device;
    }
}
