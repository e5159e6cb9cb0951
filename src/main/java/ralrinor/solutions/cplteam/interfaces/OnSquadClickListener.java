package ralrinor.solutions.cplteam.interfaces;

import android.view.View;

/**
 * Receives taps on a squad list row.
 */
public interface OnSquadClickListener {
    /**
     * position indexes the squad list behind the tapped row.
     */
    void onSquadItemClick(View view, int position);
}
