/*
 * Gson fills each private field from the JSON key in its @SerializedName, and the value is read
 * back through a getter; nothing here sets the fields. Serializable with only String fields, so
 * the whole vehicle can go into a Bundle as one extra. Any key missing from the response leaves
 * its getter returning null.
 */
package jalbetia.cartalk.model.moveing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The vehicle found by the Moveing audit search (moveingAuditVehicleDetails): number, make, model,
 * variant, fuel type, chassis, motor and controller numbers, both battery numbers, the IMEI
 * number, and the state and city.
 */
public class MoveingVehicleDetailsModel implements Serializable {

    @SerializedName("vehicleNumber")
    @Expose
    private String vehicleNumber;
    @SerializedName("make")
    @Expose
    private String make;
    @SerializedName("model")
    @Expose
    private String model;
    @SerializedName("varient")
    @Expose
    private String varient;
    @SerializedName("fuelType")
    @Expose
    private String fuelType;
    @SerializedName("chassisNumber")
    @Expose
    private String chassisNumber;
    @SerializedName("motorNumber")
    @Expose
    private String motorNumber;
    @SerializedName("controllerNumber")
    @Expose
    private String controllerNumber;
    /**
     * There are two fixed battery slots rather than a list, so a vehicle with one battery leaves
     * batteryNumber2 null and a third battery has nowhere to go.
     */
    @SerializedName("batteryNumber1")
    @Expose
    private String batteryNumber1;
    @SerializedName("batteryNumber2")
    @Expose
    private String batteryNumber2;
    /**
     * Kept as a String, so leading zeros and the full length survive.
     */
    @SerializedName("imeiNumber")
    @Expose
    private String imeiNumber;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("city")
    @Expose
    private String city;

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public String getVarient() {
        return varient;
    }

    public String getFuelType() {
        return fuelType;
    }

    public String getChassisNumber() {
        return chassisNumber;
    }

    public String getMotorNumber() {
        return motorNumber;
    }

    public String getControllerNumber() {
        return controllerNumber;
    }

    public String getBatteryNumber1() {
        return batteryNumber1;
    }

    public String getBatteryNumber2() {
        return batteryNumber2;
    }

    public String getImeiNumber() {
        return imeiNumber;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }
}
