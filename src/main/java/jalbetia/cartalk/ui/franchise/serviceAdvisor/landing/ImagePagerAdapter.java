/*
 * Serves three fixed pages in the order other, inventory, inspection. It returns the fragment
 * instances given to the constructor rather than creating new ones.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.landing;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Three tabs of a visit's photos: the other photos that can be added to, then the inventory and
 * the inspection photos.
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {
    private final CameraTabs2Fragment otherFragment;
    private final CameraTabsFragment inventoryFragment;
    /**
     * Inventory and inspection share the class CameraTabsFragment; only the instance passed in
     * tells them apart.
     */
    private final CameraTabsFragment inspectionFragment;

    public ImagePagerAdapter(FragmentManager fm, CameraTabs2Fragment otherFragment,
                             CameraTabsFragment inventoryFragment, CameraTabsFragment inspectionFragment) {
        // With this behavior only the visible page reaches the resumed state; the other pages stop
        // at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.otherFragment = otherFragment;
        this.inventoryFragment = inventoryFragment;
        this.inspectionFragment = inspectionFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "Other Photos";
        } else if (position == 1) {
            return "Inventory Photos";
        }
        // Any position other than 0 or 1 falls through to the inspection title; getCount keeps
        // positions within 0 to 2.
        return "Inspection Photos";
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return otherFragment;
        } else if (position == 1) {
            return inventoryFragment;
        }
        // Same fall-through as getPageTitle, so titles and fragments stay paired by position.
        return inspectionFragment;
    }

    @Override
    public int getCount() {
        // Must match the branches in getPageTitle and getItem.
        return 3;
    }
}
