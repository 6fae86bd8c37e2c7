/*
 * Holds the show_dtcs JSON array parsed into ShowDtc objects; the list stays null, not empty, when
 * the key is missing.
 */
package com.veldatia.garageprosdk.apiCalls.faults;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FaultResponse {

    @SerializedName("show_dtcs")
    @Expose
    private List<ShowDtc> showDtcs = null;

    public List<ShowDtc> getShowDtcs() {
        return showDtcs;
    }

    public void setShowDtcs(List<ShowDtc> showDtcs) {
        this.showDtcs = showDtcs;
    }

}
