/*
 * Top-level body of the command list; Gson fills the list from "live_data_commands", and each
 * element is a LiveDataCommand wrapper.
 */
package com.veldatia.garageprosdk.apiCalls.liveScan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveDataCommandsResponse {

    /**
     * Stays null rather than empty when the key is absent, so callers must null-check before
     * iterating.
     */
    @SerializedName("live_data_commands")
    @Expose
    private List<LiveDataCommand> liveDataCommands = null;

    public List<LiveDataCommand> getLiveDataCommands() {
        return liveDataCommands;
    }

    public void setLiveDataCommands(List<LiveDataCommand> liveDataCommands) {
        this.liveDataCommands = liveDataCommands;
    }

}
