/*
 * Wraps one live-data command under the JSON key "live_data_command", so each element of the
 * commands list is an object holding one nested command record.
 */
package com.veldatia.garageprosdk.apiCalls.liveScan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LiveDataCommand {

    @SerializedName("live_data_command")
    @Expose
    private LiveDataCommand_ liveDataCommand;

    public LiveDataCommand_ getLiveDataCommand() {
        return liveDataCommand;
    }

    public void setLiveDataCommand(LiveDataCommand_ liveDataCommand) {
        this.liveDataCommand = liveDataCommand;
    }

}
