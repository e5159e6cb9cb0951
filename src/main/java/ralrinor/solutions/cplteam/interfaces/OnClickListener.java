package ralrinor.solutions.cplteam.interfaces;

import android.app.Dialog;

/**
 * Receives the accept tap of a list item's dialog, with the dialog to dismiss when done.
 */
public interface OnClickListener {
    /**
     * position indexes the adapter's list as it is at tap time.
     */
    void onItemClick(int position, Dialog dialog);
}
