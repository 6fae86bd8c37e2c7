/*
 * Request body that Gson writes as a JSON object whose single key "mode_all" holds an array of
 * SigmaReadingsContract items.
 */
package com.veldatia.garageprosdk.apiCalls.readings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldatia.garageprosdk.dataContracts.SigmaReadingsContract;

import java.util.List;

public class PostSigmaReadings {
    /**
     * The list order becomes the array order, and a null list is omitted under Gson's default null
     * handling.
     */
    @SerializedName("mode_all")
    @Expose
    private List<SigmaReadingsContract> sigmaReadingsContracts;

    public List<SigmaReadingsContract> getSigmaReadingsContracts() {
        return sigmaReadingsContracts;
    }

    public void setSigmaReadingsContracts(List<SigmaReadingsContract> sigmaReadingsContracts) {
        this.sigmaReadingsContracts = sigmaReadingsContracts;
    }
}
