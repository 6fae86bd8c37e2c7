/*
 * Receives the reply of ApiService.getCommands, split into scan, clear and VIN command lists under
 * their JSON keys.
 */
package com.veldatia.garageprosdk.apiCalls.commands;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommandResponse {

    /**
     * Each list starts as null and stays null when its key is missing from the JSON, so an absent
     * list differs from an empty one and callers must check for null.
     */
    @SerializedName("scan_commands")
    @Expose
    private List<ScanCommand> scanCommands = null;

    @SerializedName("clear_commands")
    @Expose
    private List<ClearCommand> clearCommands = null;

    @SerializedName("vin_commands")
    @Expose
    private List<VinCommand> vinCommands = null;

    public List<ScanCommand> getScanCommands() {
        return scanCommands;
    }

    public void setScanCommands(List<ScanCommand> scanCommands) {
        this.scanCommands = scanCommands;
    }

    public List<ClearCommand> getClearCommands() {
        return clearCommands;
    }

    public void setClearCommands(List<ClearCommand> clearCommands) {
        this.clearCommands = clearCommands;
    }

    public List<VinCommand> getVinCommands() {
        return vinCommands;
    }

    public void setVinCommands(List<VinCommand> vinCommands) {
        this.vinCommands = vinCommands;
    }

}
