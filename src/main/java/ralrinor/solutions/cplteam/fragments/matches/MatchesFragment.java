/*
 * Hosts a ViewPager with the Live, Upcoming and Recent tabs. It only inflates the layout and
 * connects the pager to its tab strip; the tab pages themselves come from MatchesViewPageAdapter.
 */
package ralrinor.solutions.cplteam.fragments.matches;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ralrinor.solutions.cplteam.R;
import ralrinor.solutions.cplteam.adapters.MatchesViewPageAdapter;

import com.google.android.material.tabs.TabLayout;

/**
 * Holds the Live, Upcoming and Recent match tabs, which show the matches stored locally.
 */
public class MatchesFragment extends Fragment {
    ViewPager viewPager;
    TabLayout tabLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_match_tabs, container, false);
        viewPager = view.findViewById(R.id.vp_matches);
        tabLayout = view.findViewById(R.id.tab_layout);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The child fragment manager scopes the tab pages to this fragment, so they are removed
        // along with it when the dashboard swaps sections.
        viewPager.setAdapter(new MatchesViewPageAdapter(getChildFragmentManager()));
        // The tab strip takes its labels from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }
}
