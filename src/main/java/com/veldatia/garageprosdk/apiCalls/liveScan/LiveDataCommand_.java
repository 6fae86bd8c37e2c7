/*
 * Holds one live-data command as Gson reads it from the nested "live_data_command" object, with a
 * plain getter and setter per field and no checks or conversion. Every field is a boxed type or a
 * String, so a key that is absent or sent as null leaves the field null rather than 0 or false.
 * Timestamps, formulas and units stay as raw strings, and nothing here parses or evaluates them.
 */
package com.veldatia.garageprosdk.apiCalls.liveScan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LiveDataCommand_ {

    /**
     * Boxed, so a missing "id" reads back as null instead of 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("pid")
    @Expose
    private String pid;
    @SerializedName("header")
    @Expose
    private String header;
    @SerializedName("sub_header")
    @Expose
    private String subHeader;
    @SerializedName("protocol")
    @Expose
    private String protocol;
    /**
     * Kept as the raw strings from the JSON; any date parsing happens outside this class.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Metric and imperial values come as parallel formula and unit strings, and the caller picks
     * one pair; no check here ensures that both members of a pair are present.
     */
    @SerializedName("formula_metric")
    @Expose
    private String formulaMetric;
    @SerializedName("formula_imperial")
    @Expose
    private String formulaImperial;
    @SerializedName("unit_metric")
    @Expose
    private String unitMetric;
    @SerializedName("unit_imperial")
    @Expose
    private String unitImperial;
    /**
     * These Boolean wrappers have three states, where null means the key was absent or null, so
     * unboxing them to boolean can throw NullPointerException.
     */
    @SerializedName("generic")
    @Expose
    private Boolean generic;
    @SerializedName("init")
    @Expose
    private Boolean initValue;
    /**
     * Held as a Boolean under "decoding_type", whatever the field name suggests.
     */
    @SerializedName("decoding_type")
    @Expose
    private Boolean decodingType;
    @SerializedName("reference_map")
    @Expose
    private String referenceMap;
    /**
     * The field is named module, but the JSON key is "module_name".
     */
    @SerializedName("module_name")
    @Expose
    private String module;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getSubHeader() {
        return subHeader;
    }

    public void setSubHeader(String subHeader) {
        this.subHeader = subHeader;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getFormulaMetric() {
        return formulaMetric;
    }

    public void setFormulaMetric(String formulaMetric) {
        this.formulaMetric = formulaMetric;
    }

    public String getFormulaImperial() {
        return formulaImperial;
    }

    public void setFormulaImperial(String formulaImperial) {
        this.formulaImperial = formulaImperial;
    }

    public String getUnitMetric() {
        return unitMetric;
    }

    public void setUnitMetric(String unitMetric) {
        this.unitMetric = unitMetric;
    }

    public String getUnitImperial() {
        return unitImperial;
    }

    public void setUnitImperial(String unitImperial) {
        this.unitImperial = unitImperial;
    }

    public Boolean getGeneric() {
        return generic;
    }

    public void setGeneric(Boolean generic) {
        this.generic = generic;
    }

    public Boolean getInitValue() {
        return initValue;
    }

    public void setInitValue(Boolean initValue) {
        this.initValue = initValue;
    }

    public Boolean getDecodingType() {
        return decodingType;
    }

    public void setDecodingType(Boolean decodingType) {
        this.decodingType = decodingType;
    }

    public String getReferenceMap() {
        return referenceMap;
    }

    public void setReferenceMap(String referenceMap) {
        this.referenceMap = referenceMap;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

}
