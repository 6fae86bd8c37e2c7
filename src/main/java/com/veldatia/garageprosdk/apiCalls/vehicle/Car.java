/*
 * Gson reads only the model's "id" key; other keys in the object are ignored, and a missing id
 * stays null.
 */
package com.veldatia.garageprosdk.apiCalls.vehicle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A car model as the server names it ("car"); CarModel is one variant of it.
 */
public class Car {

    @SerializedName("id")
    @Expose
    private Integer id;

    public Integer getId() {
        return id;
    }

}
