/*
 * Provides three fixed tournament tabs: Live, Upcoming and Recent, in that order. getItem and
 * getPageTitle use the same positions 0 to 2, and getCount reports 3, so the pager never asks for
 * a position outside them.
 */
package ralrinor.solutions.cplteam.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import ralrinor.solutions.cplteam.fragments.tournaments.LiveTournamentsFragment;
import ralrinor.solutions.cplteam.fragments.tournaments.RecentTournamentsFragment;
import ralrinor.solutions.cplteam.fragments.tournaments.UpcomingTournamentsFragment;

public class TournamentsViewPageAdapter extends FragmentPagerAdapter {


    public TournamentsViewPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        // Stays null only for a position outside 0 to 2, which getCount keeps the pager from
        // requesting.
        Fragment fragment = null;


        if (position == 0) {
            fragment = new LiveTournamentsFragment();
        } else if (position == 1) {
            fragment = new UpcomingTournamentsFragment ();
        } else if (position == 2) {
            fragment = new RecentTournamentsFragment();
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Each title names the fragment getItem returns at the same position.
        String title = null;

        if (position == 0) {
             title ="Live";
        } else if (position == 1) {
             title = "Upcoming";
        } else if (position == 2) {
            title = "Recent";
        }
        return title;

    }
}
