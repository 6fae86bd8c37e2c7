/*
 * Wraps a list of Fault objects under the key fault_code as the body of ApiService.postFaultCodes,
 * so that many faults go in one request.
 */
package com.veldatia.garageprosdk.apiCalls.faults;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostFaultCode {

    @SerializedName("fault_code")
    @Expose
    private List<Fault> faults = null;

    public List<Fault> getFault() {
        return faults;
    }

    public void setFault(List<Fault> faults) {
        this.faults = faults;
    }

}
