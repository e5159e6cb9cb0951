/*
 * Acts as the launch screen: it plays two entrance animations and, after a delay, sends the user
 * to a screen chosen from saved preferences. The routing uses the "isLogin" flag and the
 * "user_type" string. Users who are not logged in, or whose type is unknown, go to LoginActivity.
 */
package ralrinor.solutions.cplteam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ralrinor.solutions.cplteam.helpers.SharedPreferenceHelper;
import ralrinor.solutions.cplteam.team.TeamDashboard;

public class SplashActivity extends AppCompatActivity {

    ImageView logo;
    TextView txtPoweredBy;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, the
     * main thread, so the delayed Runnable can start activities directly.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        logo = findViewById(R.id.img_logo);
        txtPoweredBy = findViewById(R.id.txt_powered_by);

        logo.startAnimation(AnimationUtils.loadAnimation(this, R.anim.side_slide));
        txtPoweredBy.setAnimation(AnimationUtils.loadAnimation(this, R.anim.show));

        // After a fixed 5000 ms delay the next screen is chosen; this activity finishes so Back
        // does not return to the splash. Leaving the splash sooner cancels it in onDestroy.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = null;
                // Route table: not logged in goes to login; "team_player" goes to the TeamPlayer
                // chooser; "team" goes to TeamDashboard; "player" goes to PlayerDashboard. A
                // missing user_type reads as "" and falls through to LoginActivity, as does any
                // other value.
                if (SharedPreferenceHelper.getSharedPreferenceBoolean(SplashActivity.this, "isLogin", false)) {
                    if (SharedPreferenceHelper.getSharedPreferenceString(SplashActivity.this, "user_type", "").equals("team_player")) {
                        intent = new Intent(SplashActivity.this, TeamPlayer.class);
                    } else if (SharedPreferenceHelper.getSharedPreferenceString(SplashActivity.this, "user_type", "").equals("team")) {
                        intent = new Intent(SplashActivity.this, TeamDashboard.class);
                    }
                    else if (SharedPreferenceHelper.getSharedPreferenceString(SplashActivity.this, "user_type", "").equals("player")) {
                        intent = new Intent(SplashActivity.this, PlayerDashboard.class);
                    }
                    else {
                        intent = new Intent(SplashActivity.this, LoginActivity.class);
                    }
                } else {
                    intent = new Intent(SplashActivity.this, LoginActivity.class);
                }
                startActivity(intent);
                finish();
            }
        }, 5 * 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on this handler, which cancels
        // the delayed navigation.
        handler.removeCallbacksAndMessages(null);
    }
}
