/*
 * Asks for a yes or no before a delete and reports the answer through DeleteConfirmCallback: true
 * for the positive button, false for the negative one.
 */
package fragments;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.galrifen.phoneswitch.R;

/** Asks before files are deleted. */
public final class DeleteConfirmDialog {

    public interface DeleteConfirmCallback {
        void onDeleteConfirmed(boolean confirmed);
    }

    private DeleteConfirmDialog() {
    }

    /**
     * The count fills the message's format argument. show returns at once, so the caller acts only
     * in the callback. Dismissing the dialog without a button calls neither.
     */
    public static void show(Activity activity, DeleteConfirmCallback callback, int count) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.delete_title)
                .setMessage(activity.getString(R.string.delete_message, count))
                .setPositiveButton(R.string.yes, (d, which) -> callback.onDeleteConfirmed(true))
                .setNegativeButton(R.string.no, (d, which) -> callback.onDeleteConfirmed(false))
                .show();
    }
}
