package com.veldatia.garageprosdk;

import java.util.List;

/**
 * Callbacks for code scan, code clear and VIN reading; each of these three has an in-progress,
 * completed, abrupted and failed call, plus a module list for scan and clear.
 */
public interface GProScanListener {

    void onSyncSuccessful();
    /**
     * Authentication and permission calls carry the scanner address but not its name.
     */
    void onScanAuthenticationFailure(String scannerAddress, String message);
    void onPermissionRequest(String scannerAddress, int pinTime);
    void onPermissionFailure(String scannerAddress, String message);
    void onScannerConnectionCompleted(String scannerName, String scannerAddress);
    void onScannerConnectionFailed(String scannerName, String scannerAddress);
    void onScanInProgress(String scannerName, String scannerAddress, String moduleName, int progress);
    void onScanAbrupted(String scannerName, String scannerAddress, String moduleName, String message);
    void onScanCompleted(String scannerName, String scannerAddress, String moduleName, String vin, int codeCount);
    void onScanFailed(String scannerName, String scannerAddress, String moduleName, String message);
    void onScanModulesList(List<String> modulesList);

    void onClearInProgress(String scannerName, String scannerAddress,
                           String moduleName, int progress);
    void onClearCompleted(String scannerName, String scannerAddress,
                          String moduleName, String message, int progress);
    void onClearAbrupted(String scannerName, String scannerAddress,
                         String moduleName, String message);
    void onClearFailed(String scannerName, String scannerAddress,
                       String moduleName, String message);
    void onClearModulesList(List<String> modulesList);

    void onVinInProgress(String scannerName, String scannerAddress,
                         String moduleName, int progress);
    void onVinAbrupted(String scannerName, String scannerAddress,
                       String moduleName, String message, int errorCode);
    /**
     * Unlike the other VIN calls, completion reports a program number result and an OEM name along
     * with the error code.
     */
    void onVinCompleted(String scannerName, String scannerAddress,
                        String moduleName, String message, int programNumberResult,
                        String oemName, int errorCode);
    void onVinFailed(String scannerName, String scannerAddress,
                     String moduleName, String message, int errorCode);

}
