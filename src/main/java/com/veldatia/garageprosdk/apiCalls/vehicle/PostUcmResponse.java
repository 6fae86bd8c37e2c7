/*
 * Response body that reads the "user_car_model" object into a UcmResponse, which is null if the
 * key is absent.
 */
package com.veldatia.garageprosdk.apiCalls.vehicle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostUcmResponse {
    @SerializedName("user_car_model")
    @Expose
    private UcmResponse ucmResponse;

    public UcmResponse getUcmResponse() {
        return ucmResponse;
    }

    public void setUcmResponse(UcmResponse ucmResponse) {
        this.ucmResponse = ucmResponse;
    }
}
