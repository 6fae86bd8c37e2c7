/*
 * Request body that Gson writes as a JSON object whose single key "api_v1_reading" holds an array
 * of PrimaryReadingsContract items.
 */
package com.veldatia.garageprosdk.apiCalls.readings;

import com.google.gson.annotations.SerializedName;
import com.veldatia.garageprosdk.dataContracts.PrimaryReadingsContract;

import java.util.List;

public class PostPrimaryReadings {
    /**
     * The list order becomes the array order, and a null list is omitted under Gson's default null
     * handling.
     */
    @SerializedName("api_v1_reading")
    private List<PrimaryReadingsContract> primaryReadingsContracts;

    public List<PrimaryReadingsContract> getPrimaryReadingsContracts() {
        return primaryReadingsContracts;
    }

    public void setPrimaryReadingsContracts(List<PrimaryReadingsContract> primaryReadingsContracts) {
        this.primaryReadingsContracts = primaryReadingsContracts;
    }
}
