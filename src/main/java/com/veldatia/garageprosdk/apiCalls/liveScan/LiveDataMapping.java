/*
 * Wraps one mapping entry, which Gson reads from the JSON key "live_data_command_mapping" into a
 * LiveDataMapping_.
 */
package com.veldatia.garageprosdk.apiCalls.liveScan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LiveDataMapping {
    @SerializedName("live_data_command_mapping")
    @Expose
    private LiveDataMapping_ liveDataMapping;

    public LiveDataMapping_ getLiveDataMapping() {
        return liveDataMapping;
    }

    public void setLiveDataMapping(LiveDataMapping_ liveDataMapping) {
        this.liveDataMapping = liveDataMapping;
    }
}
