/*
 * Holds one gate-out record under the same JSON keys as GateinDetail, with every value kept as a
 * String. Its constructor sets seven fields in one call, including the kilometer reading; pickupId
 * alone stays null until setPickupId or Gson assigns it.
 */
package jalbetia.cartalk.model.security;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GateoutDetail implements Serializable {

    @Expose
    @SerializedName("Vehicle_Number")
    private String vehicleNumber;

    @Expose
    @SerializedName("Kilometer")
    private String kiloMeter;

    @Expose
    @SerializedName("Make_Id")
    private String makeId;

    @Expose
    @SerializedName("Model_Id")
    private String modelId;

    /**
     * The one field the constructor skips, so it is null on any object built with new until it is
     * set.
     */
    @Expose
    @SerializedName("Pickup_Id")
    private String pickupId;

    @Expose
    @SerializedName("Assigned_SA")
    private String assignedSA;

    @Expose
    @SerializedName("VisitId")
    private String visitId;

    @Expose
    @SerializedName("TimeStamp")
    private String timeStamp;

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
     * Order is vehicleNumber, kiloMeter, makeId, modelId, assignedSA, visitId, timeStamp, whereas
     * GateinDetail's constructor puts visitId first; all seven are Strings, so a misordered call
     * compiles and stores values in the wrong fields.
     */
    public GateoutDetail(String vehicleNumber, String kiloMeter,String makeId,String modelId, String assignedSA, String visitId, String timeStamp) {
        this.vehicleNumber = vehicleNumber;
        this.kiloMeter = kiloMeter;
        this.makeId=makeId;
        this.modelId=modelId;
        this.assignedSA = assignedSA;
        this.visitId = visitId;
        this.timeStamp = timeStamp;
    }

}
