/*
 * Supplies the three match tabs, live, upcoming and recent, to a view pager, each as a new
 * fragment with a matching title.
 */
package ralrinor.solutions.cplteam.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import ralrinor.solutions.cplteam.fragments.matches.LiveMatchesFragment;
import ralrinor.solutions.cplteam.fragments.matches.RecentMatchesFragment;
import ralrinor.solutions.cplteam.fragments.matches.UpcomingMatchesFragment;

public class MatchesViewPageAdapter extends FragmentPagerAdapter {

    public MatchesViewPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0, 1 and 2 map to the tabs in the same order as the titles below, and because
        // the pager only asks for positions below getCount, the trailing null is not reached from
        // it.
        if (position == 0) {
            return new LiveMatchesFragment();
        } else if (position == 1) {
            return new UpcomingMatchesFragment();
        } else if (position == 2) {
            return new RecentMatchesFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "Live";
        } else if (position == 1) {
            return "Upcoming";
        } else if (position == 2) {
            return "Recent";
        }
        return null;
    }

}
