/*
 * Gson fills one mapping row. Every field is a boxed Integer, so a row that leaves out a key, such
 * as a make-wide mapping without model_id, variant_id or the years, leaves those getters returning
 * null, and callers must check before unboxing.
 */
package com.veldatia.garageprosdk.apiCalls.liveScan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Ties one live data command to a make, and optionally to a model, a variant and a year range.
 * Boxed like LiveDataCommand_, so absent keys stay null.
 */
public class LiveDataMapping_ {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Maps the JSON key "live_data_command_id" onto a field named commandId, so the Java name and
     * the key differ.
     */
    @SerializedName("live_data_command_id")
    @Expose
    private Integer commandId;
    @SerializedName("make_id")
    @Expose
    private Integer makeId;
    @SerializedName("model_id")
    @Expose
    private Integer modelId;
    @SerializedName("variant_id")
    @Expose
    private Integer variantId;
    /**
     * fromYear and toYear are each nullable on their own; nothing here orders them or checks one
     * against the other.
     */
    @SerializedName("from_year")
    @Expose
    private Integer fromYear;
    @SerializedName("to_year")
    @Expose
    private Integer toYear;

    public Integer getId() {
        return id;
    }

    public Integer getCommandId() {
        return commandId;
    }

    public Integer getMakeId() {
        return makeId;
    }

    public Integer getModelId() {
        return modelId;
    }

    public Integer getVariantId() {
        return variantId;
    }

    public Integer getFromYear() {
        return fromYear;
    }

    public Integer getToYear() {
        return toYear;
    }

}
