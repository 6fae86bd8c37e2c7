/*
 * Receives scanner-selection dialog events, with the scanner's name and address on selection and
 * confirmation.
 */
package com.veldatia.garageprosdk;

public interface SelectScannerInteractionListener {

    void onSelectScannerDialogCreated();
    void onScannerRadioSelected(String name, String address);
    void onScannerConfirmed(String name, String address);
    void onSelectScannerDialogExit();
    void onScannerConnected();
}
