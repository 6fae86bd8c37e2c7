/*
 * Carries one vehicle record read from JSON by Gson, with each public field bound to the key in
 * its @SerializedName. Every field is typed Object, so Gson picks the runtime type from the JSON
 * token: a string becomes String, a number Double, true or false Boolean, an object a Map and an
 * array a List. The getter and setter pairs read and write the same public fields, so direct field
 * access and the accessors have the same effect.
 */
package jalbetia.cartalk.model.serviceAdvisor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No constructor is declared, so the default no-arg one exists for Gson. Java serialization
 * succeeds only while each field's runtime value is serializable, which String, Double and Boolean
 * are.
 */
public class Vehicle  implements Serializable {
    @SerializedName("regn_no")
    @Expose
    public Object regn_no;
    @SerializedName("state_cd")
    @Expose
    public Object state_cd;
    @SerializedName("rto_cd")
    @Expose
    public Object rto_cd;
    @SerializedName("rto_name")
    @Expose
    public Object rto_name;
    @SerializedName("chasi_no")
    @Expose
    public Object chasi_no;
    @SerializedName("eng_no")
    @Expose
    public Object eng_no;
    /**
     * Dates are not parsed here, so a string value stays a String.
     */
    @SerializedName("regn_dt")
    @Expose
    public Object regn_dt;
    /**
     * A numeric value is stored as Double, so casting this field to Integer throws
     * ClassCastException. Reading it as ((Number) value).intValue() works instead.
     */
    @SerializedName("vehicle_age")
    @Expose
    public Object vehicle_age;
    @SerializedName("purchase_dt")
    @Expose
    public Object purchase_dt;
    @SerializedName("vh_class_desc")
    @Expose
    public Object vh_class_desc;
    @SerializedName("owner_sr")
    @Expose
    public Object owner_sr;
    @SerializedName("pucc_no")
    @Expose
    public Object pucc_no;
    /**
     * If this key holds a nested JSON object, the field gets a Map keyed by the object's member
     * names, not a typed class.
     */
    @SerializedName("p_address")
    @Expose
    public Object p_address;
    @SerializedName("c_address")
    @Expose
    public Object c_address;
    @SerializedName("maker_desc")
    @Expose
    public Object maker_desc;
    @SerializedName("maker_model")
    @Expose
    public Object maker_model;
    @SerializedName("color")
    @Expose
    public Object color;
    @SerializedName("fuel_type_desc")
    @Expose
    public Object fuel_type_desc;
    @SerializedName("cubic_cap")
    @Expose
    public Object cubic_cap;
    /**
     * If the key arrives as the number 2018, the field holds Double 2018.0 and printing it gives
     * "2018.0". If it arrives as "2018", it holds the String "2018". Check the runtime type before
     * casting.
     */
    @SerializedName("manu_yr")
    @Expose
    public Object manu_yr;
    @SerializedName("seat_cap")
    @Expose
    public Object seat_cap;
    @SerializedName("fla_rto_geo")
    @Expose
    public Object fla_rto_geo;
    /**
     * A JSON true or false lands here as Boolean, but the string "true" lands as String. A check
     * such as Boolean.TRUE.equals(value) therefore misses the string form.
     */
    @SerializedName("blacklist_flag")
    @Expose
    public Object blacklist_flag;
    @SerializedName("blacklist_status")
    @Expose
    public Object blacklist_status;
    @SerializedName("fit_upto")
    @Expose
    public Object fit_upto;
    @SerializedName("manu_month_yr")
    @Expose
    public Object manu_month_yr;
    /**
     * A JSON array here becomes a List, with each element converted by the same token rules.
     */
    @SerializedName("noc_details")
    @Expose
    public Object noc_details;
    @SerializedName("permit_issue_dt")
    @Expose
    public Object permit_issue_dt;
    @SerializedName("permit_no")
    @Expose
    public Object permit_no;
    @SerializedName("permit_type")
    @Expose
    public Object permit_type;
    @SerializedName("commercial_flag")
    @Expose
    public Object commercial_flag;
    @SerializedName("permit_valid_from")
    @Expose
    public Object permit_valid_from;
    @SerializedName("permit_valid_upto")
    @Expose
    public Object permit_valid_upto;
    @SerializedName("pucc_upto")
    @Expose
    public Object pucc_upto;
    @SerializedName("registered_at")
    @Expose
    public Object registered_at;
    @SerializedName("tax_upto")
    @Expose
    public Object tax_upto;
    @SerializedName("father_name")
    @Expose
    public Object father_name;
    @SerializedName("owner_name")
    @Expose
    public Object owner_name;

    /**
     * Returns the stored Object unchanged. Null covers both a missing key and an explicit JSON
     * null.
     */
    public Object getRegn_no() {
        return regn_no;
    }

    /**
     * Accepts any Object, including types Gson would never produce. When writing, Gson serializes
     * such a value by its runtime type.
     */
    public void setRegn_no(Object regn_no) {
        this.regn_no = regn_no;
    }

    public Object getState_cd() {
        return state_cd;
    }

    public void setState_cd(Object state_cd) {
        this.state_cd = state_cd;
    }

    public Object getRto_cd() {
        return rto_cd;
    }

    public void setRto_cd(Object rto_cd) {
        this.rto_cd = rto_cd;
    }

    public Object getRto_name() {
        return rto_name;
    }

    public void setRto_name(Object rto_name) {
        this.rto_name = rto_name;
    }

    public Object getChasi_no() {
        return chasi_no;
    }

    public void setChasi_no(Object chasi_no) {
        this.chasi_no = chasi_no;
    }

    public Object getEng_no() {
        return eng_no;
    }

    public void setEng_no(Object eng_no) {
        this.eng_no = eng_no;
    }

    public Object getRegn_dt() {
        return regn_dt;
    }

    public void setRegn_dt(Object regn_dt) {
        this.regn_dt = regn_dt;
    }

    public Object getVehicle_age() {
        return vehicle_age;
    }

    public void setVehicle_age(Object vehicle_age) {
        this.vehicle_age = vehicle_age;
    }

    public Object getPurchase_dt() {
        return purchase_dt;
    }

    public void setPurchase_dt(Object purchase_dt) {
        this.purchase_dt = purchase_dt;
    }

    public Object getVh_class_desc() {
        return vh_class_desc;
    }

    public void setVh_class_desc(Object vh_class_desc) {
        this.vh_class_desc = vh_class_desc;
    }

    public Object getOwner_sr() {
        return owner_sr;
    }

    public void setOwner_sr(Object owner_sr) {
        this.owner_sr = owner_sr;
    }

    public Object getPucc_no() {
        return pucc_no;
    }

    public void setPucc_no(Object pucc_no) {
        this.pucc_no = pucc_no;
    }

    public Object getP_address() {
        return p_address;
    }

    public void setP_address(Object p_address) {
        this.p_address = p_address;
    }

    public Object getC_address() {
        return c_address;
    }

    public void setC_address(Object c_address) {
        this.c_address = c_address;
    }

    public Object getMaker_desc() {
        return maker_desc;
    }

    public void setMaker_desc(Object maker_desc) {
        this.maker_desc = maker_desc;
    }

    public Object getMaker_model() {
        return maker_model;
    }

    public void setMaker_model(Object maker_model) {
        this.maker_model = maker_model;
    }

    public Object getColor() {
        return color;
    }

    public void setColor(Object color) {
        this.color = color;
    }

    public Object getFuel_type_desc() {
        return fuel_type_desc;
    }

    public void setFuel_type_desc(Object fuel_type_desc) {
        this.fuel_type_desc = fuel_type_desc;
    }

    public Object getCubic_cap() {
        return cubic_cap;
    }

    public void setCubic_cap(Object cubic_cap) {
        this.cubic_cap = cubic_cap;
    }

    public Object getManu_yr() {
        return manu_yr;
    }

    public void setManu_yr(Object manu_yr) {
        this.manu_yr = manu_yr;
    }

    public Object getSeat_cap() {
        return seat_cap;
    }

    public void setSeat_cap(Object seat_cap) {
        this.seat_cap = seat_cap;
    }

    public Object getFla_rto_geo() {
        return fla_rto_geo;
    }

    public void setFla_rto_geo(Object fla_rto_geo) {
        this.fla_rto_geo = fla_rto_geo;
    }

    public Object getBlacklist_flag() {
        return blacklist_flag;
    }

    public void setBlacklist_flag(Object blacklist_flag) {
        this.blacklist_flag = blacklist_flag;
    }

    public Object getBlacklist_status() {
        return blacklist_status;
    }

    public void setBlacklist_status(Object blacklist_status) {
        this.blacklist_status = blacklist_status;
    }

    public Object getFit_upto() {
        return fit_upto;
    }

    public void setFit_upto(Object fit_upto) {
        this.fit_upto = fit_upto;
    }

    public Object getManu_month_yr() {
        return manu_month_yr;
    }

    public void setManu_month_yr(Object manu_month_yr) {
        this.manu_month_yr = manu_month_yr;
    }

    public Object getNoc_details() {
        return noc_details;
    }

    public void setNoc_details(Object noc_details) {
        this.noc_details = noc_details;
    }

    public Object getPermit_issue_dt() {
        return permit_issue_dt;
    }

    public void setPermit_issue_dt(Object permit_issue_dt) {
        this.permit_issue_dt = permit_issue_dt;
    }

    public Object getPermit_no() {
        return permit_no;
    }

    public void setPermit_no(Object permit_no) {
        this.permit_no = permit_no;
    }

    public Object getPermit_type() {
        return permit_type;
    }

    public void setPermit_type(Object permit_type) {
        this.permit_type = permit_type;
    }

    public Object getCommercial_flag() {
        return commercial_flag;
    }

    public void setCommercial_flag(Object commercial_flag) {
        this.commercial_flag = commercial_flag;
    }

    public Object getPermit_valid_from() {
        return permit_valid_from;
    }

    public void setPermit_valid_from(Object permit_valid_from) {
        this.permit_valid_from = permit_valid_from;
    }

    public Object getPermit_valid_upto() {
        return permit_valid_upto;
    }

    public void setPermit_valid_upto(Object permit_valid_upto) {
        this.permit_valid_upto = permit_valid_upto;
    }

    public Object getPucc_upto() {
        return pucc_upto;
    }

    public void setPucc_upto(Object pucc_upto) {
        this.pucc_upto = pucc_upto;
    }

    public Object getRegistered_at() {
        return registered_at;
    }

    public void setRegistered_at(Object registered_at) {
        this.registered_at = registered_at;
    }

    public Object getTax_upto() {
        return tax_upto;
    }

    public void setTax_upto(Object tax_upto) {
        this.tax_upto = tax_upto;
    }

    public Object getFather_name() {
        return father_name;
    }

    public void setFather_name(Object father_name) {
        this.father_name = father_name;
    }

    public Object getOwner_name() {
        return owner_name;
    }

    /**
     * Passing null clears the field. On output, Gson omits null fields unless the instance was
     * built with serializeNulls.
     */
    public void setOwner_name(Object owner_name) {
        this.owner_name = owner_name;
    }
}
