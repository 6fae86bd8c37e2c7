/*
 * Receives the reply to a posted code clear: Gson maps its "id" key onto id, and a reply without
 * that key leaves id at 0.
 */
package com.veldatia.garageprosdk.apiCalls.clear;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a posted code clear (mechanic/code_clears): the id it stored it under.
 */
public class ClearResponse {

    @SerializedName("id")
    @Expose
    private int id;

    public int getId() {
        return id;
    }

}
