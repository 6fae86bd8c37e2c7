/*
 * Supplies the inventory view pager with two or three pages: page 0 is the CG inventory fragment,
 * page 1 is the picture fragment when one is given and otherwise the category fragment, and page 2
 * is the vehicle fragment. The four constructors choose the picture or category variant, with or
 * without the vehicle page, and all fragments are created by the caller and handed in.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.createVisit;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class InventoryPagerAdapter extends FragmentStatePagerAdapter {

    private CGInventoryFragment cgInventoryFragment;
    private InventoryPictureFragment inventoryPictureFragment;
    private InventoryVehicleFragment inventoryVehicleFragment;
    private InventoryCategoryFragment inventoryCategoryFragment;

    public InventoryPagerAdapter(FragmentManager fm, CGInventoryFragment cgInventoryFragment, InventoryCategoryFragment inventoryCategoryFragment, InventoryVehicleFragment inventoryVehicleFragment) {
        super(fm);
        this.cgInventoryFragment = cgInventoryFragment;
        this.inventoryCategoryFragment = inventoryCategoryFragment;
        this.inventoryPictureFragment = null;
        this.inventoryVehicleFragment = inventoryVehicleFragment;
    }

    /**
     * Picture variant; inventoryCategoryFragment keeps its default null.
     */
    public InventoryPagerAdapter(FragmentManager fm, CGInventoryFragment cgInventoryFragment, InventoryPictureFragment inventoryPictureFragment, InventoryVehicleFragment inventoryVehicleFragment) {
        super(fm);
        this.cgInventoryFragment = cgInventoryFragment;
        this.inventoryPictureFragment = inventoryPictureFragment;
        this.inventoryVehicleFragment = inventoryVehicleFragment;
    }

    public InventoryPagerAdapter(FragmentManager fm, CGInventoryFragment cgInventoryFragment, InventoryCategoryFragment inventoryCategoryFragment) {
        super(fm);
        this.cgInventoryFragment = cgInventoryFragment;
        this.inventoryCategoryFragment = inventoryCategoryFragment;
        this.inventoryPictureFragment = null;
        this.inventoryVehicleFragment = null;
    }

    public InventoryPagerAdapter(FragmentManager fm, CGInventoryFragment cgInventoryFragment, InventoryPictureFragment inventoryPictureFragment) {
        super(fm);
        this.cgInventoryFragment = cgInventoryFragment;
        this.inventoryPictureFragment = inventoryPictureFragment;
        this.inventoryVehicleFragment = null;
    }

    /**
     * Any position other than 0, 1 or 2 returns null.
     */
    @Override
    public Fragment getItem(int position) {
        if (position == 0) return cgInventoryFragment;
        else if (position == 1) {
            if (inventoryPictureFragment != null)
                return inventoryPictureFragment;
            else
                return inventoryCategoryFragment;
        } else if (position == 2) return inventoryVehicleFragment;
        return null;

    }

    /**
     * The page count depends only on whether a vehicle fragment was supplied.
     */
    @Override
    public int getCount() {
        if (inventoryVehicleFragment == null) return 2;
        return 3;
    }

    /**
     * Titles are fixed by position, so page 1 is "Photos" for both the picture and the category
     * variant.
     */
    @Override
    public CharSequence getPageTitle(int position) {

        if (position == 0) return "Inventory";
        else if (position == 1) return "Photos";
        else if (position == 2) return "Vehicle Details";
        return null;
    }
}
