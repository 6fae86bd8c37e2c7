/*
 * Request body that nests one ScanContract under the JSON key "mechanic_car_scan", giving the
 * server an object that wraps the scan fields.
 */
package com.veldatia.garageprosdk.apiCalls.scan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldatia.garageprosdk.dataContracts.ScanContract;

public class PostScan {
    /**
     * When this is null, Gson's default settings send an empty object "{}".
     */
    @SerializedName("mechanic_car_scan")
    @Expose
    private ScanContract scanContract;

    public ScanContract getScanContract() {
        return scanContract;
    }

    public void setScanContract(ScanContract scanContract) {
        this.scanContract = scanContract;
    }
}
