/*
 * Parsed reply of ApiService.getMapping: the command_groups array as CommandGroup objects, left
 * null when the key is absent.
 */
package com.veldatia.garageprosdk.apiCalls.commands;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MappingResponse {

    @SerializedName("command_groups")
    @Expose
    private List<CommandGroup> commandGroups = null;

    public List<CommandGroup> getCommandGroups() {
        return commandGroups;
    }

    public void setCommandGroups(List<CommandGroup> commandGroups) {
        this.commandGroups = commandGroups;
    }

}
