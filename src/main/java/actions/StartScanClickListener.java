/*
 * Forwards a view click to the held activity's startScan, but only for action code 1; a listener
 * built with any other code ignores every click.
 */
package actions;

import android.view.View;

import com.dorvitra.diskdigger.ui.activities.ScanActivity;

/** ScanActivity's scan button (action 1): scans again from the start. */
public class StartScanClickListener implements View.OnClickListener {
    private final ScanActivity activity;
    private final int action;

    public StartScanClickListener(ScanActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 1) {
            activity.startScan();
        }
    }
}
