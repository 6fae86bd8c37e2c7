/*
 * Groups three nested JSON objects, "vehicle", "hypth" and "insurance", into one holder with
 * public fields that Gson fills; any absent section stays null.
 */
package jalbetia.cartalk.model.serviceAdvisor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Result implements Serializable {
    @Expose
    @SerializedName("vehicle")
    public Vehicle vehicle;

    public Vehicle getVehicle() {
        return vehicle;
    }

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    @Expose
    @SerializedName("hypth")
    public Hypth hypth;

    public Hypth getHypth() {
        return hypth;
    }

    public void setHypth(Hypth hypth) {
        this.hypth = hypth;
    }

    public Insurance getInsurance() {
        return insurance;
    }

    public void setInsurance(Insurance insurance) {
        this.insurance = insurance;
    }

    /**
     * Declared after its accessors; field order has no effect on Gson's key mapping.
     */
    @Expose
    @SerializedName("insurance")
    public Insurance insurance;


}
