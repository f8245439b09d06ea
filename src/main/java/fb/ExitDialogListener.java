package fb;

import com.dorvitra.diskdigger.ui.activities.ScanDocActivity;

import dialogs.ConfirmDialog;

/** "Yes" to stopping the document scan: stops it and leaves the screen. */
public class ExitDialogListener implements ConfirmDialog.AnswerListener {
    private final ScanDocActivity activity;

    public ExitDialogListener(ScanDocActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnswer(boolean yes) {
        if (yes) {
            activity.scanner.stop();
            activity.finish();
        }
    }
}
