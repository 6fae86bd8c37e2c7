/*
 * Pages the gate-in and gate-out fragments it receives from the activity and titles each tab with
 * the size of its list.
 */
package jalbetia.cartalk.ui.franchise.security;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import jalbetia.cartalk.R;
import jalbetia.cartalk.model.security.SecurityDetails;

public class SecurityPagerAdapter extends FragmentStatePagerAdapter {
    private SecurityGateinFragment gateinFragment;
    private SecurityGateoutFragment gateoutFragment;
    private SecurityDetails securityDetails;
    private Context context;

    public SecurityPagerAdapter(FragmentManager fm, SecurityGateinFragment securityGateinFragment, SecurityGateoutFragment securityGateoutFragment,
                                SecurityDetails details, Context context) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
        // state.
        super(fm,  BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.gateinFragment=securityGateinFragment;
        this.gateoutFragment=securityGateoutFragment;
        this.securityDetails=details;
        this.context=context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return securityDetails.getGateinDetails()!=null?context.getString(R.string.gatein) + " (" + securityDetails.getGateinDetails().size() + ")":
                    context.getString(R.string.gatein) + " (0)";
        } else if (position == 1) {
            return securityDetails.getGateoutDetails()!=null?context.getString(R.string.gateout) + " (" + securityDetails.getGateoutDetails().size() + ")":
                    context.getString(R.string.gateout) + " (0)";
        }
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        if(position==0){
            return gateinFragment;
        }else if(position==1){
            return gateoutFragment;
        }else {
            return gateinFragment;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
