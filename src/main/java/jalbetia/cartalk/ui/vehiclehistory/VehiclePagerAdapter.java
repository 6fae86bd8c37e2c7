/*
 * Supplies a view pager with exactly two pages, both built by the caller and passed in: position 0
 * is the visit fragment titled with the previous-visit string, and position 1 is the estimate
 * fragment titled with the estimation string.
 */
package jalbetia.cartalk.ui.vehiclehistory;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import jalbetia.cartalk.R;

public class VehiclePagerAdapter extends FragmentStatePagerAdapter {


    private VehicleVisitFragment vehicleVisitFragment;
    private VehicleEstimateFragment vehicleEstimateFragment;
    private Context context;

    public VehiclePagerAdapter(FragmentManager fm, VehicleVisitFragment vehicleVisitFragment, VehicleEstimateFragment vehicleEstimateFragment, Context context) {
        // In the AndroidX pager adapter, behavior value 1 means only the currently shown fragment
        // is moved to the resumed state.
        super(fm, 1);
        this.vehicleVisitFragment = vehicleVisitFragment;
        this.vehicleEstimateFragment = vehicleEstimateFragment;
        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(position == 0)
            return context.getString(R.string.previous_visit);
        else if(position == 1)
            return context.getString(R.string.estimation);
        else
            return null;
    }


    @Override
    public Fragment getItem(int position) {
        // Any position other than 1 falls back to the visit fragment, while getPageTitle returns
        // null for positions beyond 1.
        if(position == 0)
            return vehicleVisitFragment;
        else if(position == 1)
            return vehicleEstimateFragment;
        else
            return vehicleVisitFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
