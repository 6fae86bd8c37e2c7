/*
 * Feeds four fragments, created elsewhere and passed in, to a pager in a fixed order with matching
 * tab titles; getItem and getPageTitle map the same positions 0 to 3, and getCount fixes the page
 * count at four.
 */
package jalbetia.cartalk.ui.franchise.manager.landing;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class ManagerPagerAdapter extends FragmentStatePagerAdapter {

    private ManagerLandingFragment managerLeads;
    private ManagerLandingFragment managerCurrentOrders, managerAppointmentBookings;
    private ManagerGateinFragment managerGateinFragment;
    /**
     * The argument order differs from page order: current orders is position 0, leads 1, bookings
     * 2, gate-in 3.
     */
    public ManagerPagerAdapter(FragmentManager fm, ManagerLandingFragment managerCurrentOrders, ManagerLandingFragment managerLeads, ManagerLandingFragment managerAppointmentBookings, ManagerGateinFragment managerGateinFragment) {
        super(fm);
        this.managerLeads = managerLeads;
        this.managerCurrentOrders = managerCurrentOrders;
        this.managerAppointmentBookings = managerAppointmentBookings;
        this.managerGateinFragment = managerGateinFragment;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0)
            return managerCurrentOrders;
        if (position == 1)
            return managerLeads;
        if (position == 2)
            return managerAppointmentBookings;
        if (position == 3)
            return managerGateinFragment;

        // Null is returned only for positions outside 0 to 3.
        return null;
    }

    @Override
    public int getCount() {
        // Must stay equal to the number of positions handled in getItem and getPageTitle.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0)
            return "Current Orders";
        if (position == 1)
            return "Leads";
        if (position == 2)
            return "Confirmed Bookings";
        if (position == 3)
            return "GateIn";

        return null;
    }
}
