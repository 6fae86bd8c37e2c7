/*
 * Gson reads a make's "id" and "name" keys. Both fields are reference types, so a missing key
 * leaves its getter returning null.
 */
package com.veldatia.garageprosdk.apiCalls.commands;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A car make ("car_company") as the server names it.
 */
public class Company {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("name")
    @Expose
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
