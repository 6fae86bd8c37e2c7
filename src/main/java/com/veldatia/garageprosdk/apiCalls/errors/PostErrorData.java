/*
 * Batches ErrorData records into one JSON array under api_android_error, which forms the body that
 * ApiService.postErrors sends in a single request.
 */
package com.veldatia.garageprosdk.apiCalls.errors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostErrorData {

    @SerializedName("api_android_error")
    @Expose
    private List<ErrorData> mErrorData;

    public List<ErrorData> getErrorData() {
        return mErrorData;
    }

    public void setErrorData(List<ErrorData> mErrorData) {
        this.mErrorData = mErrorData;
    }

}
