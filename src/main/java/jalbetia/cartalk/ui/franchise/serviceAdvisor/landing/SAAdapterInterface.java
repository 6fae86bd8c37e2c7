/*
 * Declares what a host must handle for worklist rows: cancelling orders, a phone tap, picking a
 * task, and starting a scan or clear of error codes for one worklist entry.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.landing;

import java.util.ArrayList;

import jalbetia.cartalk.model.serviceAdvisor.SaWorklist;

/**
 * Callbacks from the advisor worklist rows; onSearch gets the visible row count after every list
 * change.
 */
public interface SAAdapterInterface {
    void cancelTask(ArrayList<SaWorklist> orders);

    void onSearch(int listSize);

    void onPhoneClick(String pos);

    void onItemClickListener(SaWorklist selectedTask);

    void scanErrorCode(SaWorklist worklist);

    void clearErrorCode(SaWorklist worklist);
}
