/*
 * Top-level object an alert reply is read into, holding the "result" object as a MoevAlertResult
 * plus a "success" flag.
 */
package jalbetia.cartalk.model.serviceAdvisor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MoevVehicleAlertResponse implements Serializable {
    /**
     * The Java name differs from the JSON key "result"; only the annotation ties them.
     */
    @SerializedName("result")
    @Expose
    private MoevAlertResult moevAlertResult;
    /**
     * Null when absent, so unboxing it in a condition can throw.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;

    public MoevAlertResult getMoevAlertResult() {
        return moevAlertResult;
    }

    public void setMoevAlertResult(MoevAlertResult moevAlertResult) {
        this.moevAlertResult = moevAlertResult;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
