/*
 * Request body that nests one Ucm under the JSON key "user_car_model".
 */
package com.veldatia.garageprosdk.apiCalls.vehicle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostUcm {
    @SerializedName("user_car_model")
    @Expose
    private Ucm ucm;

   public Ucm getUcm() {
        return ucm;
    }

    public void setUcm(Ucm ucm) {
        this.ucm = ucm;
    }

}
