/*
 * Groups the gate-in and gate-out records that Gson reads from the "GateinDetails" and
 * "GateoutDetails" JSON arrays; either list is null when its key is absent.
 */
package jalbetia.cartalk.model.security;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SecurityDetails implements Serializable {

    @Expose
    @SerializedName("GateinDetails")
    private ArrayList<GateinDetail> gateinDetails;

    @Expose
    @SerializedName("GateoutDetails")
    private ArrayList<GateoutDetail> gateoutDetails;

    /**
     * Returns the stored list itself, so adding to or removing from it changes this object.
     */
    public ArrayList<GateinDetail> getGateinDetails() {
        return gateinDetails;
    }

    public void setGateinDetails(ArrayList<GateinDetail> gateinDetails) {
        this.gateinDetails = gateinDetails;
    }

    public ArrayList<GateoutDetail> getGateoutDetails() {
        return gateoutDetails;
    }

    public void setGateoutDetails(ArrayList<GateoutDetail> gateoutDetails) {
        this.gateoutDetails = gateoutDetails;
    }
}
