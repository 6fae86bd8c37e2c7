/*
 * Gson model for a reply that carries pickup and drop-off lists under the keys "gateinPickuplist"
 * and "gateinDropofflist".
 */
package jalbetia.cartalk.service.pickupdrop.pickUp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jalbetia.cartalk.service.pickupdrop.dropOff.DropList;

public class pickUpDropParent {
    /**
     * Both lists start empty, so when Gson builds this class through its no-argument constructor,
     * an absent key leaves an empty list rather than null.
     */
    @Expose
    @SerializedName("gateinPickuplist")
    private ArrayList<PickUpList> pickUpLists = new ArrayList<>();

    @Expose
    @SerializedName("gateinDropofflist")
    private ArrayList<DropList> dropLists = new ArrayList<>();

    public ArrayList<DropList> getDropLists() {
        return dropLists;
    }

    public void setDropLists(ArrayList<DropList> dropLists) {
        this.dropLists = dropLists;
    }

    public ArrayList<PickUpList> getPickUpLists() {
        return pickUpLists;
    }

    public void setPickUpLists(ArrayList<PickUpList> pickUpLists) {
        this.pickUpLists = pickUpLists;
    }
}
