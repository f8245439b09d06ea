/*
 * Builds and shows a yes/no AlertDialog. The positive button reports true to the AnswerListener
 * and the negative button reports false. setup must run before show.
 */
package dialogs;

import android.app.Activity;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

/** A yes/no question; the answer goes to an {@link AnswerListener}. */
public class ConfirmDialog {

    public interface AnswerListener {
        void onAnswer(boolean yes);
    }

    private final Activity activity;
    private AlertDialog dialog;

    public ConfirmDialog(Activity activity) {
        this.activity = activity;
    }

    /** The message, then each extra line as a paragraph below it. */
    public void setup(String message, boolean cancelable, String[] extraLines, @StringRes int positive,
                      @StringRes int negative, AnswerListener listener) {
        StringBuilder text = new StringBuilder(message);
        // With an empty array the message shows alone; a null array throws.
        for (String line : extraLines) {
            text.append("\n\n").append(line);
        }
        dialog = new AlertDialog.Builder(activity)
                .setMessage(text)
                .setCancelable(cancelable)
                .setPositiveButton(positive, (d, which) -> listener.onAnswer(true))
                .setNegativeButton(negative, (d, which) -> listener.onAnswer(false))
                .create();
    }

    public void show() {
        // Throws if setup has not run, because dialog is still null.
        dialog.show();
    }

    public void dismiss() {
        // Lets dismiss be called before setup.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
