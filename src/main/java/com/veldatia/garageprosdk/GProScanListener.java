/*
 * Receives events from diagnostic scans, code clearing and VIN reading, plus a sync notice. Events
 * about a vehicle identify it by make, registration number and job card id. Progress events add an
 * int progress, completion events add the id of the finished scan or clear, and abrupted and
 * failed events add a message. Module-list events hand over module names for a scan or a clear.
 */
package com.veldatia.garageprosdk;

import java.util.List;

public interface GProScanListener {

    /**
     * This callback takes no arguments, unlike every other callback here.
     */
    void onSyncSuccessful();
    /**
     * Authentication, permission and connection calls carry the scan type but not the vehicle.
     */
    void onScanAuthenticationFailure(String scanType, String message);
    void onPermissionRequest(String scanType, int requestCode);
    void onPermissionFailure(String scanType, String message);
    void onScannerConnectionCompleted(String scanType, String message);
    void onScannerConnectionFailed(String scanType, String message);
    void onScanInProgress(String make, String registrationNumber, String jobCardId, int progress);
    void onScanAbrupted(String make, String registrationNumber, String jobCardId, String message);
    void onScanCompleted(String make, String registrationNumber, String jobCardId, String message, int scanId);
    void onScanFailed(String make, String registrationNumber, String jobCardId, String message);
    void onScanModulesList(List<String> modulesList);

    /**
     * Clear events mirror the scan events, with a clear id in place of the scan id on completion.
     */
    void onClearInProgress(String make, String registrationNumber,
                           String jobCardId, int progress);
    void onClearCompleted(String make, String registrationNumber,
                          String jobCardId, String message, int clearId);
    void onClearAbrupted(String make, String registrationNumber,
                         String jobCardId, String message);
    void onClearFailed(String make, String registrationNumber,
                       String jobCardId, String message);
    void onClearModulesList(List<String> modulesList);

    void onVinInProgress(String make, String registrationNumber,
                         String jobCardId, int progress);
    /**
     * Every VIN outcome except progress reports the user car model id.
     */
    void onVinAbrupted(String make, String registrationNumber,
                       String jobCardId, String message, int userCarModelId);
    /**
     * Unlike the other VIN calls, completion reports the scan id and the decoded VIN along with
     * the user car model id.
     */
    void onVinCompleted(String make, String registrationNumber,
                        String jobCardId, String message, int scanId,
                        String vin, int userCarModelId);
    void onVinFailed(String make, String registrationNumber,
                     String jobCardId, String message, int userCarModelId);

}
