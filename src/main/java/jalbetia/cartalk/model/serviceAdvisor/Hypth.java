/*
 * Maps two JSON keys to Object fields, so Gson stores whatever JSON type arrives: a string as
 * String, a number as Double, an object as a map, or null.
 */
package jalbetia.cartalk.model.serviceAdvisor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Hypth implements Serializable {
    /**
     * Public as well as reachable through getters; check the runtime type before casting.
     */
    @Expose
    @SerializedName("pucc_no")
    public Object pucc_no;

    public Object getPucc_no() {
        return pucc_no;
    }

    public void setPucc_no(Object pucc_no) {
        this.pucc_no = pucc_no;
    }

    public Object getFncr_name() {
        return fncr_name;
    }

    public void setFncr_name(Object fncr_name) {
        this.fncr_name = fncr_name;
    }

    @Expose
    @SerializedName("fncr_name")
    public Object fncr_name;

}
