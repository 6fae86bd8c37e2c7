/*
 * Supplies a two-page tab pager: page 0 shows the inspection fragment handed in and page 1 the
 * inventory picture fragment, with titles read from string resources through the stored context.
 * The caller creates both fragment instances, and getItem returns them as they are without
 * building new ones.
 */
package jalbetia.cartalk.ui.franchise.technician.reporting;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import jalbetia.cartalk.R;
import jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.InventoryPictureFragment;

public class InspectionPagerAdapter extends FragmentStatePagerAdapter {

    private Fragment inspectionFragment;
    private InventoryPictureFragment inventoryPictureFragment;

    private Context context;

    public InspectionPagerAdapter(FragmentManager fm, Fragment vehiclePagerAdapter, InventoryPictureFragment inventoryPicFragment, Context applicationContext) {
        super(fm);
        inspectionFragment = vehiclePagerAdapter;
        inventoryPictureFragment =  inventoryPicFragment;
        context = applicationContext;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(position == 0){
            return context.getString(R.string.inspection_heading);
        } else if( position == 1){
            return context.getString(R.string.photos_heading);
        }
        else return null;
    }

    @Override
    public Fragment getItem(int i) {
        if(i == 0){
            return inspectionFragment;
        } else if( i == 1){
            return inventoryPictureFragment;
        } else{
            return null;
        }
    }

    @Override
    public int getCount() {
        // Fixed at two, matching the two positions that getItem and getPageTitle serve; any other
        // index gets null from them.
        return 2;
    }
}
