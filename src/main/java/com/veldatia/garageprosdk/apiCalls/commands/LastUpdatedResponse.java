/*
 * Gson fills the two keys. The timestamp stays a raw string for the caller to parse with the
 * pattern above, and version is boxed, so a missing key gives null rather than 0.
 */
package com.veldatia.garageprosdk.apiCalls.commands;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * When a group's commands last changed on the server (yyyy-MM-dd'T'HH:mm:ss.SSSZ) and their
 * version number.
 */
public class LastUpdatedResponse {

    @SerializedName("last_updated")
    @Expose
    private String lastUpdated;

    @SerializedName("version")
    @Expose
    private Integer version;

    public String getLastUpdated() {
        return lastUpdated;
    }

    public Integer getVersion() {
        return version;
    }

}
