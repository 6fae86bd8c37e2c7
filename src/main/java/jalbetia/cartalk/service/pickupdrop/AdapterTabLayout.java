/*
 * Keeps two parallel lists, pages and titles, which add fills together so that the same index
 * serves getItem and getPageTitle.
 */
package jalbetia.cartalk.service.pickupdrop;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter for the pick-up and drop-off tabs. Pages and their tab titles are shown in the
 * order they are added.
 */
public class AdapterTabLayout extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();

    public AdapterTabLayout(FragmentManager fm) {
        // With this behavior only the page on screen reaches the resumed state; the others stop at
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * Adding after the adapter is attached changes getCount, and a PagerAdapter must report that
     * through notifyDataSetChanged.
     */
    public void add(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
