/*
 * Wraps the array under the "gateinWorklist" key so Gson can read it into a list of
 * GateinWorklist. The field stays null when that key is absent.
 */
package jalbetia.cartalk.model.gatein;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GateinWorklistParent {
    @SerializedName("gateinWorklist")
    @Expose
    private ArrayList<GateinWorklist> gateinWorklist = null;

    public ArrayList<GateinWorklist> getGateinWorklist() {
        return gateinWorklist;
    }

    public void setGateinWorklist(ArrayList<GateinWorklist> gateinWorklist) {
        this.gateinWorklist = gateinWorklist;
    }
}
