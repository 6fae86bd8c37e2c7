/*
 * A Gson-mapped holder whose two status values are public fields, read and written directly, while
 * the nested result is reached only through getResult.
 */
package jalbetia.cartalk.model.serviceAdvisor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The registration (Vahan) lookup of a vehicle: whether the lookup call succeeded, its status
 * ("100" when a record was found) and the record itself. Passed to the create-visit screens as the
 * extra "vahanDetail".
 */
public class VahanDetails implements Serializable {

    @SerializedName("apiSuccess")
    @Expose
    public boolean apiSuccess;
    @SerializedName("status")
    @Expose
    public String status;
    /**
     * Null when the answer has no result key.
     */
    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }
}
