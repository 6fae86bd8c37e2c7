/*
 * Gson fills the five string fields of one fault code's description from keys of the same names,
 * and any absent key leaves its getter returning null. The three list fields come back as one
 * string each, with the ';' separators still in them.
 */
package com.veldatia.garageprosdk.apiCalls.faults;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The description of one fault code. Cause, symptom and solution are ';'-separated lists.
 */
public class ShowDtc {

    @SerializedName("dtc")
    @Expose
    private String dtc;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("cause")
    @Expose
    private String cause;

    @SerializedName("symptom")
    @Expose
    private String symptom;

    @SerializedName("solution")
    @Expose
    private String solution;

    public String getDtc() {
        return dtc;
    }

    public String getDescription() {
        return description;
    }

    public String getCause() {
        return cause;
    }

    public String getSymptom() {
        return symptom;
    }

    public String getSolution() {
        return solution;
    }

}
