/*
 * Maps one JSON header record with keys make_id, make, header and protocol onto Java fields
 * through Gson's @SerializedName. @Expose keeps every field included when Gson is set to handle
 * only exposed fields, and the accessors only read and write those fields.
 */
package com.veldatia.garageprosdk.dataContracts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BasicLiveHeaderContract {

    @Expose
    @SerializedName("make_id")
    private int makeId;
    @Expose
    @SerializedName("make")
    private String makeName;
    @Expose
    @SerializedName("header")
    private String headerCmd;
    @Expose
    @SerializedName("protocol")
    private String protocol;

    public int getMakeId() {
        return makeId;
    }

    public void setMakeId(int makeId) {
        this.makeId = makeId;
    }

    public String getMakeName() {
        return makeName;
    }

    public void setMakeName(String makeName) {
        this.makeName = makeName;
    }

    public String getHeaderCmd() {
        return headerCmd;
    }

    public void setHeaderCmd(String headerCmd) {
        this.headerCmd = headerCmd;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
