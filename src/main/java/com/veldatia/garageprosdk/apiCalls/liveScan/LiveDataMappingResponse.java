/*
 * Top-level body of the mapping list, where each element of "live_data_command_mappings" is a
 * LiveDataMapping wrapper.
 */
package com.veldatia.garageprosdk.apiCalls.liveScan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveDataMappingResponse {
    /**
     * Null, not empty, when the response omits the key.
     */
    @SerializedName("live_data_command_mappings")
    @Expose
    private List<LiveDataMapping> liveDataMappings = null;

    public List<LiveDataMapping> getLiveDataMappings() {
        return liveDataMappings;
    }

    public void setLiveDataMappings(List<LiveDataMapping> liveDataMappings) {
        this.liveDataMappings = liveDataMappings;
    }
}
