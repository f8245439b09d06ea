/*
 * Keeps each history entry as a Gson JSON string in a private preferences file and turns it back
 * into an object on read. The static preferences handle is set by init and checked by prefs on
 * every call, so a call made before init fails with IllegalStateException rather than a null
 * dereference.
 */
package ya;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdadex.share.models.TransferDataHistory;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The transfer history: one {@link TransferDataHistory} per transfer, stored as JSON under its
 * key (its {@code lastTransferDate}). {@link #init(Context)} must run first (the screens do it in
 * BaseActivity; the application's migration needs it before it saves).
 */
public final class TransferHistoryStore {
    private static SharedPreferences preferences;
    private static final Gson GSON = new Gson();

    private TransferHistoryStore() {
    }

    public static synchronized void init(Context context) {
        // Uses the application context so the handle outlives the screen that called init; calling
        // init again replaces it.
        preferences = context.getApplicationContext().getSharedPreferences("transfer_history", Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        if (preferences == null) {
            throw new IllegalStateException("TransferHistoryStore.init(Context) was not called");
        }
        return preferences;
    }

    public static void saveTransferHistory(String key, TransferDataHistory history) {
        if (key == null || history == null) {
            // A null key or entry is rejected at once rather than stored.
            throw new IllegalArgumentException("history entry without key");
        }
        prefs().edit().putString(key, GSON.toJson(history)).apply();
    }

    public static TransferDataHistory getTransferHistory(String key) {
        String json = key == null ? null : prefs().getString(key, null);
        return json == null ? null : GSON.fromJson(json, TransferDataHistory.class);
    }

    public static void remove(String key) {
        if (key != null) {
            prefs().edit().remove(key).apply();
        }
    }

    /** Every entry, newest first. */
    public static List<TransferDataHistory> getAll() {
        List<TransferDataHistory> all = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            // String.valueOf turns each stored value into text before it is parsed.
            all.add(GSON.fromJson(String.valueOf(entry.getValue()), TransferDataHistory.class));
        }
        // Sorts by lastTransferDate as text, descending; a null date becomes the text "null".
        all.sort((a, b) -> String.valueOf(b.getLastTransferDate()).compareTo(String.valueOf(a.getLastTransferDate())));
        return all;
    }
}
