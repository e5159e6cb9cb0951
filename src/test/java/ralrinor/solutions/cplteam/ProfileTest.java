/*
 * Robolectric tests of ProfileActivity for both account types. A player edits playing status and
 * batting style, then saves through a password dialog that refuses an empty and a wrong password.
 * The saved values must then show in a fresh activity. A team gets a read-only profile. The
 * helpers act as a user would: pick opens a dropdown by touch instead of setting its text, and
 * save clicks save and answers the dialog that appears.
 */
package ralrinor.solutions.cplteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends AppTestCase {

    static String styles(ProfileActivity profile) {
        View root = profile.getWindow().getDecorView();
        return text(root, R.id.ac_playing_status) + ", " + text(root, R.id.ac_batting_style) + ", " + text(root, R.id.ac_bowling_style);
    }

    /** Taps the dropdown field as a finger does and chooses the entry at the position from the list that opens. */
    static void pick(AutoCompleteTextView field, int position) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the view's centre, 50 ms apart, make a tap, which must open the
        // dropdown's popup.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, field.getWidth() / 2f, field.getHeight() / 2f, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, field.getWidth() / 2f, field.getHeight() / 2f, 0));
        await(() -> true);
        assertTrue("the list did not open", field.isPopupShowing());
        // performCompletion takes the entry at the list selection, so afterwards the field must
        // read exactly the adapter item at that position and the popup must be closed.
        field.setListSelection(position);
        field.performCompletion();
        assertFalse(field.isPopupShowing());
        assertEquals(field.getAdapter().getItem(position).toString(), field.getText().toString());
    }

    static Dialog save(ProfileActivity profile, String password) {
        profile.findViewById(R.id.btn_save).performClick();
        // Takes the most recently shown dialog, so each call works on the one this click opened,
        // provided the click opens one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_password)).setText(password);
        dialog.findViewById(R.id.btn_ok).performClick();
        return dialog;
    }

    @Test
    public void playerSavesHisStylesAndSeesThemAfterARelaunch() {
        logIn(PLAYER, PLAYER_PASSWORD);
        ProfileActivity profile = start(ProfileActivity.class);
        assertEquals("Dev Patel", text(profile.getWindow().getDecorView(), R.id.txt_user_name));
        // The expected text is playing status, batting style and bowling style joined by a comma
        // and space, in the order styles builds it.
        assertEquals("All Rounder, NBS (No Batting Style), RAM (Right Arm Medium)", styles(profile));

        profile.findViewById(R.id.btn_edit).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_save).getVisibility());
        assertTrue(profile.findViewById(R.id.ac_playing_status).isEnabled());
        pick(profile.findViewById(R.id.ac_playing_status), 1);
        pick(profile.findViewById(R.id.ac_batting_style), 2);

        // An empty password is caught in the dialog; dismissing it lets the next save open a fresh
        // dialog.
        Dialog dialog = save(profile, "");
        assertEquals("Password is required", ((TextInputLayout) dialog.findViewById(R.id.il_password)).getError());
        dialog.dismiss();
        dialog = save(profile, "wrong");
        Dialog refused = dialog;
        assertSnackbar(profile, "Wrong password");
        // A password the server refuses keeps the dialog open, with the message as a snackbar on
        // the screen.
        assertTrue(refused.isShowing());
        refused.dismiss();
        save(profile, PLAYER_PASSWORD);
        await(profile::isFinishing);

        // A new activity loads the profile again, so this checks what was saved, not the edited
        // fields of the old screen; the bowling style was left unchanged.
        assertEquals("Batsman, RHB (Right Hands Batsman), RAM (Right Arm Medium)", styles(start(ProfileActivity.class)));
    }

    @Test
    public void teamProfileIsReadOnly() {
        logIn(TEAM, TEAM_PASSWORD);
        ProfileActivity profile = start(ProfileActivity.class);
        assertEquals("strikers@teams.example", text(profile.getWindow().getDecorView(), R.id.et_email));
        assertEquals(View.GONE, profile.findViewById(R.id.btn_edit).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.il_playing_status).getVisibility());
    }
}
