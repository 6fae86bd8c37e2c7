/*
 * Unwraps one list element: Gson reads its "command" object into a Command, and an element without
 * that key leaves getCommand returning null.
 */
package com.veldatia.garageprosdk.apiCalls.commands;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the "scan_commands" list; the command row sits under a "command" key.
 */
public class ScanCommand {

    @SerializedName("command")
    @Expose
    private Command command;

    public Command getCommand() {
        return command;
    }

}
