/*
 * Gathers three lists from one JSON response: work-list rows, lead entries under "leadDetails" and
 * gate-in entries under "GateinDetails". The first two start as empty lists, while the gate-in
 * list starts null.
 */
package jalbetia.cartalk.model.manager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import jalbetia.cartalk.model.security.GateinDetail;

public class ManagerWorkLists implements Serializable {


    /**
     * Gson builds this class through its implicit no-arg constructor, so an absent key keeps the
     * empty list. An explicit JSON null replaces it with null.
     */
    @SerializedName("managerWorkList")
    @Expose
    private ArrayList<ManagerWorkList> managerWorkList = new ArrayList<>();

    @SerializedName("leadDetails")
    @Expose
    private ArrayList<Leads> leads = new ArrayList<>();

    /**
     * Has no initializer, so it is null whenever the payload omits "GateinDetails".
     */
    @SerializedName("GateinDetails")
    @Expose
    private ArrayList<GateinDetail> gateinDetails;

    public ArrayList<ManagerWorkList> getManagerWorkList() {
        return managerWorkList;
    }

    public void setManagerWorkList(ArrayList<ManagerWorkList> managerWorkList) {
        this.managerWorkList = managerWorkList;
    }

    public ArrayList<Leads> getLeads() {
        return leads;
    }

    public void setLeads(ArrayList<Leads> leads) {
        this.leads = leads;
    }

    public ArrayList<GateinDetail> getGateinDetails() {
        return gateinDetails;
    }

    public void setGateinDetails(ArrayList<GateinDetail> gateinDetails) {
        this.gateinDetails = gateinDetails;
    }
}
