/*
 * Supplies the tabs of a tournament's detail screen, picking the tab set from the "user_type"
 * string in shared preferences. "team" gets five tabs starting with Squad; "player" gets the same
 * tabs without Squad, so each later tab sits one position lower. Every fragment receives the
 * tournament id in its arguments under "tournament_id". getItem, getCount and getPageTitle each
 * read the preference again on every call and branch the same way, so adding, removing or
 * reordering a tab means changing all three together.
 */
package ralrinor.solutions.cplteam.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import ralrinor.solutions.cplteam.fragments.tournament_details.TournamentAboutFragment;
import ralrinor.solutions.cplteam.fragments.tournament_details.TournamentLeaderboardFragment;
import ralrinor.solutions.cplteam.fragments.tournament_details.TournamentMatchesFragment;
import ralrinor.solutions.cplteam.fragments.tournament_details.TournamentSquadFragment;
import ralrinor.solutions.cplteam.fragments.tournament_details.TournamentTeamsFragment;
import ralrinor.solutions.cplteam.helpers.SharedPreferenceHelper;

public class TournamentDetailsViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Used only to read the "user_type" preference.
     */
    Context context;
    /**
     * Passed to every tab fragment created in getItem.
     */
    int tournament_id;

    public TournamentDetailsViewPagerAdapter(Context context, FragmentManager fm, int tournament_id) {
        super(fm);
        this.tournament_id = tournament_id;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment;

        // Team order: 0 Squad, 1 Leaderboard, 2 Teams, 3 Matches, 4 About, matching getPageTitle.
        if (SharedPreferenceHelper.getSharedPreferenceString(context, "user_type", "").equals("team")) {

            if (position == 0) {
                fragment = new TournamentSquadFragment();
                // Putting the id in the arguments Bundle, not a field, lets the framework restore
                // it when it recreates the fragment.
                Bundle bundle = new Bundle();
                bundle.putInt("tournament_id", tournament_id);
                fragment.setArguments(bundle);
                return fragment;
            } else if (position == 1) {
                fragment = new TournamentLeaderboardFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("tournament_id", tournament_id);
                fragment.setArguments(bundle);
                return fragment;
            } else if (position == 2) {
                fragment = new TournamentTeamsFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("tournament_id", tournament_id);
                fragment.setArguments(bundle);
                return fragment;
            } else if (position == 3) {
                fragment = new TournamentMatchesFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("tournament_id", tournament_id);
                fragment.setArguments(bundle);
                return fragment;
            } else if (position == 4) {
                fragment = new TournamentAboutFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("tournament_id", tournament_id);
                fragment.setArguments(bundle);
                return fragment;
            }
        } else if (SharedPreferenceHelper.getSharedPreferenceString(context, "user_type", "").equals("player")) {
            if (position == 0) {
                fragment = new TournamentLeaderboardFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("tournament_id", tournament_id);
                fragment.setArguments(bundle);
                return fragment;
            } else if (position == 1) {
                fragment = new TournamentTeamsFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("tournament_id", tournament_id);
                fragment.setArguments(bundle);
                return fragment;
            } else if (position == 2) {
                fragment = new TournamentMatchesFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("tournament_id", tournament_id);
                fragment.setArguments(bundle);
                return fragment;
            } else if (position == 3) {
                fragment = new TournamentAboutFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("tournament_id", tournament_id);
                fragment.setArguments(bundle);
                return fragment;
            }
        }

        // Reached only for a position out of range: getCount reports no pages for a user type
        // other than "team" or "player".
        return null;
    }

    @Override
    public int getCount() {

        // Any type other than "team" or "player", including an empty value, gets no tabs.
        if (SharedPreferenceHelper.getSharedPreferenceString(context, "user_type", "").equals("team")) {
            // Five pages, covering positions 0 to 4 of the team branch.
            return 5;
        } else if (SharedPreferenceHelper.getSharedPreferenceString(context, "user_type", "").equals("player")) {
            // Four pages, covering positions 0 to 3 of the player branch.
            return 4;
        } else {
            return 0;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Titles follow the same positions as getItem, so the tab text names the fragment shown
        // under it.
        if (SharedPreferenceHelper.getSharedPreferenceString(context, "user_type", "").equals("team")) {
            if (position == 0) {

                return "Squad";
            } else if (position == 1) {
                return "Leaderboard";
            } else if (position == 2) {
                return "Teams";
            } else if (position == 3) {
                return "Matches";
            } else if (position == 4) {
                return "About";
            }
        } else if (SharedPreferenceHelper.getSharedPreferenceString(context, "user_type", "").equals("player")) {
            if (position == 0) {

                return "Leaderboard";
            } else if (position == 1) {
                return "Teams";
            } else if (position == 2) {
                return "Matches";
            } else if (position == 3) {
                return "About";
            }
        }

        // Null only for positions outside the counts above or for an unknown user type.
        return null;
    }
}
