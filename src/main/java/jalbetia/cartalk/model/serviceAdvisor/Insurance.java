/*
 * Maps five JSON keys to public Object fields, each with a getter and setter. Because the declared
 * type is Object, Gson keeps each value in the form the JSON gave it, so a date, number or flag
 * may come back as String, Double, Boolean or null, and callers must test with instanceof before
 * casting.
 */
package jalbetia.cartalk.model.serviceAdvisor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Insurance implements Serializable {
    /**
     * Uses the same "pucc_no" key as Hypth; each class reads it from its own JSON object.
     */
    @Expose
    @SerializedName("pucc_no")
    public Object pucc_no;
    @Expose
    @SerializedName("insurance_comp")
    public Object insurance_comp;
    @Expose
    @SerializedName("insurance_upto")
    public Object insurance_upto;
    /**
     * A JSON true arrives as Boolean, while a quoted "true" stays a String.
     */
    @Expose
    @SerializedName("insurance_expired")
    public Object insurance_expired;
    @Expose
    @SerializedName("insurance_policy_no")
    public Object insurance_policy_no;

    public Object getInsurance_policy_no() {
        return insurance_policy_no;
    }

    public void setInsurance_policy_no(Object insurance_policy_no) {
        this.insurance_policy_no = insurance_policy_no;
    }

    public Object getInsurance_expired() {
        return insurance_expired;
    }

    public void setInsurance_expired(Object insurance_expired) {
        this.insurance_expired = insurance_expired;
    }

    public Object getPucc_no() {
        return pucc_no;
    }

    public void setPucc_no(Object pucc_no) {
        this.pucc_no = pucc_no;
    }

    public Object getInsurance_comp() {
        return insurance_comp;
    }

    public void setInsurance_comp(Object insurance_comp) {
        this.insurance_comp = insurance_comp;
    }

    public Object getInsurance_upto() {
        return insurance_upto;
    }

    public void setInsurance_upto(Object insurance_upto) {
        this.insurance_upto = insurance_upto;
    }
}
