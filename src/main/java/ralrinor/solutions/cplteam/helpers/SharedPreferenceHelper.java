package ralrinor.solutions.cplteam.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, all kept in one SharedPreferences file: the login flag, the user type and
 * the authorization sent with every request.
 */
public class SharedPreferenceHelper {
    /**
     * Renaming this file would leave the existing login flag, user type and credential behind in
     * the old file.
     */
    private static final String PREFERENCES = "cpl_team";
    private static final String AUTHORIZATION = "authorization";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getSharedPreferenceString(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static void setSharedPreferenceString(Context context, String key, String value) {
        // apply writes to disk in the background, but later reads in this process already see the
        // new value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static boolean getSharedPreferenceBoolean(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }

    public static void setSharedPreferenceBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    // base64 of "email:password"; requests send it after "Basic ".
    public static String getAuthorization(Context context) {
        // Returns the empty string when nothing is stored, such as before login or after logout.
        return getSharedPreferenceString(context, AUTHORIZATION, "");
    }

    /**
     * Stores the value as given, so callers pass it already encoded.
     */
    public static void setAuthorization(Context context, String value) {
        setSharedPreferenceString(context, AUTHORIZATION, value);
    }
}
