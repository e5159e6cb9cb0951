/*
 * Robolectric tests of the Notifications screen for a team account. The first test accepts a
 * tournament invitation through the dialog that a card click opens. It then checks the row's new
 * status, the hidden accept button on a second open, and the tournament count on the team
 * dashboard. The second test covers a load that fails. Both opens in the first test go through
 * open, which returns whatever dialog ShadowDialog recorded last.
 */
package ralrinor.solutions.cplteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ralrinor.solutions.cplteam.team.TeamDashboard;

public class NotificationsTest extends AppTestCase {

    /**
     * Clicks the card of the first row and returns the latest dialog, so the caller relies on that
     * click showing a new one.
     */
    static Dialog open(Notifications notifications) {
        item(list(notifications.getWindow().getDecorView(), R.id.rv_notifications), 0).findViewById(R.id.card_notification).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void teamAcceptsAnInvitationOnce() {
        logIn(TEAM, TEAM_PASSWORD);
        Notifications notifications = start(Notifications.class);
        RecyclerView list = notifications.findViewById(R.id.rv_notifications);
        await(() -> count(list) == 2);
        assertEquals("Not Accepted", text(item(list(notifications.getWindow().getDecorView(), R.id.rv_notifications), 0), R.id.txt_status));
        assertEquals("Accepted", text(item(list(notifications.getWindow().getDecorView(), R.id.rv_notifications), 1), R.id.txt_status));

        Dialog dialog = open(notifications);
        assertEquals("Invitation: Autumn Shield", text(dialog.getWindow().getDecorView(), R.id.txt_title));
        dialog.findViewById(R.id.btn_accept).performClick();
        // The list must still hold two rows once the dialog closes, so accepting changes the row's
        // status rather than removing it.
        await(() -> !dialog.isShowing() && list.getAdapter().getItemCount() == 2);
        assertSnackbar(notifications, "You have successfully accepted the tournament");
        assertEquals("Accepted", text(item(list(notifications.getWindow().getDecorView(), R.id.rv_notifications), 0), R.id.txt_status));
        // Reopening the same row must hide the accept button, so an accepted invitation can't be
        // accepted again from the dialog.
        assertEquals(View.GONE, open(notifications).findViewById(R.id.btn_accept).getVisibility());

        TeamDashboard dashboard = start(TeamDashboard.class);
        await(() -> text(dashboard.findViewById(R.id.container), R.id.txt_tournament).equals("4"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedLoadStopsTheSpinnerAndSaysSo() {
        logIn(TEAM, TEAM_PASSWORD);
        portalFails();
        Notifications notifications = start(Notifications.class);
        assertSnackbar(notifications, "Unable to load notifications");
        assertEquals(View.GONE, notifications.findViewById(R.id.loading).getVisibility());
    }
}
