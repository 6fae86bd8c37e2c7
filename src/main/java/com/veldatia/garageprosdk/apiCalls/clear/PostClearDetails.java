/*
 * Wraps a ClearContract under the JSON key mechanic_code_clear so that it can be sent as the body
 * of ApiService.postClearDetails.
 */
package com.veldatia.garageprosdk.apiCalls.clear;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldatia.garageprosdk.dataContracts.ClearContract;

public class PostClearDetails {

    @SerializedName("mechanic_code_clear")
    @Expose
    private ClearContract clearContract;

    public ClearContract getClearContract() {
        return clearContract;
    }

    public void setClearContract(ClearContract clearContract) {
        this.clearContract = clearContract;
    }

}
