/*
 * Wraps a "warrantyData" array of PartsWarranty entries and a "success" flag, both filled by Gson.
 */
package jalbetia.cartalk.model.serviceAdvisor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PartsWarranties implements Serializable {

    @SerializedName("success")
    @Expose
    private Boolean success;

    public ArrayList<PartsWarranty> getPartsWarranties() {
        return partsWarranties;
    }

    public void setPartsWarranties(ArrayList<PartsWarranty> partsWarranties) {
        this.partsWarranties = partsWarranties;
    }

    /**
     * Null if the reply omits "warrantyData" or sends null.
     */
    @SerializedName("warrantyData")
    @Expose
    private ArrayList<PartsWarranty> partsWarranties;
}
