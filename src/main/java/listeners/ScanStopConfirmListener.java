package listeners;

import com.dorvitra.diskdigger.ui.activities.ScanActivity;

import dialogs.ConfirmDialog;

/** "Yes" to stopping the scan: stops it and leaves the screen. */
public class ScanStopConfirmListener implements ConfirmDialog.AnswerListener {
    private final ScanActivity activity;

    public ScanStopConfirmListener(ScanActivity activity) {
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
