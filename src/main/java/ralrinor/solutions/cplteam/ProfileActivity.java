/*
 * Shows the signed-in team's or player's profile from the local database. For a player it also
 * lets the user change playing status, batting style and bowling style through three dropdowns
 * filled from stored lookup lists. onCreate fills the views and, for players, seeds the three id
 * fields and attaches the dropdown listeners. onEdit enables the dropdowns, and onSave asks for
 * the password in a dialog before saveProfile POSTs the ids. On success the returned record
 * replaces the stored player data and the screen closes. The three int fields are the state shared
 * between the dropdown listeners and the request body.
 */
package ralrinor.solutions.cplteam;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ralrinor.solutions.cplteam.app.Config;
import ralrinor.solutions.cplteam.data.BattingStyleData;
import ralrinor.solutions.cplteam.data.BowlingStyleData;
import ralrinor.solutions.cplteam.data.PlayingStatusData;
import ralrinor.solutions.cplteam.data.UserData;
import ralrinor.solutions.cplteam.helpers.DatabaseHelper;
import ralrinor.solutions.cplteam.helpers.SharedPreferenceHelper;
import ralrinor.solutions.cplteam.helpers.Singleton;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity {
    ImageView imgUser;
    TextView txtUserName;
    TextInputEditText etEmail, etPhone;
    TextInputLayout ilPlayingStatus, ilBattingStyle, ilBowlingStyle;
    ArrayList<PlayingStatusData> playingStatusData;
    ArrayList<BattingStyleData> battingStyleData;
    ArrayList<BowlingStyleData> bowlingStyleData;
    AutoCompleteTextView acPlayingStatus, acBattingStyle, acBowlingStyle;
    Button btnEdit, btnSave;
    DatabaseHelper databaseHelper;
    LinearLayout layoutProfile;
    UserData userData;
    /**
     * These hold the ids sent on save: for a player they start as his stored values and change
     * when he picks from the dropdowns.
     */
    int playing_status = 0, batting_style = 0, bowling_style = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        imgUser = findViewById(R.id.img_user);
        layoutProfile = findViewById(R.id.layout_profile);
        txtUserName = findViewById(R.id.txt_user_name);
        etEmail = findViewById(R.id.et_email);
        etPhone = findViewById(R.id.et_phone);
        ilPlayingStatus = findViewById(R.id.il_playing_status);
        ilBattingStyle = findViewById(R.id.il_batting_style);
        ilBowlingStyle = findViewById(R.id.il_bowling_style);
        acPlayingStatus = findViewById(R.id.ac_playing_status);
        acBattingStyle = findViewById(R.id.ac_batting_style);
        acBowlingStyle = findViewById(R.id.ac_bowling_style);
        btnEdit = findViewById(R.id.btn_edit);
        btnSave = findViewById(R.id.btn_save);
        databaseHelper = DatabaseHelper.getInstance(this);
        playingStatusData = databaseHelper.getAllPlayingStatus();
        battingStyleData = databaseHelper.getAllBattingStyles();
        bowlingStyleData = databaseHelper.getAllBowlingStyles();
        // The "user_type" preference chooses the branch. If it holds neither value, userData stays
        // null and the name lookup below will fail, so one of the two branches must run.
        if (SharedPreferenceHelper.getSharedPreferenceString(ProfileActivity.this, "user_type", "").equals("team")) {
            userData = databaseHelper.getTeam();
            Glide.with(ProfileActivity.this).load(Config.getImageUrl() + "teams/" + userData.getImage()).error(R.drawable.team_manager).into(imgUser);
            ilPlayingStatus.setVisibility(View.GONE);
            ilBattingStyle.setVisibility(View.GONE);
            ilBowlingStyle.setVisibility(View.GONE);
            // A team has no style fields and no edit button, so onEdit is not reached from this
            // screen for a team.
            btnEdit.setVisibility(View.GONE);
        } else if (SharedPreferenceHelper.getSharedPreferenceString(ProfileActivity.this, "user_type", "").equals("player")) {
            userData = databaseHelper.getPlayer();
            playing_status = userData.getPlaying_status();
            batting_style = userData.getBatting_style();
            bowling_style = userData.getBowling_style();
            Glide.with(ProfileActivity.this).load(Config.getImageUrl() + "players/" + userData.getImage()).error(R.drawable.team_manager).into(imgUser);
            // All three dropdowns reuse the same row layout and show each entry as its toString
            // text.
            ArrayAdapter<PlayingStatusData> playingStatusDataArrayAdapter = new ArrayAdapter<PlayingStatusData>(this, R.layout.list_item_kit_size, playingStatusData);
            ArrayAdapter<BattingStyleData> battingStyleDataArrayAdapter = new ArrayAdapter<BattingStyleData>(this, R.layout.list_item_kit_size, battingStyleData);
            ArrayAdapter<BowlingStyleData> bowlingStyleDataArrayAdapter = new ArrayAdapter<BowlingStyleData>(this, R.layout.list_item_kit_size, bowlingStyleData);
            acPlayingStatus.setAdapter(playingStatusDataArrayAdapter);
            acBattingStyle.setAdapter(battingStyleDataArrayAdapter);
            acBowlingStyle.setAdapter(bowlingStyleDataArrayAdapter);
            // The stored id is used as a list position, so ids must match positions in the lookup
            // list. For example, a stored playing status of 2 shows the item at index 2, and a
            // value outside 0..size-1 throws.
            acPlayingStatus.setText(acPlayingStatus.getAdapter().getItem(userData.getPlaying_status()).toString());
            // setText on an AutoCompleteTextView also filters its adapter by that text. Filtering
            // with null restores the full list, so the dropdown offers every option and not just
            // the current one.
            playingStatusDataArrayAdapter.getFilter().filter(null);
            // Styles are shown as name followed by description in brackets. For example, name "A"
            // and description "B" display as "A (B)".
            acBattingStyle.setText(battingStyleDataArrayAdapter.getItem(userData.getBatting_style()).getBatting_style_name() + " ("+battingStyleDataArrayAdapter.getItem(userData.getBatting_style()).getBatting_style_description()+")");
            battingStyleDataArrayAdapter.getFilter().filter(null);
            acBowlingStyle.setText(bowlingStyleDataArrayAdapter.getItem(userData.getBowling_style()).getBowling_style_name() + " ("+bowlingStyleDataArrayAdapter.getItem(userData.getBowling_style()).getBowling_style_description()+")");
            bowlingStyleDataArrayAdapter.getFilter().filter(null);
            acPlayingStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked entry is read from the list shown, which typing may have
                    // filtered.
                    playing_status = ((PlayingStatusData) parent.getItemAtPosition(position)).getPlaying_status_id();
                }
            });
            acBattingStyle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    batting_style = ((BattingStyleData) parent.getItemAtPosition(position)).getBatting_style_id();
                }
            });
            acBowlingStyle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    bowling_style = ((BowlingStyleData) parent.getItemAtPosition(position)).getBowling_style_id();
                }
            });
        }
        // These three fields are filled for both account types from whichever record was loaded
        // above.
        txtUserName.setText(userData.getName());
        etEmail.setText(userData.getEmail());
        etPhone.setText(userData.getContact());
    }

    /**
     * Only the UI state changes here; nothing is saved until onSave and the password dialog
     * succeed.
     */
    public void onEdit(View view) {
        btnEdit.setVisibility(View.GONE);
        btnSave.setVisibility(View.VISIBLE);

        acPlayingStatus.setEnabled(true);
        acBattingStyle.setEnabled(true);
        acBowlingStyle.setEnabled(true);

        acPlayingStatus.setFocusable(true);
        acBattingStyle.setFocusable(true);
        acBowlingStyle.setFocusable(true);
    }

    /**
     * A new dialog is built on every call. OK refuses an empty password and otherwise hands the
     * dialog to saveProfile, which dismisses it only on success.
     */
    public void onSave(View view) {
        Dialog dialog = new Dialog(ProfileActivity.this);
        dialog.setContentView(R.layout.dialog_confirm_password);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView txtTitle = dialog.findViewById(R.id.txt_title);
        TextInputLayout ilPassword = dialog.findViewById(R.id.il_password);
        TextInputEditText etPassword = dialog.findViewById(R.id.et_password);
        Button btnOk = dialog.findViewById(R.id.btn_ok);
        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etPassword.getText().toString())) {
                    ilPassword.setError("Password is required");
                } else {
                    saveProfile(etPassword.getText().toString(), dialog);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        txtTitle.setText("Password Confirmation");
        dialog.show();
    }

    private void saveProfile(String password, Dialog dialog) {
        // url stays empty if "user_type" holds neither value.
        String url = "";
        if (SharedPreferenceHelper.getSharedPreferenceString(ProfileActivity.this, "user_type", "").equals("team")) {
            // Only the team URL carries user_id in the query. Both kinds also send it in the form
            // body below.
            url = Config.getIP() + Config.getAuthenticationUrl() + "/edit_team_profile?user_id="+userData.getId();
        } else if (SharedPreferenceHelper.getSharedPreferenceString(ProfileActivity.this, "user_type", "").equals("player")) {
            url = Config.getIP() + Config.getAuthenticationUrl() + "/edit_profile";
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("r_save_profile", response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getBoolean("status")) {
                        // On success the stored player record is removed and replaced by the
                        // answer's "data" object, then the dialog and the screen close.
                        databaseHelper.removePlayerData();
                        databaseHelper.addPlayer(new Gson().fromJson(object.getString("data"), UserData.class));
                        dialog.dismiss();
                        finish();
                    } else {
                        Snackbar.make(layoutProfile, object.getString("message"), Snackbar.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed answer gets the same message as a network failure.
                    Snackbar.make(layoutProfile, "Unable to save profile", Snackbar.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("e_save_profile", error.toString());
                Snackbar.make(layoutProfile, "Unable to save profile", Snackbar.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Numbers are sent as decimal strings built by concatenation.
                params.put("user_id", userData.getId()+"");
                params.put("password", password);
                // For a team these three fields are never changed from their initial values, so
                // each is sent as "0". For a player who opened the dropdowns but picked nothing,
                // his stored values are sent unchanged.
                params.put("playing_status", playing_status+"");
                params.put("batting_style", batting_style+"");
                params.put("bowling_style", bowling_style+"");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // These are the same Basic authorization and api_key headers used by the other
                // requests in this app.
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Basic "+SharedPreferenceHelper.getAuthorization(ProfileActivity.this));
                headers.put("api_key", "scorer");
                return headers;
            }
        };
        Singleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
