package ya;

import android.content.Context;
import android.content.SharedPreferences;

import utils.FileUtils;

import java.util.UUID;

/** The name this device shows to the other device ("user_name") and its own key. */
public final class UserPrefs {
    private static UserPrefs instance;
    public final SharedPreferences preferences;
    private final Context appContext;

    private UserPrefs(Context context) {
        appContext = context.getApplicationContext();
        preferences = appContext.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized UserPrefs getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new UserPrefs(context);
        }
        return instance;
    }

    public String getUserName() {
        return preferences.getString("user_name", null);
    }

    /** The name, or the default device name when none is stored yet. */
    public String getDisplayName() {
        String name = getUserName();
        return name == null || name.isEmpty() ? FileUtils.getDefaultUserName() : name;
    }

    /** A random key made once per installation; receivers send it as their host name. */
    public synchronized String getDeviceKey() {
        String key = preferences.getString("device_key", null);
        if (key == null) {
            key = UUID.randomUUID().toString();
            preferences.edit().putString("device_key", key).apply();
        }
        return key;
    }
}
