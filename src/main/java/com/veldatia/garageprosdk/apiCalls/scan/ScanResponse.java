/*
 * Receives the reply to a posted scan: Gson maps its "id" key onto id, and a reply without that
 * key leaves id at 0.
 */
package com.veldatia.garageprosdk.apiCalls.scan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a posted car scan (mechanic/car_scans): the id it stored it under.
 */
public class ScanResponse {

    @SerializedName("id")
    @Expose
    private int id;

    public int getId() {
        return id;
    }

}
