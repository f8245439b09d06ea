/*
 * Stores paused transfers as Gson JSON strings in a private preferences file, one entry per
 * transfer under its key, and turns them back into objects on read. Call init before anything
 * else, because every access goes through prefs, which throws until init has set the handle.
 */
package ya;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdadex.share.models.PauseData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Transfers a sender paused or lost before their end, by key, so they can be resumed. */
public final class PauseDataStore {
    private static SharedPreferences preferences;
    private static final Gson GSON = new Gson();

    private PauseDataStore() {
    }

    public static synchronized void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("pause_data", Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        if (preferences == null) {
            throw new IllegalStateException("PauseDataStore.init(Context) was not called");
        }
        return preferences;
    }

    public static PauseData load(String key) {
        // A null key reads as no entry, so load returns null without querying.
        String json = key == null ? null : prefs().getString(key, null);
        return json == null ? null : GSON.fromJson(json, PauseData.class);
    }

    public static void save(PauseData data) {
        // Saving again under the same key replaces the earlier entry; apply writes to disk
        // asynchronously.
        prefs().edit().putString(data.key, GSON.toJson(data)).apply();
    }

    public static void remove(String key) {
        if (key != null) {
            prefs().edit().remove(key).apply();
        }
    }

    /** Every saved transfer, newest first. */
    public static List<PauseData> loadAll() {
        List<PauseData> all = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            all.add(GSON.fromJson(String.valueOf(entry.getValue()), PauseData.class));
        }
        // Compares dates as text, descending; a null date becomes the text "null".
        all.sort((a, b) -> String.valueOf(b.date).compareTo(String.valueOf(a.date)));
        return all;
    }
}
