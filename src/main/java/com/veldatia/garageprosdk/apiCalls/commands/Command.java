/*
 * Gson fills one downloaded command row from its JSON keys. The ids are boxed Integers, so a key
 * that is absent or JSON null stays null and must be checked before unboxing. fullScan is a
 * primitive and reads false when absent. ScanCommand, ClearCommand and VinCommand each wrap one of
 * these rows under a "command" key.
 */
package com.veldatia.garageprosdk.apiCalls.commands;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One adapter command line of a module, as downloaded from mechanic/commands. function_type is
 * "scan", "clear" or "vin"; make_id holds the command group the row belongs to.
 */
public class Command {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("make_id")
    @Expose
    private Integer makeId;

    @SerializedName("function_type")
    @Expose
    private String functionType;

    @SerializedName("module")
    @Expose
    private String module;

    @SerializedName("command")
    @Expose
    private String command;

    @SerializedName("command_id")
    @Expose
    private Integer commandId;

    /**
     * Primitive, unlike the ids, so a row without "full_scan" decodes as false and never as null.
     */
    @SerializedName("full_scan")
    @Expose
    private boolean fullScan;

    @SerializedName("model_id")
    @Expose
    private Integer modelId;

    @SerializedName("variant_id")
    @Expose
    private Integer variantId;

    public Integer getId() {
        return id;
    }

    public Integer getMakeId() {
        return makeId;
    }

    public String getFunctionType() {
        return functionType;
    }

    public String getModule() {
        return module;
    }

    public String getCommand() {
        return command;
    }

    public Integer getCommandId() {
        return commandId;
    }

    public boolean getFullScan() {
        return fullScan;
    }

    public Integer getModelId() {
        return modelId;
    }

    public Integer getVariantId() {
        return variantId;
    }

}
