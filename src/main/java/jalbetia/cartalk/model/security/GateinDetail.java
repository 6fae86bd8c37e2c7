/*
 * Holds one gate-in record that Gson maps to and from JSON by the key in each @SerializedName, and
 * that Java serialization can also write, since the class is Serializable. Every value is a
 * String, so numbers such as the kilometer reading are neither parsed nor checked here. The
 * constructor fills six of the eight fields; kiloMeter and pickupId start null.
 */
package jalbetia.cartalk.model.security;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GateinDetail implements Serializable {

    @Expose
    @SerializedName("Assigned_SA")
    private String assignedSA;

    @SerializedName("VisitId")
    @Expose
    private String visitId;

    @SerializedName("TimeStamp")
    @Expose
    private String timeStamp;

    @SerializedName("Make_Id")
    @Expose
    private String makeId;

    @SerializedName("Model_Id")
    @Expose
    private String modelId;

    @SerializedName("Vehicle_Number")
    @Expose
    private String vehicleNumber;

    /**
     * Not set by the constructor; it stays null until setKiloMeter or Gson assigns it.
     */
    @SerializedName("Kilometer")
    @Expose
    private String kiloMeter;

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public String getKiloMeter() {
        return kiloMeter;
    }

    public void setKiloMeter(String kiloMeter) {
        this.kiloMeter = kiloMeter;
    }

    public String getMakeId() {
        return makeId;
    }

    public void setMakeId(String makeId) {
        this.makeId = makeId;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    @SerializedName("Pickup_Id")
    @Expose
    private String pickupId;

    public String getPickupId() {
        return pickupId;
    }

    public void setPickupId(String pickupId) {
        this.pickupId = pickupId;
    }

    public String getAssignedSA() {
        return assignedSA;
    }

    public void setAssignedSA(String assignedSA) {
        this.assignedSA = assignedSA;
    }

    public String getVisitId() {
        return visitId;
    }

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Parameters run visitId, vehicleNumber, assignedSA, timeStamp, makeId, modelId, which is not
     * the order of GateoutDetail's constructor; all are Strings, so a swapped argument still
     * compiles and lands in the wrong field.
     */
    public GateinDetail(String visitId, String vehicleNumber,  String assignedSA, String timeStamp, String makeId, String modelId) {
        this.vehicleNumber = vehicleNumber;
        this.assignedSA = assignedSA;
        this.visitId = visitId;
        this.timeStamp = timeStamp;
        this.makeId=makeId;
        this.modelId=modelId;
    }

}
