/*
 * Two-tab pager adapter: position 0 is the worklist fragment and position 1 the appointment
 * fragment, each titled with a heading string and a count in brackets. The fragments and both
 * counts are fixed at construction, so showing new counts needs a new adapter.
 */
package jalbetia.cartalk.ui.franchise.serviceAdvisor.landing;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import jalbetia.cartalk.R;

public class SAPagerAdapter extends FragmentStatePagerAdapter {
    private SAWorklistFragment saWorklistFragment;
    private SAAppointmentFragment saAppointmentFragment;
    private int saCount;
    private int appointmentCount;
    private Context context;

    public SAPagerAdapter(FragmentManager fragmentManager, SAWorklistFragment saWorklistFragment,
                          SAAppointmentFragment saAppointmentFragment, int saCount, int appointmentCount, Context context) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible tab's fragment is resumed;
        // the other is held at the started state.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.saWorklistFragment = saWorklistFragment;
        this.saAppointmentFragment = saAppointmentFragment;
        this.saCount = saCount;
        this.appointmentCount = appointmentCount;
        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            // Example: a saCount of 5 gives the task list heading followed by " (5)".
            return context.getString(R.string.task_list_heading) + " (" + saCount + ")";
        } else if (position == 1) {
            return context.getString(R.string.appointment_heading) + " (" + appointmentCount + ")";
        } else {
            return null;
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 fall back to the worklist fragment, though getCount of 2
        // keeps the pager to those two.
        if (position == 0) {
            return saWorklistFragment;
        } else if (position == 1) {
            return saAppointmentFragment;
        } else {
            return saWorklistFragment;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
