package com.veldatia.garageprosdk;

import com.veldatia.garageprosdk.dataContracts.LiveDataContract;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Callbacks for a live data scan; the VIN and scan-stage calls identify the vehicle by make, model,
 * variant, registration number and job card id.
 */
public interface GProLiveScanListener {

    void onLiveScanAuthenticationFailure(String message);
    void onLiveScanPermissionRequest(int requestCode);
    void onLiveScanPermissionFailure(String message);
    /**
     * Only the in-progress call lacks a message; the other VIN calls carry one along with the user
     * car model id, and completion also reports the scan id and the decoded VIN.
     */
    void onVinInProgress(String make, String model, String variant,
                         String registrationNumber, String jobCardId, int progress);
    void onVinAbrupted(String make, String model, String variant,
                       String registrationNumber, String jobCardId, String message, int userCarModelId);
    void onVinCompleted(String make, String model, String variant,
                        String registrationNumber, String jobCardId, String message, int scanId, String vin, int userCarModelId);
    void onVinFailed(String make, String model, String variant,
                     String registrationNumber, String jobCardId, String message, int userCarModelId);
    void onLiveScanModuleCommandList(HashMap<Integer, String> commandsList);
    void onLiveScanModulesList(List<String> modulesList);
    void onLiveScanScannerConnectionCompleted(String message);
    void onLiveScanScannerConnectionFailed(String message);
    void onLiveScanCompleted(String make, String model, String variant,
                             String registrationNumber, String jobCardId, String message, int scanId);
    void onLiveScanAbrupted(String make, String model, String variant,
                            String registrationNumber, String jobCardId, String message);
    void onLiveScanFailed(String make, String model, String variant,
                          String registrationNumber, String jobCardId, String message);
    /**
     * Iterating a ConcurrentHashMap never throws ConcurrentModificationException, but entries
     * changed during the read may or may not be seen.
     */
    void onLiveScanResultUpdate(ConcurrentHashMap<String, LiveDataContract> activeListData);



}
