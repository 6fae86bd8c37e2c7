/*
 * Feeds a view pager two prebuilt fragments, vehicle details and then photos, when
 * selectedFragment is 0, and only the first page otherwise. The fragments are passed in rather
 * than created, so getItem hands back the same instances each time.
 */
package jalbetia.cartalk.ui.franchise.security;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.security.SecurityDetails;

public class CreateSecurityPagerAdapter extends FragmentStatePagerAdapter {
   
    private SecurityVehicleFragment gateinFragment;
    private SecurityPhotoFragment gateoutFragment;
    private SecurityDetails securityDetails;
    private Context context;
    private int selectedFragment;

    public CreateSecurityPagerAdapter(FragmentManager fm, SecurityVehicleFragment gateinFragment, SecurityPhotoFragment gateoutFragment, Context context, int selectedFragment) {
        // With this behavior, only the page on screen moves to the resumed state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.gateinFragment = gateinFragment;
        this.gateoutFragment = gateoutFragment;
        this.securityDetails = securityDetails;
        this.context = context;
        this.selectedFragment = selectedFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The second page has a title only when selectedFragment is 0, which is also the only case
        // where getCount reports it.
        if (position == 0) {
            return context.getString(R.string.vehicle_details);
        } else if (position == 1 && selectedFragment == 0) {
            return context.getString(R.string.photos_heading);
        }
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        // A position beyond 1 falls back to the first fragment, although getCount never goes above
        // 2.
        if (position == 0)
            return gateinFragment;
        else if(position == 1)
            return gateoutFragment;
        else
            return gateinFragment;
    }

    @Override
    public int getCount() {
        if(selectedFragment == 0)
            return 2;
        else
            return 1;
    }

}
