/*
 * Supplies a ViewPager with one page, the InventoryPictureFragment passed in at construction.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.landing;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit.InventoryPictureFragment;

public class SAInspectionImageAdapter extends FragmentStatePagerAdapter {
    private InventoryPictureFragment inventoryPictureFragment;

    public SAInspectionImageAdapter(FragmentManager fm, InventoryPictureFragment inventoryPictureFragment) {
        super(fm);
        this.inventoryPictureFragment= inventoryPictureFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // getCount is 1, so the pager only asks for position 0; the null branch is not reached
        // through the pager.
        if (position == 0) {
            return inventoryPictureFragment;
        }
        return null;
    }

    @Override
    public int getCount() {
        return 1;
    }
}
