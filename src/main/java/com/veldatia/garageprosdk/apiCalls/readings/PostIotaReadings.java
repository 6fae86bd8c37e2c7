/*
 * Request body that Gson writes as a JSON object whose single key "mode_nine" holds an array of
 * IotaReadingsContract items.
 */
package com.veldatia.garageprosdk.apiCalls.readings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldatia.garageprosdk.dataContracts.IotaReadingsContract;

import java.util.List;

public class PostIotaReadings {
    /**
     * The list order becomes the array order, and a null list is left out under Gson's default
     * setting of skipping null fields.
     */
    @SerializedName("mode_nine")
    @Expose
    private List<IotaReadingsContract> iotaReadingsContracts;

    public List<IotaReadingsContract> getIotaReadingsContracts() {
        return iotaReadingsContracts;
    }

    public void setIotaReadingsContracts(List<IotaReadingsContract> iotaReadingsContracts) {
        this.iotaReadingsContracts = iotaReadingsContracts;
    }
}
