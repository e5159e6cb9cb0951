package ralrinor.solutions.cplteam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start. Robolectric is the Android host here, and this does the host's part: it
 * launches SplashActivity, the manifest's launcher, lets the splash delay pass, follows each
 * activity that the app starts and prints the screen it reaches. The app reads the portal's
 * address from cplteam.ip, which the build points at the stand-in portal (-Dportal.port).
 *
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next;
        // Follows each started activity until none starts within the wait; the last one built is
        // the screen that is printed.
        while ((next = nextActivity(activity)) != null) {
            activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
        StringBuilder screen = new StringBuilder("Screen: " + activity.getClass().getSimpleName() + "\n");
        describe(activity.getWindow().getDecorView(), screen);
        System.out.print(screen);
    }

    /** Lets the main looper run for a while, answers from the portal included. */
    private static Intent nextActivity(Activity activity) throws InterruptedException {
        // 60 rounds of 100 ms of looper time, about six seconds in all, with short real sleeps so
        // that replies from other threads can arrive.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(10);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Only explicit intents can be followed, since the class is loaded from the component
            // name.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void describe(View view, StringBuilder out) {
        // A hidden view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // An input layout prints its hint in brackets; its edit text is still visited below and
        // prints any text it holds.
        if (view instanceof TextInputLayout && ((TextInputLayout) view).getHint() != null) {
            out.append("  [").append(((TextInputLayout) view).getHint()).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append("\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
