/*
 * Callbacks through which a gate-in list adapter reports to its host; GITaskListAdapter calls only
 * onSearch, onItemClickListener and onPhoneClick.
 */
package jalbetia.cartalk.ui.franchise.gatein.landing;

import jalbetia.cartalk.model.gatein.GateinWorklist;
import jalbetia.cartalk.service.pickupdrop.dropOff.DropList;
import jalbetia.cartalk.service.pickupdrop.pickUp.PickUpList;

public interface GIAdapterInterface {
    void onSearch(int count);

    void onClick();

    void onItemClickListener(GateinWorklist task);

    void onItemClickListenerPickUp(PickUpList pickupTask);

    void onItemClickListenerDrop(DropList dropTask);

    void onPhoneClick(String phoneNumber);
}
