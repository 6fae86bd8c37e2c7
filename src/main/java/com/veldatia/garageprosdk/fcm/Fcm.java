/*
 * Plain data holder for one device's push registration, which Gson writes under the JSON key in
 * each field's annotation. MyFirebaseMessagingService fills every field and wraps the object in a
 * PostFcm before posting it. The accessors only read and write fields and do no checking.
 */
package com.veldatia.garageprosdk.fcm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Fcm {

    @SerializedName("token")
    @Expose
    private String token;
    /**
     * Unlike the String fields, which Gson omits by default while null, this int and version are
     * always written, as 0 if never set.
     */
    @SerializedName("device")
    @Expose
    private int device;
    @SerializedName("version")
    @Expose
    private int version;
    @SerializedName("phone_name")
    @Expose
    private String phoneName;
    @SerializedName("identifier")
    @Expose
    private String identifier;
    @SerializedName("product_id")
    @Expose
    private String productId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
