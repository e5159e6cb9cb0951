package ralrinor.solutions.cplteam;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import portal.LeaguePortal;
import ralrinor.solutions.cplteam.app.Config;
import ralrinor.solutions.cplteam.helpers.DatabaseHelper;
import ralrinor.solutions.cplteam.helpers.Singleton;

/**
 * Runs the app under Robolectric against the stand-in portal, started once in this JVM and reset
 * to its seed data before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    static final String TEAM = "strikers@teams.example", TEAM_PASSWORD = "strikers123";
    static final String PLAYER = "dev@players.example", PLAYER_PASSWORD = "dev123";
    static final String TEAM_PLAYER = "arjun@players.example", TEAM_PLAYER_PASSWORD = "arjun123";

    static LeaguePortal portal;
    private static ByteArrayOutputStream portalOutput;
    private static PrintStream console;

    @Before
    public void startPortal() throws IOException {
        // The portal is static, so it starts only on the first test in the JVM. Later tests reset
        // it to its seed data and keep the port and the properties built from it.
        if (portal == null) {
            // The addresses below are built from getPort, not from a fixed number, so nothing here
            // depends on which port the portal is given.
            portal = new LeaguePortal(0, "stubs/portal-data.json");
            String base = "http://127.0.0.1:" + portal.getPort();
            System.setProperty("cplteam.ip", base + "/api/cpl_team/");
            System.setProperty("cplteam.image_url", base + "/uploads/");
        } else {
            portal.reset();
        }
        // The real console is captured only once, so a later test never saves an earlier test's
        // capture stream in its place.
        if (console == null) console = System.out;
        // Each test gets a fresh capture of standard output, so printedCode sees only codes
        // printed since this test began. Autoflush makes each line readable as soon as it is
        // printed.
        portalOutput = new ByteArrayOutputStream();
        System.setOut(new PrintStream(portalOutput, true));
    }

    @After
    public void resetApp() {
        // The console is restored first, so output goes back to it even if one of the resets below
        // throws.
        System.setOut(console);
        // This undoes portalFails, whose change to Config.IP would otherwise last into every later
        // test.
        ReflectionHelpers.setStaticField(Config.class, "IP", System.getProperty("cplteam.ip"));
        // The database singleton is closed and dropped, so the next test builds its own instance
        // against its own application.
        DatabaseHelper db = ReflectionHelpers.getStaticField(DatabaseHelper.class, "mInstance");
        if (db != null) db.close();
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "mInstance", null);
        Singleton queue = ReflectionHelpers.getStaticField(Singleton.class, "mInstance");
        // The request queue is stopped before its singleton is dropped, so its dispatcher threads
        // do not outlive the test.
        if (queue != null) ((RequestQueue) ReflectionHelpers.getField(queue, "requestQueue")).stop();
        ReflectionHelpers.setStaticField(Singleton.class, "mInstance", null);
        // Glide's singleton would otherwise stay bound to this test's application.
        Glide.tearDown();
        // Material keeps the snackbar on show across tests; a new test starts with none.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
    }

    /** Points the app at an address where the portal answers every call with 404. */
    static void portalFails() {
        ReflectionHelpers.setStaticField(Config.class, "IP", Config.getIP().replace("/api/", "/none/"));
    }

    /** The verification code the portal printed for a player. */
    static String printedCode(int playerId) {
        // This takes the first four-digit number printed after "player <id> (...):". The assertion
        // fails when this test's output holds no such line.
        Matcher m = Pattern.compile("player " + playerId + " \\(.*\\): (\\d{4})").matcher(portalOutput.toString());
        assertTrue("no code printed", m.find());
        return m.group(1);
    }

    /** Runs the main looper until the condition holds, answers from the portal included. */
    static void await(BooleanSupplier condition) {
        // The loop runs at most 1000 rounds of 10 ms looper time plus 10 ms real sleep, about 10 s
        // in all. The sleep gives the portal and the network threads time to answer, and idleFor
        // runs the callbacks they post.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // This last idle runs whatever the final round posted. With a condition that is already
        // true the loop never runs, so await(() -> true) only drains the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    static <T extends Activity> T start(Class<T> activity) {
        return start(activity, new Intent());
    }

    static <T extends Activity> T start(Class<T> activity, Intent intent) {
        // The component is set here so that an empty intent, or one taken from
        // getNextStartedActivity, opens exactly the activity asked for.
        intent.setClassName("ralrinor.solutions.cplteam", activity.getName());
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    /** The activity that the given one started, started in turn. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity consumes the intent, so a second call on the same activity sees
        // the next start or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(expected.getName()));
        return start(expected, next);
    }

    /** Logs in through the log-in screen and waits for the screen it starts. */
    static Intent logIn(String email, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        // peek leaves the intent in place for the get on the next line.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    static <T extends Activity> T logInTo(String email, String password, Class<T> screen) {
        Intent next = logIn(email, password);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(screen.getName()));
        return start(screen, next);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The recycler view laid out in full, so that every item has its view. */
    static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // The width is exact and the height unspecified, so the list grows to fit every item and
        // each one gets a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    static int count(RecyclerView list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static View item(RecyclerView list, int position) {
        // The list is laid out again after scrolling. When the position still has no view holder,
        // the line below throws NullPointerException.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the snackbar shown in the activity, or null. */
    static String snackbar(Activity activity) {
        // The search starts from the decor view, so it only finds a snackbar that is attached
        // right now.
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Waits for the snackbar to show the text, then lets it go. Material holds a snackbar that
     * waits behind another one only weakly, so one shown while another is up may be lost.
     */
    static void assertSnackbar(Activity activity, String expected) {
        await(() -> expected.equals(snackbar(activity)));
        // This waits up to 100 steps of 100 ms of looper time for the snackbar to time out and
        // detach. A snackbar still showing here would make the next one queue behind it.
        for (int i = 0; i < 100 && snackbar(activity) != null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNull(snackbar(activity));
    }

    /** Every text shown under the view, in order. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Invisible and gone views add nothing, and neither do their children.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
