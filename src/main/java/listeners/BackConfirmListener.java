/*
 * Answers the confirm dialog for leaving the filter screen. The dialog is dismissed on either
 * answer, and only a yes finishes the activity.
 */
package listeners;

import com.dorvitra.diskdigger.ui.activities.FilterActivity;

import dialogs.ConfirmDialog;

/** "Yes" to leaving the filter: closes it without a result. */
public class BackConfirmListener implements ConfirmDialog.AnswerListener {
    private final FilterActivity activity;
    private final ConfirmDialog dialog;

    public BackConfirmListener(FilterActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onAnswer(boolean yes) {
        dialog.dismiss();
        if (yes) {
            activity.finish();
        }
    }
}
