package com.veldatia.garageprosdk;

import com.veldatia.garageprosdk.dataContracts.LiveDataContract;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Callbacks for a live data scan; the VIN and scan-stage calls identify the scanner and module by
 * both name and address.
 */
public interface GProLiveScanListener {

    void onLiveScanAuthenticationFailure(String message);
    void onLiveScanPermissionRequest(int pinTime);
    void onLiveScanPermissionFailure(String message);
    /**
     * Only the in-progress call lacks an ecuId; the other VIN calls carry one along with an error
     * or result code.
     */
    void onVinInProgress(String scannerName, String scannerAddress, String moduleName,
                         String moduleAddress, String vin, int progress);
    void onVinAbrupted(String scannerName, String scannerAddress, String moduleName,
                       String moduleAddress, String vin, String ecuId, int errorCode);
    void onVinCompleted(String scannerName, String scannerAddress, String moduleName,
                        String moduleAddress, String vin, String ecuId, int resultCode, String language, int progress);
    void onVinFailed(String scannerName, String scannerAddress, String moduleName,
                     String moduleAddress, String vin, String ecuId, int errorCode);
    void onLiveScanModuleCommandList(HashMap<Integer, String> commandsList);
    void onLiveScanModulesList(List<String> modulesList);
    void onLiveScanScannerConnectionCompleted(String scannerAddress);
    void onLiveScanScannerConnectionFailed(String scannerAddress);
    void onLiveScanCompleted(String scannerName, String scannerAddress, String moduleName,
                             String moduleAddress, String vin, String ecuId, int resultCode);
    void onLiveScanAbrupted(String scannerName, String scannerAddress, String moduleName,
                            String moduleAddress, String vin, String ecuId);
    void onLiveScanFailed(String scannerName, String scannerAddress, String moduleName,
                          String moduleAddress, String vin, String ecuId);
    /**
     * Iterating a ConcurrentHashMap never throws ConcurrentModificationException, but entries
     * changed during the read may or may not be seen.
     */
    void onLiveScanResultUpdate(ConcurrentHashMap<String, LiveDataContract> activeListData);



}
