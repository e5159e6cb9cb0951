/*
 * Builds the two tabs of a match's detail screen. Each getItem call creates a new fragment and
 * gives it a Bundle that holds only the id that fragment reads. getCount and getPageTitle must
 * stay in step with the positions used in getItem.
 */
package ralrinor.solutions.cplteam.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import ralrinor.solutions.cplteam.fragments.match_details.MatchAboutFragment;
import ralrinor.solutions.cplteam.fragments.match_details.MatchSquadFragment;

/**
 * Two tabs for a match: Squad, which takes the match id, and About, which takes its tournament id.
 */
public class MatchDetailsViewPagerAdapter extends FragmentPagerAdapter {

    int match_id, tournament_id;

    public MatchDetailsViewPagerAdapter(FragmentManager fm, int match_id, int tournament_id) {
        super(fm);
        this.match_id = match_id;
        this.tournament_id = tournament_id;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        Bundle bundle = new Bundle();
        // Position 0 is Squad with "match_id". Every other position becomes About with
        // "tournament_id", and since getCount is 2 that means only position 1.
        if (position == 0) {
            fragment = new MatchSquadFragment();
            bundle.putInt("match_id", match_id);
        } else {
            fragment = new MatchAboutFragment();
            bundle.putInt("tournament_id", tournament_id);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // These labels must match the fragment order in getItem.
        return position == 0 ? "Squad" : "About";
    }
}
