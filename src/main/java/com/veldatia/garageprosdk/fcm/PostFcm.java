/*
 * Wrapper that makes Gson nest an Fcm under the "gcm" key, forming the token-posting request body.
 */
package com.veldatia.garageprosdk.fcm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostFcm {

    @SerializedName("gcm")
    @Expose
    private Fcm fcm;

    public Fcm getFcm() {
        return fcm;
    }

    public void setFcm(Fcm fcm) {
        this.fcm = fcm;
    }
}
