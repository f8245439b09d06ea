/*
 * Makes a click on the scan screen behave like the Back key by sending it to ScanActivity's own
 * Back handling.
 */
package listeners;

import android.view.View;

import com.dorvitra.diskdigger.ui.activities.ScanActivity;

public class ScanBackClickListener implements View.OnClickListener {
    private final ScanActivity activity;

    public ScanBackClickListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
