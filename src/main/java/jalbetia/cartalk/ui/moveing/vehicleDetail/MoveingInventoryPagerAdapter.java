/*
 * Feeds a two-page tab pager: page 0 is the inventory checklist fragment and page 1 the picture
 * fragment, titled "Inventory" and "Photos". Both fragments are handed in by the caller and
 * returned as the same instances.
 */
package jalbetia.cartalk.ui.moveing.vehicleDetail;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class MoveingInventoryPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Returned as-is by getItem, so the caller keeps references to the exact fragments the pager
     * shows.
     */
    private MoveingInventoryFragment moveingInventoryFragment;
    private MoveingPictureFragment moveingPictureFragment;

    public MoveingInventoryPagerAdapter(FragmentManager fm, MoveingInventoryFragment moveingInventoryFragment, MoveingPictureFragment moveingPictureFragment) {
        super(fm);
        this.moveingInventoryFragment = moveingInventoryFragment;
        this.moveingPictureFragment = moveingPictureFragment;
    }

    @Override
    public Fragment getItem(int position) {
        if(position==0) {
            return moveingInventoryFragment;
        } else if (position==1) {
            return moveingPictureFragment;
        }
        // Positions other than 0 and 1 fall outside getCount and get null.
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(position==0) {
            return "Inventory";
        } else if(position==1) {
            return "Photos";
        }
        return null;
    }
}
