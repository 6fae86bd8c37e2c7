/*
 * Wraps the two arrays of one Gson-read response: saWorklist rows, and saAppointments entries
 * typed as GateinWorklist.
 */
package jalbetia.cartalk.model.serviceAdvisor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jalbetia.cartalk.model.gatein.GateinWorklist;

public class SaWorklistParent {
    @SerializedName("saWorklist")
    @Expose
    private ArrayList<SaWorklist> saWorklist = null;

    @SerializedName("saAppointments")
    @Expose
    private ArrayList<GateinWorklist> saAppointments = null;

    public ArrayList<SaWorklist> getSaWorklist() {
        return saWorklist;
    }

    public void setSaWorklist(ArrayList<SaWorklist> saWorklist) {
        this.saWorklist = saWorklist;
    }

    public ArrayList<GateinWorklist> getSaAppointments() {
        return saAppointments;
    }

    public void setSaAppointments(ArrayList<GateinWorklist> saAppointments) {
        this.saAppointments = saAppointments;
    }


}
